/*
 * Menu screen whose three rows each open the same details screen, telling it which page to show
 * through the integer extra type.
 */
package com.jalsafen.user.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * describe：服务说明界面
 */
public class ServiceExplainActivity extends BaseActivityABS implements View.OnClickListener {

    private RelativeLayout rl_detail;
    private RelativeLayout rl_service_process;
    private RelativeLayout rl_policy;


    @Override
    public void setView() {
        setContentView(R.layout.activity_service_explain_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("服务说明");
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        rl_service_process = (RelativeLayout) findViewById(R.id.rl_service_process);
        rl_policy = (RelativeLayout) findViewById(R.id.rl_policy);
    }

    @Override
    public void setListener() {

        // All three rows share this activity's onClick, which tells them apart by view id.
        rl_detail.setOnClickListener(this);
        rl_service_process.setOnClickListener(this);
        rl_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The type values are fixed by the details screen: process is 0, policy is 1 and detail is
        // 2, which it maps to a title and a server page id. Changing a number here must match that
        // mapping.
        switch (v.getId()) {
            case R.id.rl_service_process:
                startActivity(new Intent(ServiceExplainActivity.this, ServiceExplainDetailsActivity.class).putExtra("type", 0));
                break;
            case R.id.rl_policy:
                startActivity(new Intent(ServiceExplainActivity.this, ServiceExplainDetailsActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_detail:
                startActivity(new Intent(ServiceExplainActivity.this, ServiceExplainDetailsActivity.class).putExtra("type", 2));
                break;
        }
    }
}
