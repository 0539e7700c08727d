/*
 * Shows one image, loaded with Glide from the address passed under INTENT_SHOW_IMG; tapping the
 * image finishes the activity.
 */
package com.jalsafen.user.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 查看一张大图：地址由 INTENT_SHOW_IMG 传入，点击图片关闭
 */
public class ImgShowActivity extends BaseActivityABS {
    /**
     * Extra key under which callers pass the image address.
     */
    public static String INTENT_SHOW_IMG = "show_img";
    private ImageView img;

    @Override
    public void setView() {
        setContentView(R.layout.activity_img_show);
    }

    @Override
    public void initView() {
        img = (ImageView) findViewById(R.id.img);
    }

    @Override
    public void init() {
        // If loading fails, default_image is shown instead.
        Glide.with(this).load(getIntent().getStringExtra(INTENT_SHOW_IMG)).error(R.drawable.default_image).into(img);
    }

    @Override
    public void setListener() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
