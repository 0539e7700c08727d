/*
 * Full-screen pager of images from extra "pathList". It opens at extra "position" and shows a
 * 1-based "n/total" counter that follows the page. Each page is an ImageView created on demand and
 * loaded with Glide, and tapping any page closes the activity.
 */
package com.jalsafen.user.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

import java.util.ArrayList;

/**
 * 左右滑动查看图片：extra "pathList" 为图片地址，"position" 为先显示的一张，点击图片关闭
 */
public class PictureShowActivity extends BaseActivityABS {
    private ViewPager viewpager;
    private TextView tv_index;
    private ArrayList<String> pathList;

    @Override
    public void setView() {
        setContentView(R.layout.activity_picture_show);
    }

    @Override
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    public void init() {
        pathList = getIntent().getStringArrayListExtra("pathList");
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // pathList must be present, since the adapter reads its size on every call.
                return pathList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing by
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PictureShowActivity.this);
                Glide.with(PictureShowActivity.this).load(pathList.get(position)).error(R.drawable.default_image).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager no longer keeps, which is the same object
                // instantiateItem created.
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The position defaults to 0. The counter is set here by hand because the page-change
        // listener is attached only later, in setListener.
        viewpager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // For example, index 2 of five images shows "3/5".
        tv_index.setText((position + 1) + "/" + pathList.size());
    }

    @Override
    public void setListener() {
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }
}
