/*
 * Shows the trace history for one request. onCreate binds a list adapter to a shared list, shows a
 * waiting dialog, reads the request bean from the launching intent and sends it through RestAPI.
 * The asynchronous callback fills the list with only the records marked shown, sorts them and
 * refreshes the adapter. Every outcome dismisses the dialog, and the back button closes the
 * screen.
 */
package com.lantazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.rentarex.Common;
import com.rentarex.RequestResult;
import com.rentarex.RestAPI;
import com.rentarex.bean.GZHRequestBean;
import com.rentarex.bean.GZHResponseBean;
import com.lantazo.adapter.HistoryAdapter;
import com.lantazo.adapter.TraceListBean;
import com.jalsafen.user.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends Activity {

    private ListView mListView;
    private ProgressDialog mWaitingDlg;
    private ImageButton mBack;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TraceListBean> mList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_history);
        initData();
        initEvent();
    }

    private void initData() {
        mListView = (ListView)findViewById(R.id.history_listview);
        mAdapter = new HistoryAdapter(this, R.layout.item_history, mList);
        mListView.setAdapter(mAdapter);
        // The user cannot cancel this dialog, so each result path below must dismiss it.
        mWaitingDlg = Common.ShowWaitingDlg(this,"正在查询记录...");
        mWaitingDlg.show();
        mBack = (ImageButton)findViewById(R.id.back);

        Intent intent = getIntent();
        // The launching intent must carry a serializable extra under "bean".
        GZHRequestBean bean = (GZHRequestBean)intent.getExtras().getSerializable("bean");

        RestAPI api = new RestAPI(new RestAPI.RestAPICallback() {

            @Override
            public void onSuccess(final Object response, RequestResult result) {

                GZHResponseBean responseBean = (GZHResponseBean) response;
                // A null or empty list keeps whatever was already shown.
                if (responseBean.getList() != null && responseBean.getList().size() != 0) {
                    mList.clear();
                    for (GZHResponseBean.TraceList item : responseBean.getList()) {
                        if (item.getIsShow()) {
                            mList.add(new TraceListBean(item));
                        }
                    }
                    Collections.sort(mList, new SortDateHelper.DateComparator());
                    mAdapter.notifyDataSetChanged();
                }

                mWaitingDlg.dismiss();
            }

            @Override
            public void onFailed(RequestResult result) {
                Toast.makeText(HistoryActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
                mWaitingDlg.dismiss();
            }

        });

        // Errors thrown while building the request, such as URL encoding, land here; network and
        // server errors arrive later through onFailed.
        try {
            api.sendRequest(this, bean);
        }
        catch(Exception e) {
            Toast.makeText(this, "访问出错", Toast.LENGTH_SHORT).show();
            mWaitingDlg.dismiss();
            e.printStackTrace();
        }
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
}
