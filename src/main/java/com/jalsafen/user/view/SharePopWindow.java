/*
 * Popup sheet with six share targets, built from an Activity through its Builder and inflated from
 * personal_share. Construction inflates the layout, finds the six rows and makes this window their
 * click listener. It sizes the popup to the full screen width and a third of the screen height
 * plus 25 px. showPopupWindow dims the activity window and drops the popup below an anchor, or
 * closes it if it is already showing. The dismiss listener restores full opacity. Each row click
 * shows a toast naming its target and closes the popup.
 */
package com.jalsafen.user.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalsafen.user.R;
import com.jalsafen.user.util.ToastUtils;

/**
 * 个人中心分享部分的内容
 */

public class SharePopWindow extends PopupWindow implements View.OnClickListener {
    private RelativeLayout rl_wechat_moment;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_qzone;
    private RelativeLayout rl_qq_friend;
    private RelativeLayout rl_sina;
    private RelativeLayout rl_qr_code;

    private View conentView;
    private Activity context;

    /**
     * Only the Builder's activity is taken; all content and sizing happen in init.
     */
    public SharePopWindow(Builder builder) {
        context = builder.context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are dropped and the width and
        // height set below decide the size.
        conentView = inflater.inflate(R.layout.personal_share, null);
        rl_qr_code = (RelativeLayout) conentView.findViewById(R.id.rl_qr_code);
        rl_wechat_moment = (RelativeLayout) conentView.findViewById(R.id.rl_wechat_moment);
        rl_wechat = (RelativeLayout) conentView.findViewById(R.id.rl_wechat);
        rl_qzone = (RelativeLayout) conentView.findViewById(R.id.rl_qzone);
        rl_qq_friend = (RelativeLayout) conentView.findViewById(R.id.rl_qq_friend);
        rl_sina = (RelativeLayout) conentView.findViewById(R.id.rl_sina);
        // The six rows must be found before this call, since event registers a listener on each of
        // them.
        event(conentView);
        //获取屏幕宽高
        final int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹框内容
        setContentView(conentView);
        // 设置弹框窗口宽度为屏幕的宽度
        setWidth(w);
        // 设置弹框窗口高度
        setHeight(h / 3+25);
        // 设置是否可获取焦点
        setFocusable(true);
        // 设置是否可触摸窗口外部自动关闭
        setOutsideTouchable(true);
        // 更新状态
        update();
        // 实例化一个颜色绘制对象
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 开始设置背景颜色
        setBackgroundDrawable(dw);
        //添加pop窗口关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close path (a row click, an outside touch or the toggle in
                // showPopupWindow), undoing the 0.6 dimming.
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }

    private void event(View conentView ) {
        rl_qr_code.setOnClickListener(this);
        rl_wechat_moment.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_qzone.setOnClickListener(this);
        rl_qq_friend.setOnClickListener(this);
        rl_sina.setOnClickListener(this);
    }


    public static class Builder {
        private final Activity context;

        public Builder(Activity context) {
            this.context = context;
        }

        public SharePopWindow build() {
            return new SharePopWindow(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id; a click from any other view falls to default and leaves the
        // popup open.
        switch (v.getId()){
            case R.id.rl_qr_code: ToastUtils.show("生成二维码");dismiss();break;
            case R.id.rl_wechat_moment: ToastUtils.show("分享朋友圈");dismiss();break;
            case R.id.rl_wechat: ToastUtils.show("分享微信好友");dismiss();break;
            case R.id.rl_qzone: ToastUtils.show("分享QQ空间");dismiss();break;
            case R.id.rl_qq_friend: ToastUtils.show("分享QQ好友");dismiss();break;
            case R.id.rl_sina: ToastUtils.show("分享新浪微博");dismiss();break;
            default:
                break;
        }

    }

    public void showPopupWindow(View parent) {

        // When not showing, the popup is placed 18 px below the anchor and shifted right by half
        // its layout-params width. A 200 px width gives 100, and MATCH_PARENT (-1) gives 0 by
        // integer division. When already showing, a second call closes it.
        if(!this.isShowing()){
            //设置背景
            WindowManager.LayoutParams params = context.getWindow().getAttributes();
            // The activity is dimmed before showing; the dismiss listener is the only place this
            // alpha is set back to 1.
            params.alpha = 0.6f;
            context.getWindow().setAttributes(params);
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
        }else {
            this.dismiss();
        }
    }
}
