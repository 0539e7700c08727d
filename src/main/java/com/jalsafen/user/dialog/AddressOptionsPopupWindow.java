/*
 * A three-level picker popup. options1Items is the first level, options2Items is indexed by the
 * first choice, and options3Items by the first and second choices. When a choice is confirmed, the
 * three chosen strings are joined into tvAddress and the indices are passed to the callback if one
 * is set. The constructor stores the lists before initAddressList runs, because the picker and the
 * listener read these fields.
 */
package com.jalsafen.user.dialog;

import android.content.Context;
import android.widget.TextView;

import com.jalsafen.user.view.OptionsPopupWindow;

import java.util.ArrayList;

public class AddressOptionsPopupWindow extends OptionsPopupWindow {

    private Context context;
    private TextView tvAddress;
    private int position = 0;

    /**
     * The empty initial lists are replaced by the constructor's arguments before they are used.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private CallBack callBack;


    public AddressOptionsPopupWindow(Context context, ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items, TextView tvAddress) {
        super(context);
        this.context = context;
        this.tvAddress = tvAddress;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        initAddressList();
    }

    private void initAddressList() {
        // The nested lists must line up: options2Items.get(i) belongs to options1Items.get(i), and
        // options3Items.get(i).get(j) belongs to both.
        setPicker(options1Items, options2Items, options3Items, true);
        // Opens with the first entry selected at each level.
        setSelectOptions(0, 0, 0);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The text is a plain join with no separator. For example, indices 1, 0, 2 give
                // options1Items[1] + options2Items[1][0] + options3Items[1][0][2]. Mismatched list
                // sizes throw IndexOutOfBoundsException here.
                tvAddress.setText(options1Items.get(options1) + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3));
                // The callback is read when a choice is made, so setCallBack can be called any
                // time before the user picks.
                if (callBack != null) {
                    callBack.callBack(options1, option2, options3);
                }
            }
        });
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(int options1, int option2, int options3);
    }
}
