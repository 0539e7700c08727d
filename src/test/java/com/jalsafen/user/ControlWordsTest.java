/*
 * Checks that the listed screens' icon-only controls carry a readable word. For four image
 * controls, inked renders the drawable and requires more than one opaque colour across its middle
 * row. For three others, besideSays requires a sibling text under the control's parent. Each
 * passing screen is saved as a PNG by Screens.save, which needs the native graphics mode declared
 * on the class.
 */
package com.jalsafen.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalsafen.user.activity.DotListActivity;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.FindActivity;
import com.jalsafen.user.activity.index.PartsDetailsActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.personal.PersonalOrderMarketActivity;
import com.lantazo.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/**
 * Controls whose art is a placeholder show what they do: a word on the image the code sets, or beside it in the layout.
 * Each screen is saved as target/screens/controls-<name>.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlWordsTest {

    @Test
    public void placeholderControlsShowTheirWords() throws Exception {
        // Puts a member into the stub server's store and onto the device, so screens that need a
        // signed-in user load.
        Screens.signIn("13700000201", "1");
        inked(Screens.open(PersonalOrderMarketActivity.class, new Intent()), R.id.im_right, "orders"); // 电话
        inked(Screens.open(PartsDetailsActivity.class, new Intent()), R.id.im_right, "part"); // 分享
        inked(Screens.open(ReleaseRepairInfoActivity.class, new Intent().putExtra("type", "picture")), R.id.img_sn, "repair-form"); // 扫码
        inked(Screens.open(MapViewActivity.class, new Intent().putExtra("is_first", true)), R.id.map_back, "trace-map"); // 返回

        // MainActivity is built and set up directly, without the pull-to-refresh shortcut that
        // Screens.open applies.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_personal).performClick();
        // Waits until every request the tab change sent has been answered and handled, before
        // reading texts.
        Screens.settled();
        besideSays(main, R.id.home_msg, "消息");
        besideSays(main, R.id.personal_setting1, "设置");
        Screens.save(main, "controls-personal");
        Activity find = Robolectric.buildActivity(FindActivity.class, new Intent().putExtra("from", "0")).setup().get();
        Screens.settled();
        besideSays(find, R.id.right_image, "列表");
        Screens.save(find, "controls-find");
        Activity dots = Screens.open(DotListActivity.class, new Intent().putExtra("type", "0"));
        besideSays(dots, R.id.service_switch, "地图");
        Screens.save(dots, "controls-dots");
    }

    /** The control's image holds more than one solid colour across its middle: a word on its shape. */
    private static void inked(Activity screen, int id, String name) throws Exception {
        Screens.settled();
        ImageView control = screen.findViewById(id);
        assertTrue(name, control.getVisibility() == View.VISIBLE);
        Drawable art = control.getDrawable();
        // Rendered at the drawable's intrinsic size, so a drawable with no intrinsic size (-1)
        // cannot yield a bitmap.
        Bitmap b = Bitmap.createBitmap(art.getIntrinsicWidth(), art.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        art.setBounds(0, 0, b.getWidth(), b.getHeight());
        art.draw(new Canvas(b));
        Set<Integer> solid = new HashSet<>();
        for (int x = 0; x < b.getWidth(); x++) {
            int pixel = b.getPixel(x, b.getHeight() / 2);
            // Keeps only pixels with alpha 0xFF; transparent and anti-aliased edge pixels are
            // ignored, so the two colours counted must both be solid.
            if (pixel >>> 24 == 0xFF) {
                solid.add(pixel);
            }
        }
        // A single solid colour means a plain shape with nothing drawn across it.
        assertTrue(name + " shows a bare shape", solid.size() > 1);
        Screens.save(screen, "controls-" + name);
    }

    private static void besideSays(Activity screen, int id, String word) {
        // texts ends each visible TextView's text with a newline, so this matches a visible text
        // that ends with the word (for example "消息"), searched among the control's parent and its
        // children.
        assertTrue(word, Screens.texts((View) screen.findViewById(id).getParent()).contains(word + "\n"));
    }
}
