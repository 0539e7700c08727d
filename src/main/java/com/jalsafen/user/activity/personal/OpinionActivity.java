/*
 * Collects free-text feedback and posts it with the current user id; a successful post shows a
 * confirmation toast and closes the screen.
 */
package com.jalsafen.user.activity.personal;

import android.view.View;
import android.widget.EditText;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 意见
 */
public class OpinionActivity extends BaseActivityABS implements View.OnClickListener {

    private EditText editText;

    @Override
    public void setView() {
        setContentView(R.layout.activity_opinion_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("反馈意见");
    }

    @Override
    public void initView() {
        editText = (EditText) findViewById(R.id.editText);
    }

    @Override
    public void setListener() {
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_submit:
                // The input is trimmed first, so text made only of spaces counts as empty and no
                // request is sent.
                if ("".equals(editText.getText().toString().trim())) {
                    ToastUtils.show("请输入反馈意见");
                    return;
                }
                commit();
                break;
        }
    }

    private void commit() {
        HashMap<String, String> params = new HashMap();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("msgContent", editText.getText().toString().trim());
        // type "0" is sent as a fixed value for every submission from this screen.
        params.put("type", "0");
        // The trimmed text is read again here, so the content sent matches what passed the empty
        // check.
        PostCall.call(this, ServerUrl.FeedBack, params, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {
                ToastUtils.show("提交成功");
                finish();
            }

            // On failure the screen stays open with the typed text kept, so the user can submit
            // again.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class, true, false);
    }
}
