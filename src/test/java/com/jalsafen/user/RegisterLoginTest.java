package com.jalsafen.user;

import android.os.Looper;

import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import okhttp3.Call;
import stubserver.Member;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member registers with the code the server sent, then signs in, through PostCall and the stub server. */
@RunWith(AppTestRunner.class)
public class RegisterLoginTest {

    @Test
    public void registerWithTheSentCodeThenSignInWithThatPasswordOnly() throws Exception {
        Store store = StubServer.get().store;
        String phone = "13912345678";
        String pass = Md5Until.getInstance().getMD5("secret1");

        assertTrue(post(ServerUrl.SENDCODE, BaseBean.class, "mobile", phone) instanceof BaseBean);
        String code = store.codes.get(phone);
        assertTrue(code.matches("\\d{6}"));

        assertEquals("验证码错误", post(ServerUrl.REGISTER, BaseBean.class,
                "mobile", phone, "validCode", code + "0", "passWord", pass, "identityType", "1"));
        assertTrue(post(ServerUrl.REGISTER, BaseBean.class,
                "mobile", phone, "validCode", code, "passWord", pass, "identityType", "1") instanceof BaseBean);
        Member m = store.byMobile(phone);
        assertEquals(pass, m.passWord);

        assertEquals("密码错误", post(ServerUrl.LOGIN, User.class,
                "devType", "1", "mobile", phone, "passWord", Md5Until.getInstance().getMD5("secret2")));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        User user = (User) post(ServerUrl.LOGIN, User.class, "devType", "1", "mobile", phone, "passWord", pass);
        assertEquals(m.id, user.getData().getId());
        assertEquals(phone, user.getData().getMobile());
        assertEquals("1", user.getData().getIdentityType());
    }

    /** The bean on success, the server's message on failure. */
    private static <T> Object post(String url, Class<T> cls, String... kv) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        final Object[] out = new Object[1];
        PostCall.call(RuntimeEnvironment.getApplication(), url, params, new PostCall.RequestResult<T>() {
            @Override
            public void successful(String response, int id, T bean) {
                out[0] = bean;
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                out[0] = e.getMessage();
            }
        }, cls);
        long end = System.currentTimeMillis() + 10000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }
}
