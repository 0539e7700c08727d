package com.jalsafen.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.User;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import stubserver.Member;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the main looper until the app has handled a reply (or every reply); sign a member in; save a screen. */
public final class Screens {

    /** Replies arrive on okhttp's thread and are handed to the main looper: idle it until done holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** Until the app has no request out and has handled every reply. */
    public static void settled() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(PostCall.class, "client");
        until(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A member on the stub server (password "a123456"), signed in on the device as the login screens store it. */
    public static Member signIn(String phone, String identityType) {
        Store store = StubServer.get().store;
        Member m = new Member();
        m.id = store.nextId();
        m.mobile = phone;
        m.nickName = phone;
        m.identityType = identityType;
        m.passWord = Md5Until.getInstance().getMD5("a123456");
        store.members.put(m.id, m);
        SharedPreferencesUser.getInstance().setUserBean(new Gson().fromJson("{\"result\":1,\"data\":{\"id\":\"" + m.id
                + "\",\"mobile\":\"" + phone + "\",\"nickName\":\"" + phone + "\",\"identityType\":\"" + identityType + "\"}}", User.class));
        return m;
    }

    /** Saves what the screen shows as target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }
}
