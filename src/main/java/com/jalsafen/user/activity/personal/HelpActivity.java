/*
 * Shows the help screen: a ListView filled from a fixed array of question titles through
 * HelpAdapter, with its height set from its children once the adapter is attached. init also sends
 * a GET request to a fixed URL and only shows a toast and a log line on success or on error. The
 * response text is not used for the list.
 */
package com.jalsafen.user.activity.personal;

import android.widget.ListView;

import com.orhanobut.logger.Logger;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.adapter.HelpAdapter;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.ViewHeightUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HelpActivity extends BaseActivityABS {

    private static String TAG = "HelpActivity";

    private ListView listView;
    private HelpAdapter helpAdapter;
    private List<String> list = new ArrayList<>();
    /**
     * Titles copied into list, in array order, by initList.
     */
    private String[] nameList = new String[]{"CE1符号的含义", "CE2/验钞机没转动", "CE3/CE4符号的含义", "CE3/CE4符号的含义", "CE3/CE4符号的含义", "CE3/CE4符号的含义", "CE3/CE4符号的含义", "CE3/CE4符号的含义"};

    @Override
    public void setView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void init() {

        // Asynchronous request; both callbacks only report the outcome, and nothing on the screen
        // depends on the response body.
        OkHttpUtils
                .get()
                .url("http://www.baidu.com")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("okhttp error");
                        Logger.e(TAG, "okhttp error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.show("okhttp response");
                        Logger.e(TAG, "okhttp response");
                    }
                });


    }

    @Override
    public void initView() {

        setOnBack();

        setTitle("帮助");

        listView = (ListView) findViewById(R.id.listview);
        // The adapter wraps the same list object, so initList can fill it afterwards and then
        // notify. The adapter must therefore exist before initList runs.
        helpAdapter = new HelpAdapter(this, list);

        initList();

        listView.setAdapter(helpAdapter);
        // Called after setAdapter so the helper works from the filled adapter.
        ViewHeightUtil.getInstance().setListViewHeightBasedOnChildren(listView);

    }

    private void initList() {


        // Appends rather than replaces, so running initList a second time would show every title
        // twice.
        for (int i = 0; i < nameList.length; i++) {
            list.add(nameList[i]);
        }

        helpAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {

    }
}
