/*
 * Displays a message's title and content, passed as extras, under a fixed header; start builds and
 * launches the intent with those extras.
 */
package com.jalsafen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 消息详情：标题与内容
 */
public class MessageDetailsActivity extends BaseActivityABS {

    /**
     * The keys "content" and "title" must match the ones initView reads.
     */
    public static void start(Context context, String content, String title) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_message_details);
    }

    @Override
    public void initView() {
        // Everything is read here, so init and setListener have nothing left to do.
        setOnBack();
        setTitle("消息详情");
        ((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message_content)).setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void init() {

    }

    @Override
    public void setListener() {

    }
}
