/*
 * A bottom popup with a cancel/confirm bar above three equal-width wheels. setPicker fills the
 * wheels from nested lists, and when linked it lets wheel 1 drive wheel 2 and both drive wheel 3.
 * Confirming reports the three wheel positions to the registered listener and closes the popup.
 * Callers should call setPicker before setSelectOptions, because every WheelView.setAdapter call
 * puts that wheel back at item 0.
 */
package com.jalsafen.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsafen.user.view.pickview.OnWheelChangedListener;
import com.jalsafen.user.view.pickview.WheelAdapter;
import com.jalsafen.user.view.pickview.WheelView;

import java.util.ArrayList;

/**
 * 三级联动选择器：三个滚轮，点“确定”回调所选的三个位置
 */
public class OptionsPopupWindow extends PopupWindow {
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", Gravity.LEFT);
        TextView submit = button(context, "确定", Gravity.RIGHT);
        bar.addView(cancel);
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wv_option1 = new WheelView(context);
        wv_option2 = new WheelView(context);
        wv_option3 = new WheelView(context);
        // Width 0 with weight 1 splits the row into three equal columns whatever the item text
        // lengths.
        for (WheelView wheel : new WheelView[]{wv_option1, wv_option2, wv_option3}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touch and key input while shown, rather than letting it
        // pass to the window behind.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes whether or not a listener was set; with none, the selection is
                // simply dropped.
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
                }
                dismiss();
            }
        });
    }

    private TextView button(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(gravity);
        button.setTextSize(16);
        button.setPadding(40, 24, 40, 24);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * options2Items and options3Items are indexed by wheel 1's position (and options3Items then by
     * wheel 2's), so index 0 must exist at each level or the first setAdapter calls throw; when
     * linkage is false, wheels 2 and 3 keep showing only those first sublists.
     */
    public void setPicker(ArrayList<String> options1Items, final ArrayList<ArrayList<String>> options2Items,
                          final ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        wv_option1.setAdapter(new ArrayWheelAdapter(options1Items));
        wv_option2.setAdapter(new ArrayWheelAdapter(options2Items.get(0)));
        wv_option3.setAdapter(new ArrayWheelAdapter(options3Items.get(0).get(0)));
        if (linkage) {
            wv_option1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // setAdapter puts wheel 2 back to 0 without firing its listener, so wheel 3 is
                    // refilled here directly with the first sublist, which matches that reset.
                    wv_option2.setAdapter(new ArrayWheelAdapter(options2Items.get(newValue)));
                    wv_option3.setAdapter(new ArrayWheelAdapter(options3Items.get(newValue).get(0)));
                }
            });
            wv_option2.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Wheel 1's current item picks the outer list, so choosing province 2 and then
                    // city 3 loads options3Items.get(2).get(3).
                    wv_option3.setAdapter(new ArrayWheelAdapter(options3Items.get(wv_option1.getCurrentItem()).get(newValue)));
                }
            });
        }
    }

    /**
     * The order matters when wheels are linked: setting wheel 1 reloads wheels 2 and 3 at 0, and
     * setting wheel 2 then reloads wheel 3, so wheel 3 must be set last. A target equal to the
     * wheel's current item fires no listener and reloads nothing.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * Serves a wheel straight from the list it was given; the list is held, not copied, so later
     * edits to it show on the wheel.
     */
    private static class ArrayWheelAdapter implements WheelAdapter {
        private ArrayList<String> items;

        ArrayWheelAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public int getMaximumLength() {
            // Counts string length in chars; an empty list gives 0.
            int max = 0;
            for (String item : items) {
                max = Math.max(max, item.length());
            }
            return max;
        }
    }
}
