/*
 * Shows a service engineer's profile for a finished order and lets the user submit a written
 * review with three star ratings. init reads the engineer, order and member ids from the launching
 * intent and calls upView, which fetches the engineer detail and fills the header views that
 * initView binds, so those views must be bound before that response arrives. setListener ties each
 * of the three rating bars to its own label and the submit text to commit. commit posts the review
 * with the order and member ids and returns result code 20003 to the caller on success.
 */
package com.jalsafen.user.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.EngineerDetail;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.view.CircleImageView;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

public class OrderEvaluateActivity extends BaseActivityABS implements View.OnClickListener {
    private RatingBar ratingBar, time_ratingBar, quality_ratingBar, skill_ratingBar;
    private ImageView sex;
    private CircleImageView personal_icon;
    private com.jalsafen.user.view.LevelIcon level;
    private TextView name, age, mobile, skill_tv, quality_tv, time_tv, submit_area;
    private EditText content;
    /**
     * These default to empty, but init overwrites them with the intent extras, which are null if
     * the caller did not supply them.
     */
    private String engineerId = "";
    private String orderId = "";
    private String memberId;

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_evaluate_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("发表评论");
        engineerId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        memberId = getIntent().getStringExtra("memberId");
        upView();
    }

    /**
     * Loads the engineer who is the target of the review; a failed request leaves the header views
     * as laid out, since defeated does nothing.
     */
    private void upView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", engineerId);
        PostCalls.post()
                .setUrl(ServerUrl.EngineerDetail)
                .setParams(map)
                .setContext(this)
                .setUnShowToast()
                .build()
                .execute(new PostCall.RequestResult<EngineerDetail>() {
                    @Override
                    public void successful(String response, int id, EngineerDetail bean) {
                        name.setText(bean.getData().getRealName());
                        age.setText(bean.getData().getAge());
                        // Only the exact string "1" selects the nan_white icon; null, empty or any
                        // other value falls through to nv_white.
                        if (bean.getData().getSex() != null && bean.getData().getSex().equals("1")) {
                            sex.setImageResource(R.drawable.nan_white);
                        } else {
                            sex.setImageResource(R.drawable.nv_white);
                        }
                        // The average score arrives as a decimal string and is parsed through
                        // BigDecimal, so "4.5" becomes 4.5f stars; an empty or null value shows
                        // zero stars.
                        if (!TextUtils.isEmpty(bean.getData().getEvaluate())) {
                            BigDecimal b = new BigDecimal(bean.getData().getEvaluate());
                            ratingBar.setRating(b.floatValue());
                        } else {
                            ratingBar.setRating(0);
                        }
                        mobile.setText(bean.getData().getMobile());
                        // Level and avatar are updated only when the server sends them; an empty
                        // head image path loads the bundled default_head instead of a URL.
                        if (!TextUtils.isEmpty(bean.getData().getAgentLevel()))
                            level.setLevel(bean.getData().getAgentLevel());
                        if (!TextUtils.isEmpty(bean.getData().getHeadImgUrlPath()))
                            Glide.with(OrderEvaluateActivity.this).load(bean.getData().getHeadImgUrlPath()).error(R.drawable.default_head).into(personal_icon);
                        else
                            Glide.with(OrderEvaluateActivity.this).load(R.drawable.default_head).error(R.drawable.default_head).into(personal_icon);

                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, EngineerDetail.class);
    }

    @Override
    public void initView() {
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        mobile = (TextView) findViewById(R.id.mobile);
        skill_tv = (TextView) findViewById(R.id.skill_tv);
        quality_tv = (TextView) findViewById(R.id.quality_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        submit_area = (TextView) findViewById(R.id.submit_area);
        sex = (ImageView) findViewById(R.id.sex);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        time_ratingBar = (RatingBar) findViewById(R.id.time_ratingBar);
        quality_ratingBar = (RatingBar) findViewById(R.id.quality_ratingBar);
        skill_ratingBar = (RatingBar) findViewById(R.id.skill_ratingBar);
        personal_icon = (CircleImageView) findViewById(R.id.personal_icon);
        level = (com.jalsafen.user.view.LevelIcon) findViewById(R.id.level);
        content = (EditText) findViewById(R.id.content);
    }

    @Override
    public void setListener() {
        // Each of the three listeners maps the bar's current rating to one of five labels by upper
        // bound: a rating of 0 or 1 gives the first label, 1.5 or 2 the second, and so on up to 5.
        // They read the value back from the bar rather than from the callback parameter, which
        // carries the same rating.
        time_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float rating = time_ratingBar.getRating();
                if (rating <= 1) {
                    time_tv.setText("非常不满意");
                } else if (rating <= 2) {
                    time_tv.setText("不满意");
                } else if (rating <= 3) {
                    time_tv.setText("一般");
                } else if (rating <= 4) {
                    time_tv.setText("满意");
                } else if (rating <= 5) {
                    time_tv.setText("非常满意");
                }
            }
        });
        // Same five-step mapping as the response-time bar, written to the quality label.
        quality_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float rating = quality_ratingBar.getRating();
                if (rating <= 1) {
                    quality_tv.setText("非常不满意");
                } else if (rating <= 2) {
                    quality_tv.setText("不满意");
                } else if (rating <= 3) {
                    quality_tv.setText("一般");
                } else if (rating <= 4) {
                    quality_tv.setText("满意");
                } else if (rating <= 5) {
                    quality_tv.setText("非常满意");
                }
            }
        });
        // Same mapping again, for the skill bar and its label.
        skill_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float rating = skill_ratingBar.getRating();
                if (rating <= 1) {
                    skill_tv.setText("非常不满意");
                } else if (rating <= 2) {
                    skill_tv.setText("不满意");
                } else if (rating <= 3) {
                    skill_tv.setText("一般");
                } else if (rating <= 4) {
                    skill_tv.setText("满意");
                } else if (rating <= 5) {
                    skill_tv.setText("非常满意");
                }
            }
        });
        submit_area.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit text is registered with this listener, so its id is the one case
        // handled.
        switch (v.getId()) {
            case R.id.submit_area:
                commit();
                break;
        }
    }

    private void commit() {
        // Only a completely empty text is rejected; whitespace-only content is sent as is.
        if ("".equals(content.getText().toString())) {
            ToastUtils.show("请输入评价");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", orderId);
            map.put("evaluateContent", content.getText().toString());
            // Ratings are sent as Java float strings, so 4 stars becomes "4.0" and three and a
            // half becomes "3.5".
            map.put("evaluateResponseTimes", time_ratingBar.getRating() + "");
            map.put("evaluateServiceQuality", quality_ratingBar.getRating() + "");
            map.put("evaluateTechnicalLevel", skill_ratingBar.getRating() + "");
            map.put("memberId", memberId);
            PostCalls.post()
                    .setUrl(ServerUrl.OrderEvaluate)
                    .setParams(map)
                    .setContext(this)
                    .build()
                    .execute(new PostCall.RequestResult<BaseBean>() {
                        @Override
                        public void successful(String response, int id, BaseBean bean) {
                            // Result code 20003 with the original intent tells the launching
                            // screen that the review was posted; it is set before finish so that
                            // the caller receives it.
                            setResult(20003, getIntent());
                            finish();
                        }

                        // On failure nothing happens here and the screen stays open, so the user
                        // can press submit again.
                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, BaseBean.class);
        }
    }

}
