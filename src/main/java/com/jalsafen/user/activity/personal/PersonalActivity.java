/*
 * Profile editor for the logged-in member. init fills avatar, nickname, address and mobile from
 * the user cached in SharedPreferencesUser. Tapping the avatar opens a multi-image picker, and the
 * picked path is kept in headPath and previewed. Saving posts the edited fields, plus the picked
 * image when there is one, to ServerUrl.MemberUpdate. It then stores the returned user back into
 * the cache and finishes with PersonalFragment.ResultCode.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.fragment.PersonalFragment;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.Call;

/**
 * 个人资料：头像、昵称、地址，保存后返回 PersonalFragment.ResultCode
 */
public class PersonalActivity extends BaseActivityABS implements View.OnClickListener {

    /**
     * Request code that ties the picker launched in onClick to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private CircleImageView img_head;
    private EditText nick_name, address;
    private TextView tv_mobile, user_submit;
    /**
     * Local path of a newly picked avatar. It stays null until a picture is chosen, which keeps
     * the file upload out of update.
     */
    private String headPath;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_layout);
    }

    @Override
    public void initView() {
        setTitle("个人资料");
        setOnBack();
        img_head = (CircleImageView) findViewById(R.id.img_head);
        nick_name = (EditText) findViewById(R.id.nick_name);
        address = (EditText) findViewById(R.id.address);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        user_submit = (TextView) findViewById(R.id.user_submit);
    }

    @Override
    public void init() {
        User.DataBean data = SharedPreferencesUser.getInstance().getUserBean().getData();
        // Glide is skipped when there is no remote avatar, leaving the layout's own image; if a
        // load fails, default_head is shown.
        if (!TextUtils.isEmpty(data.getHeadImgUrlPath())) {
            Glide.with(this).load(data.getHeadImgUrlPath()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(img_head);
        }
        nick_name.setText(data.getNickName());
        address.setText(data.getAddress());
        tv_mobile.setText(data.getMobile());
    }

    @Override
    public void setListener() {
        img_head.setOnClickListener(this);
        user_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.user_submit:
                update();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks. Only the first returned path is used,
        // and a missing or empty list leaves headPath as it was.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && !path.isEmpty()) {
                headPath = path.get(0);
                Glide.with(this).load(new File(headPath)).into(img_head);
            }
        }
    }

    private void update() {
        HashMap<String, String> params = new HashMap<>();
        // Both text fields are trimmed, and an empty nickname or address is still sent as an empty
        // string.
        params.put("id", SharedPreferencesUser.getInstance().getUserBean().getData().getId());
        params.put("nickName", nick_name.getText().toString().trim());
        params.put("address", address.getText().toString().trim());
        PostCalls.PostFileBuilder builder = new PostCalls.PostFileBuilder();
        builder.setContext(this);
        builder.setUrl(ServerUrl.MemberUpdate);
        // The headImg file part is added only when a new avatar was picked; otherwise only the
        // text fields are posted.
        if (headPath != null) {
            HashMap<String, File> file = new HashMap<>();
            file.put("headImg", new File(headPath));
            builder.setFile(file);
        }
        builder.setParams(params);
        builder.build().execute(new PostCall.RequestResult<User>() {
            @Override
            public void successful(String response, int id, User bean) {
                // Replaces the cached user with the server's copy so later screens read the
                // updated profile, then reports PersonalFragment.ResultCode to the opener and
                // closes.
                SharedPreferencesUser.getInstance().setUserBean(bean);
                ToastUtils.show("保存成功");
                setResult(PersonalFragment.ResultCode);
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, User.class);
    }
}
