/*
 * Shows an order detail screen with a complaint action in the title bar and a cancel button. The
 * order id arrives in the "id" extra and is sent together with any complaint text. Cancelling asks
 * for confirmation in a centered dialog and then closes the screen.
 */
package com.jalsafen.user.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;

import java.util.HashMap;

import okhttp3.Call;

public class OrderBankDetailsActivity extends BaseActivityABS implements View.OnClickListener {

    private TextView tv_right,tv_cancel;
    private String id;

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_bank_detail_layout);
        // Views are looked up right after setContentView, so the title text and setListener can
        // use them.
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_cancel= (TextView) findViewById(R.id.tv_cancel);
        tv_right.setText("投诉");
    }

    @Override
    public void init() {
        // The id stays null when the extra is missing and is sent as null with a complaint.
        id=getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        setOnBack();
    }

    @Override
    public void setListener() {
        tv_right.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dialogCancelOrder(this);
                break;
            case R.id.tv_right:
                MyDialog myDialog=new MyDialog();
                // The complaint dialog is shown through a static call, while the confirm listener
                // is registered on the new instance; confirmed text is passed to complain.
                MyDialog.dialogComplaint(this);
                //提交投诉信息
                myDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                    @Override
                    public void onConfirm(String content) {
                        complain(content);
                    }

                });
                break;
        }
    }

    private void complain(String s) {
        HashMap<String, String> params=new HashMap<>();
        params.put("id",id);
        params.put("complaintContent", s);
        // Both callbacks are empty, so nothing in this class reacts to the outcome of the
        // complaint.
        PostCalls.post().setParams(params).setUrl(ServerUrl.OrderComplaint).setContext(this).build().execute(new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {

            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },BaseBean.class);
    }
    public void dialogCancelOrder(Context context) {
        // Confirming only closes this screen and the dialog; this method sends no request.
        Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order,null);
        cancelDialog.setContentView(viewDialog);
        cancelDialog.show();
        //确认按钮
        TextView cancelOrderSure = (TextView) viewDialog.findViewById(R.id.sure);
        //取消按钮
        TextView cancelOrderCancel = (TextView) viewDialog.findViewById(R.id.cancel);
        cancelOrderSure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                OrderBankDetailsActivity.this.finish();
                cancelDialog.dismiss();

            }
        });
        cancelOrderCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        // Window settings are applied after show(): the decor view's padding is zeroed, then the
        // animation style and centered gravity are written back through setAttributes.
        Window window = cancelDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        window.setWindowAnimations(R.style.AnimationPreview);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);//把这些属性设置给窗体
    }
}
