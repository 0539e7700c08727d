/*
 * Product detail screen with two rows. One opens PartsListAtivity with the product id received in
 * extra "productId"; the other opens PartsDetailsActivity with no extras.
 */
package com.jalsafen.user.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * describe： 产品详情：进入该产品的配件列表、配件详情
 */
public class ProductInfoDetailNewActivity extends BaseActivityABS implements View.OnClickListener {

    private RelativeLayout rl_parts_list;
    private RelativeLayout rl_parts_details;
    private String productId;

    @Override
    public void setView() {
        setContentView(R.layout.activity_product_info_detail_new_layout);
    }

    @Override
    public void init() {
        // onCreate runs init before setListener, so productId is set before any click can read it;
        // a missing extra leaves it null, and null is passed on.
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("产品详情");
        rl_parts_list = (RelativeLayout) findViewById(R.id.rl_parts_list);
        rl_parts_details = (RelativeLayout) findViewById(R.id.rl_parts_details);
    }

    @Override
    public void setListener() {
        rl_parts_list.setOnClickListener(this);
        rl_parts_details.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_parts_list:
                startActivity(new Intent(this, PartsListAtivity.class).putExtra("productId", productId));
                break;
            case R.id.rl_parts_details:
                startActivity(new Intent(this, PartsDetailsActivity.class));
                break;
        }
    }
}
