/*
 * Checks whether a product SN code is genuine, either typed in or scanned. Both paths end in
 * FindSnTrue, which posts the code to the server. It then either opens the product information
 * screen with the returned make time, goods code and manufacturer, or toasts that the product
 * isn't genuine. Scanning needs a bound phone number and, on Android 6.0 or later, storage and
 * camera permissions. The scanner's reply comes back through onActivityResult with request code 0.
 */
package com.jalsafen.user.activity.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.bean.FindSnTrueBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * describe： 真伪查询界面
 */
public class ToCheckTrueActivity extends BaseActivityABS implements View.OnClickListener {

    private TextView query;  //查询
    private ImageView im_right;  //右边扫一扫按钮
    private EditText sn_code;

    @Override
    public void setView() {
        setContentView(R.layout.activity_to_check_true_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("真伪查询");

        im_right = (ImageView) findViewById(R.id.im_right);
        im_right.setImageResource(R.drawable.home_saoyisao);

        query = (TextView) findViewById(R.id.query);
        sn_code = (EditText) findViewById(R.id.sn_code);
    }

    @Override
    public void setListener() {
        im_right.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.query:
                // Only an empty field is rejected; the text is sent untrimmed, so surrounding
                // spaces reach the server.
                if (TextUtils.isEmpty(sn_code.getText().toString())) {
                    ToastUtils.show("请输入SN码");
                } else {
                    FindSnTrue(sn_code.getText().toString());
                }
                break;
            case R.id.im_right:
                // With no bound phone the user is sent to the binding screen and scanning doesn't
                // start.
                if (TextUtils.isEmpty(Utils.getInstance().getPhone())) {
                    startActivity(new Intent(this, PhoneNumBindActivity.class));
                    ToastUtils.show("请先进行手机号绑定");
                } else {
                    checkScan();
                }
                break;
        }
    }

    //扫一扫功能
    public void checkScan() {

        // From API 23 these permissions are granted at runtime; below that the manifest grant
        // applies and scanning starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查权限
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // Both permissions are needed; if either is missing, both are requested under code
            // 11111 and this call starts no scan.
            if (checkWritePermission == PackageManager.PERMISSION_GRANTED && checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
                //进行扫描
                startActivityForResult(new Intent(this, ScanFragmentActivity.class), 0);
            } else {
                //申明权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11111);
            }
        } else {
            //进行扫描
            startActivityForResult(new Intent(this, ScanFragmentActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the scanner. Result codes RESULT_OK and 111 both carry the code in the
        // result extra and are treated the same, while any other result, such as a cancel, is
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result"); //得到扫描的结果
            FindSnTrue(result);
        } else if (requestCode == 0 && resultCode == 111){
            String result = data.getExtras().getString("result");
            FindSnTrue(result);
        }
    }

    private void FindSnTrue(String snCode) {

        HashMap<String, String> map = new HashMap<>();
        map.put("snCode", snCode);
        // The builder gets its context, url and params before build; execute is given
        // FindSnTrueBean.class as the type to parse the reply into before successful is called.
        PostCalls.PostFileBuilder builder = new PostCalls.PostFileBuilder();
        builder.setContext(ToCheckTrueActivity.this);
        builder.setUrl(ServerUrl.FindSnTrue);
        builder.setParams(map);
        builder.build().execute(new PostCall.RequestResult<FindSnTrueBean>() {
            @Override
            public void successful(String response, int id, FindSnTrueBean bean) {

                String CheckOut = bean.getData().getCheckOut();

                // An exact, case-sensitive match on Yes; comparing from the literal means a null
                // CheckOut falls through to the not-genuine toast.
                if ("Yes".equals(CheckOut)) {

                    Intent intent = new Intent(ToCheckTrueActivity.this, ProductInformationActivity.class);    //if passable
                    intent.putExtra("MakeTime", bean.getData().getMakeTime());
                    intent.putExtra("GoodsCode", bean.getData().getGoodsCode());
                    intent.putExtra("ManufactureName", bean.getData().getManufactureName());
                    startActivity(intent);
                } else {
                    ToastUtils.show("很遗憾!该产品不是正品");
                }
            }

            // Request failures show nothing from this screen.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, FindSnTrueBean.class);
    }
}
