/*
 * Follows the profile flow from the personal tab. It writes a small PNG to external storage so the
 * image picker can list it, then opens the profile screen from the tab's avatar. There it picks
 * that image, edits the name and address, and submits. Afterwards the stub server's Member holds
 * the new fields and an uploaded avatar path, and the stored user bean holds the new nickname.
 * Handing result code 1029 back to the tab makes it show the new name.
 */
package com.jalsafen.user.personal2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.PersonalActivity;
import com.jalsafen.user.util.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.Member;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 job 2: the profile from the personal tab: a new avatar and name go to member/update.do and back to the tab. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Test
    public void newAvatarAndNameAreSavedAndTheTabShowsThem() throws Exception {
        Member m = Screens.signIn("15909200001", "1");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        // The DCIM folder may not exist yet in the test's storage, and the stream below would fail
        // without it.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is enough to give the picker a real image file to list and the upload
            // something to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity host = PersonalTabTest.tab();
        host.findViewById(R.id.personal_icon).performClick();
        Intent profileIntent = shadowOf(host).getNextStartedActivity();
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class, profileIntent).setup().get();
        // Before any edit, the name field shows the member's mobile.
        assertEquals(m.mobile, text(a, R.id.nick_name));
        assertEquals(m.mobile, text(a, R.id.tv_mobile));

        a.findViewById(R.id.img_head).performClick();
        Intent pick = Screens.next(a);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The picker's list is reached by position, as the first child of the content view's first
        // child; a change to the picker's layout breaks this cast.
        ListView images = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < images.getAdapter().getCount(); i++) {
            // Only the written photo is clicked, matched by its absolute path. If nothing matches,
            // no image is picked and the avatar assertion below fails.
            if (images.getAdapter().getItem(i).equals(photo.getAbsolutePath())) {
                shadowOf(images).performItemClick(i);
            }
        }
        // The picker's result is handed to the profile screen under the same request intent, as
        // for any separately built activity.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(a, R.id.nick_name, "老王");
        type(a, R.id.address, "北京市东城区东四北大街10号");
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(a::isFinishing);
        assertEquals(1029, shadowOf(a).getResultCode());
        assertEquals("老王", m.nickName);
        assertEquals("北京市东城区东四北大街10号", m.address);
        // The uploaded avatar is stored under the server's upload/ path and keeps the file name;
        // the message shows the actual path on failure.
        assertTrue(m.headImgUrlPath, m.headImgUrlPath.startsWith(StubServer.get().url() + "upload/") && m.headImgUrlPath.endsWith("me.png"));
        assertEquals("老王", SharedPreferencesUser.getInstance().getUserBean().getData().getNickName());

        // The tab receives the same intent and result code the profile screen finished with, which
        // makes it refresh the shown name.
        shadowOf(host).receiveResult(profileIntent, 1029, null);
        assertEquals("老王", text(host, R.id.personal_name));
    }
}
