/*
 * Runs PostCall and the PostCalls builder against the test server and records what reaches the
 * callback. result() builds a fresh callback and puts the bean or exception into out[0]. It also
 * records in out[1] whether success ran on the main looper, and hooks the refresh frame so that
 * ended counts each completion. await() polls until out[0] is set, and the tests then check the
 * result, the toast, the loading dialog and the uploaded files.
 */
package com.jalsafen.user.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.Screens;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import okhttp3.Call;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PostCall's rule against the stub server: result 1 → successful, else the server's msg and defeated. */
@RunWith(AppTestRunner.class)
public class PostCallTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity);
    /**
     * ended is not cleared by result(), so it counts completions across every call in one test.
     */
    private final int[] ended = {0};
    /**
     * out[0] is the bean or the exception, and out[1] whether successful() ran on the main looper.
     */
    private final Object[] out = new Object[2];

    private PostCall.RequestResult<BaseBean> result() {
        // Clearing out[0] makes await() wait for this call rather than see an earlier result.
        out[0] = out[1] = null;
        frame.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void reset() {
                // Each reset of the frame's complete hook counts as one finished request.
                ended[0]++;
            }

            @Override
            public void run() {
            }
        });
        return new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {
                out[0] = bean;
                out[1] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                out[0] = e;
            }
        };
    }

    private void await() throws Exception {
        // A failure also sets out[0], so this returns on either outcome.
        Screens.until(() -> out[0] != null);
    }

    private static HashMap<String, String> mobile(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    @Test
    public void successOnTheMainThreadBehindALoadingDialog() throws Exception {
        PostCall.call(activity, ServerUrl.SENDCODE, mobile("13800000001"), result(), BaseBean.class, true, false, frame);
        // The dialog shown during the call is the loading dialog, which must close once the answer
        // arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await();
        assertEquals(1, ((BaseBean) out[0]).getResult());
        assertEquals(true, out[1]);
        assertFalse(loading.isShowing());
        assertEquals(1, ended[0]);
    }

    @Test
    public void otherResultsToastTheServerMsgUnlessUnshownAndFail() throws Exception {
        PostCall.call(activity, ServerUrl.LOGIN, mobile("13800000002"), result(), BaseBean.class, false, false, frame);
        await();
        // The server's msg for an unregistered number becomes both the exception message and the
        // toast.
        assertEquals("该手机号未注册", ((Exception) out[0]).getMessage());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ended[0]);

        // The count is taken first, so the builder call below can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        PostCalls.post().setContext(activity).setUrl(ServerUrl.LOGIN).setParams(mobile("13800000002"))
                .setUnShowToast().setUnShowDialog().setPtrFrame(frame).build().execute(result(), BaseBean.class);
        // With setUnShowDialog no dialog appears; the first call, with false for the dialog flag,
        // showed none either.
        assertNull(ShadowDialog.getLatestDialog());
        await();
        assertEquals("该手机号未注册", ((Exception) out[0]).getMessage());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Each of the two calls completed the frame once.
        assertEquals(2, ended[0]);
    }

    @Test
    public void filesGoAsMultipartBesideTheParams() throws Exception {
        File voice = File.createTempFile("voice", ".mp4");
        Files.write(voice.toPath(), "voice".getBytes());
        HashMap<String, File> file = new HashMap<>();
        file.put("voice", voice);
        HashMap<String, File[]> files = new HashMap<>();
        // The single file plus the two-file array make three parts, all from the same temp file.
        files.put("orderImgs", new File[]{voice, voice});
        Store store = StubServer.get().store;
        int uploads = store.uploads.size();
        PostCalls.post().setContext(activity).setUrl(ServerUrl.SENDCODE).setParams(mobile("13800000004"))
                .setFile(file).setFiles(files).build().execute(result(), BaseBean.class);
        await();
        assertEquals(1, ((BaseBean) out[0]).getResult());
        assertTrue(store.codes.containsKey("13800000004"));
        assertEquals(uploads + 3, store.uploads.size());
        // The last three stored uploads must each hold the temp file's text "voice".
        for (Path stored : new ArrayList<>(store.uploads.values()).subList(uploads, uploads + 3)) {
            assertEquals("voice", new String(Files.readAllBytes(stored)));
        }
    }

    @Test
    public void aConnectionErrorFails() throws Exception {
        // Port 1 on the loopback address refuses the connection, so the call fails with an
        // IOException.
        PostCall.call(activity, "http://127.0.0.1:1/xddFront/rest/member/login.do", mobile("13800000003"), result(), BaseBean.class, true, false, frame);
        await();
        assertTrue(out[0] instanceof IOException);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed on failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ended[0]);
    }
}
