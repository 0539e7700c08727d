/*
 * Shows the product code, production date and manufacturer of a genuine item, taken from the
 * GoodsCode, MakeTime and ManufactureName extras of the intent that started the screen.
 */
package com.jalsafen.user.activity.index;

import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * describe： 真伪查询结果：正品的产品编码、生产日期、生产厂家
 */
public class ProductInformationActivity extends BaseActivityABS {

    private TextView goods_code;
    private TextView make_time;
    private TextView manufacture_name;

    @Override
    public void setView() {
        setContentView(R.layout.activity_product_information_layout);
    }

    @Override
    public void init() {
        // Relies on initView having already looked up the three TextViews. The caller must put all
        // three extras under exactly these keys.
        goods_code.setText(getIntent().getStringExtra("GoodsCode"));
        make_time.setText(getIntent().getStringExtra("MakeTime"));
        manufacture_name.setText(getIntent().getStringExtra("ManufactureName"));
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("产品信息");
        goods_code = (TextView) findViewById(R.id.goods_code);
        make_time = (TextView) findViewById(R.id.make_time);
        manufacture_name = (TextView) findViewById(R.id.manufacture_name);
    }

    @Override
    public void setListener() {

    }
}
