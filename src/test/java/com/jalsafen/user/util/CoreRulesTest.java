package com.jalsafen.user.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.jalsafen.user.App;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.shared.RememberPassShared;
import com.jalsafen.user.shared.RememberPassWRY;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the sign-in screens rest on: phone and password checks, the stores, the code countdown. */
@RunWith(AppTestRunner.class)
public class CoreRulesTest {

    @Test
    public void phoneAndPasswordChecks() {
        assertTrue(VerifyUtil.isMobileNO("13912345678"));
        assertFalse(VerifyUtil.isMobileNO("12912345678"));
        assertFalse(VerifyUtil.isMobileNO("1391234567"));
        assertFalse(VerifyUtil.isMobileNO("139123456789"));
        assertEquals(0, VerifyUtil.passwordStrong("123456"));
        assertEquals(1, VerifyUtil.passwordStrong("abc123"));
        assertEquals(2, VerifyUtil.passwordStrong("abc12#"));
    }

    @Test
    public void rememberedPasswordsAndTheSignedInUserSurviveInTheStores() {
        assertNull(RememberPassShared.getInstance().getPass());
        HashMap<String, String> login = new HashMap<>();
        login.put("phone", "13912345678");
        HashMap<Integer, HashMap<String, String>> pass = new HashMap<>();
        pass.put(100001, login);
        RememberPassInfo info = new RememberPassInfo();
        info.setPass(pass);
        RememberPassShared.getInstance().setPass(info);
        assertEquals("13912345678", RememberPassShared.getInstance().getPass().getPass().get(100001).get("phone"));
        assertNull(RememberPassWRY.getInstance().getPass());

        assertEquals("", Utils.getInstance().getUserId());
        SharedPreferencesUser.getInstance().setUserBean(new Gson()
                .fromJson("{\"result\":1,\"data\":{\"id\":\"7\",\"mobile\":\"13912345678\"}}", User.class));
        assertEquals("7", Utils.getInstance().getUserId());
        assertEquals("13912345678", Utils.getInstance().getPhone());
    }

    @Test
    public void theCodeCountdownTicksFromSixtyToZeroAndStopsWhenTheScreenDoes() {
        final List<String> ticks = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                assertEquals(1, msg.what);
                ticks.add(msg.obj.toString());
                return true;
            }
        });
        App.getApp().time(handler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(61, ticks.size());
        assertEquals("60", ticks.get(0));
        assertEquals("0", ticks.get(60));

        ticks.clear();
        App.getApp().time(handler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        App.getApp().isStop(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(6, ticks.size());
        assertEquals("55", ticks.get(5));
    }
}
