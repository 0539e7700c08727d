/*
 * Shows the notice list: onCreateView sets up the ListView and its click handler, and initData
 * loads the notices. On success the notice titles fill the list. Tapping a row opens that notice's
 * content and title through BannerActivity.
 */
package com.jalsafen.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalsafen.user.R;
import com.jalsafen.user.activity.BannerActivity;
import com.jalsafen.user.bean.NoticeBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 维融：公告列表（rest/notice/list.do），点开看公告内容
 */
public class RongFragment extends Fragment {
    private View view;
    private ListView listView;
    /**
     * Starts empty and is replaced by the response. Its order matches the adapter rows one-to-one.
     */
    private List<NoticeBean.DataBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rong_fragment, null);
        listView = (ListView) view.findViewById(R.id.rong_listview);
        // position indexes list directly. This works because the titles are built from list in the
        // same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerActivity.start(getContext(), list.get(position).getContent(), list.get(position).getTitle());
            }
        });
        initData();
        return view;
    }

    /**
     * Sends no parameters. Failures are ignored, so the ListView keeps no adapter and shows
     * nothing.
     */
    private void initData() {
        PostCall.call(getContext(), ServerUrl.NoticeList, new HashMap<String, String>(), new PostCall.RequestResult<NoticeBean>() {
            @Override
            public void successful(String response, int id, NoticeBean bean) {
                // list is swapped before the adapter is built, so clicks and rows refer to the
                // same data.
                list = bean.getData();
                List<String> titles = new ArrayList<>();
                for (NoticeBean.DataBean data : list) {
                    titles.add(data.getTitle());
                }
                // Each row is a plain text view from item_rong showing only the title.
                listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_rong, titles));
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, NoticeBean.class, false, false);
    }
}
