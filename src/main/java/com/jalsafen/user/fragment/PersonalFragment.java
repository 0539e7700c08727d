/*
 * Builds the personal profile screen: it binds the views, subscribes to `PersonalRefreshEvent`,
 * fills the header from the stored user and fetches the unread-message count. Each refresh event
 * sends the device location to the server when it has changed, and reloads the unread count. Taps
 * open the related activities; the order entry picks its activity by identity type, and the wallet
 * entry requires a bound mobile number. The profile and authentication screens are started for a
 * result, and when they return with the matching codes the header is read again. The bus
 * subscription is created in `onCreateView` and released in `onDestroyView`.
 */
package com.jalsafen.user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.bumptech.glide.Glide;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.index.MessageActivity;
import com.jalsafen.user.activity.personal.DiscountActivity;
import com.jalsafen.user.activity.personal.MyWalletActivity;
import com.jalsafen.user.activity.personal.PersonalActivity;
import com.jalsafen.user.activity.personal.PersonalAuthenticationActivity;
import com.jalsafen.user.activity.personal.PersonalBuyEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalIntegralActivity;
import com.jalsafen.user.activity.personal.PersonalOrderBackActivity;
import com.jalsafen.user.activity.personal.PersonalOrderMarketActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.activity.personal.SettingActivity;
import com.jalsafen.user.bean.updataPositionBean;
import com.jalsafen.user.event.PersonalRefreshEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.BDMapUtil;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.SharedPreferencesUserHead;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView personal_icon;
    private LinearLayout personal_integral;
    private LinearLayout personal_order;
    private LinearLayout personal_equipment;
    private LinearLayout personal_setting;
    private LinearLayout personal_buy_equipment;
    private LinearLayout my_discount;
    private LinearLayout my_wallet;
    private LinearLayout personal_share;
    private ImageView personal_setting1;
    private ImageView home_msg;
    private TextView item_back;
    private TextView item_market;
    private TextView unread_message;
    /**
     * `onActivityResult` refreshes the header only when the request code is 1028 and the result
     * code is 1029, so the launched screens must finish with `ResultCode` for their changes to
     * appear.
     */
    public static int RequestCode = 1028;   //请求码
    public static int ResultCode = 1029;    //返回码
    /**
     * 用户名
     */
    private TextView personal_name;
    /**
     * 用户类型
     */
    private TextView personal_type;
    /**
     * 个人认证
     */
    private View personal_authentication;
    /**
     * Kept so `onDestroyView` can end the bus subscription that `init` starts.
     */
    private Subscription refresh;
    private View view_discount;
    /**
     * Last position sent to the server. Starting at 0 means the first fix is sent unless it is
     * exactly 0,0.
     */
    double lat = 0;
    double lon = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `initView` must run before `setListener` and `updateView`, which use the fields it
        // assigns.
        view = inflater.inflate(R.layout.personal_layout, null);
        initView();
        setListener();
        init();
        updateView();
        getMessageNum();
        return view;
    }

    private void updateView() {
        // Does nothing when there is no stored user or its data is null, leaving the layout
        // defaults in place.
        if (SharedPreferencesUser.getInstance().getUserBean() != null && SharedPreferencesUser.getInstance().getUserBean().getData() != null) {
            User.DataBean data = SharedPreferencesUser.getInstance().getUserBean().getData();
            if (!TextUtils.isEmpty(data.getHeadImgUrlPath())) {
                Glide.with(getContext()).load(data.getHeadImgUrlPath()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(personal_icon);
                // The head image path is also written to `SharedPreferencesUserHead` each time the
                // header is filled.
                SharedPreferencesUserHead.getInstance().setUserHead(data.getHeadImgUrlPath());
            } else {
                Glide.with(getContext()).load(R.drawable.default_head).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(personal_icon);
            }
            //1  普通用户  2  银行用户  3 集团用户
            switch (data.getIdentityType()) {
                case "1":
                    personal_type.setText("个人用户");
                    break;
                case "2":
                    personal_type.setText("银行用户");
                    view_discount.setVisibility(View.GONE);
                    my_discount.setVisibility(View.GONE);
                    break;
                case "3":
                    personal_type.setText("集团用户");
                    view_discount.setVisibility(View.GONE);
                    my_discount.setVisibility(View.GONE);
                    break;
            }
            personal_name.setText(data.getNickName());
        }
    }

    private void init() {
        // Each event runs both steps: a location report and a fresh unread count.
        refresh = RxBus.getDefault().toObservable(PersonalRefreshEvent.class).subscribe(new Action1<PersonalRefreshEvent>() {
            @Override
            public void call(PersonalRefreshEvent personalRefreshEvent) {
                updatePosition();
                getMessageNum();
            }
        });
    }

    private void updatePosition() {
        // A new location helper is created on every event, and the work happens in its callback.
        final BDMapUtil bdMapUtil = new BDMapUtil();
        bdMapUtil.setCallBack(new BDMapUtil.CallBack() {
            @Override
            public void onCallBack() {
                // Sends only when the fix differs from the last one sent, e.g. last (0,0) and new
                // (31.2,121.5) are sent, and the same fix again is skipped. The stored pair is
                // updated before the request, so a failed request is not retried for the same fix.
                if (lon != bdMapUtil.getLongitude() || lat != bdMapUtil.getLatitude()) {
                    lon = bdMapUtil.getLongitude();
                    lat = bdMapUtil.getLatitude();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", Utils.getInstance().getUserId());
                    params.put("lat", "" + bdMapUtil.getLatitude());
                    params.put("lon", "" + bdMapUtil.getLongitude());
                    PostCall.call(getActivity(), ServerUrl.UpdatePosition, params, new PostCall.RequestResult<updataPositionBean>() {
                        @Override
                        public void successful(String responseString, int id, updataPositionBean data) {

                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, updataPositionBean.class, false, false);
                }
            }
        });
    }

    private void getMessageNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        PostCall.call(getContext(), ServerUrl.UnreadMessage, params, new PostCall.RequestResult<updataPositionBean>() {
            @Override
            public void successful(String responseString, int id, updataPositionBean data) {
                // The count arrives as a string in `data`; "0" hides the badge with INVISIBLE,
                // which keeps its space in the layout, and any other value is shown as text.
                Integer num = Integer.valueOf(data.getData());
                if ("0".equals(data.getData())) {
                    unread_message.setVisibility(View.INVISIBLE);
                } else {
                    unread_message.setVisibility(View.VISIBLE);
                    unread_message.setText(""+data.getData());
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, updataPositionBean.class, true, false);
    }

    private void initView() {
        // Initialises the share SDK here so `Share` can use it later.
        ShareSDK.initSDK(getActivity());
        personal_icon = (ImageView) view.findViewById(R.id.personal_icon);
        view_discount = view.findViewById(R.id.view_discount);
        personal_integral = (LinearLayout) view.findViewById(R.id.personal_integral);
        personal_order = (LinearLayout) view.findViewById(R.id.personal_order);
        personal_equipment = (LinearLayout) view.findViewById(R.id.personal_equipment);
        personal_setting = (LinearLayout) view.findViewById(R.id.personal_setting);
        personal_buy_equipment = (LinearLayout) view.findViewById(R.id.personal_buy_equipment);
        my_discount = (LinearLayout) view.findViewById(R.id.my_discount);
        my_wallet = (LinearLayout) view.findViewById(R.id.my_wallet);
        personal_share = (LinearLayout) view.findViewById(R.id.personal_share);
        personal_setting1 = (ImageView) view.findViewById(R.id.personal_setting1);
        home_msg = (ImageView) view.findViewById(R.id.home_msg);
        personal_name = (TextView) view.findViewById(R.id.personal_name);
        personal_type = (TextView) view.findViewById(R.id.personal_type);
        unread_message = (TextView) view.findViewById(R.id.unread_message);
        personal_authentication = view.findViewById(R.id.personal_authentication);
    }

    /**
     * All listed entries route to the single `onClick` below; the name and type texts get no
     * listener.
     */
    private void setListener() {
        personal_icon.setOnClickListener(this);
        personal_order.setOnClickListener(this);
        personal_equipment.setOnClickListener(this);
        personal_setting.setOnClickListener(this);
        personal_buy_equipment.setOnClickListener(this);
        my_discount.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        personal_share.setOnClickListener(this);
        personal_setting1.setOnClickListener(this);
        personal_integral.setOnClickListener(this);
        personal_authentication.setOnClickListener(this);
        home_msg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_icon:    //个人
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.home_msg:    //消息列表
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            // Both the settings row and the settings icon lead to the same screen.
            case R.id.personal_setting:
            case R.id.personal_setting1:    //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.personal_integral:    //我的积分
                getActivity().startActivity(new Intent(getContext(), PersonalIntegralActivity.class));
                break;
            case R.id.my_wallet:    //我的钱包
                // An empty mobile number counts as unbound: the binding screen opens with a toast
                // instead of the wallet.
                if ("".equals(SharedPreferencesUser.getInstance().getUserBean().getData().getMobile())) {   //判断手机号是否绑定
                    startActivity(new Intent(getActivity(), PhoneNumBindActivity.class));
                    ToastUtils.show("请先进行手机号绑定");
                } else {
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                }
                break;
            case R.id.my_discount://我的优惠券
                startActivity(new Intent(getActivity(), DiscountActivity.class));
                break;
            case R.id.personal_order:
                // Type "1" opens market orders and types "2" and "3" open back orders; any other
                // type opens nothing.
                String userType = SharedPreferencesUser.getInstance().getUserBean().getData().getIdentityType();
                if (userType.equals("1")) {
                    startActivity(new Intent(getActivity(), PersonalOrderMarketActivity.class));
                } else if (userType.equals("2")) {
                    startActivity(new Intent(getActivity(), PersonalOrderBackActivity.class));
                } else if (userType.equals("3")) {
                    startActivity(new Intent(getActivity(), PersonalOrderBackActivity.class));
                }
                break;
            case R.id.personal_equipment://我的设备
                startActivity(new Intent(getActivity(), PersonalEquipmentActivity.class));
                break;
            case R.id.personal_authentication://我的认证
                // Uses the same `RequestCode` as the profile screen, so returning from
                // authentication with `ResultCode` refreshes the header too.
                startActivityForResult(new Intent(getActivity(), PersonalAuthenticationActivity.class), RequestCode);
                break;
            case R.id.personal_buy_equipment:   //购买设备
                startActivity(new Intent(getActivity(), PersonalBuyEquipmentActivity.class));
                break;
            case R.id.personal_share: //分享
                Share();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An order-type picker in a dialog; each option starts its activity and then closes the
     * dialog.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
        //填充对话框的布局
        View viewDialog = LayoutInflater.from(getContext()).inflate(R.layout.personal_order_select, null);
        //将布局设置给Dialog
        dialog.setContentView(viewDialog);
        item_market = (TextView) viewDialog.findViewById(R.id.item_market);
        item_back = (TextView) viewDialog.findViewById(R.id.item_back);
        item_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalOrderMarketActivity.class));
                dialog.dismiss();
            }
        });
        item_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalOrderBackActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();//显示对话框
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so other results and cancelled screens leave the header as it is.
        if (RequestCode == requestCode && ResultCode == resultCode) {
            updateView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription so later events no longer call methods that touch this destroyed
        // view.
        if (!refresh.isUnsubscribed()) {
            refresh.unsubscribe();
        }
    }

    /**
     * Builds a one-key share with a title, text, image URL and link, removes the link for
     * SinaWeibo, passes it through `BaseActivityABS.doShare`, and then shows it on the current
     * activity.
     */
    private void Share() {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("维融休哒哒");

        // text是分享文本，所有平台都需要这个字段
        String shareContent = "维融休哒哒";
        // Share text is limited to its first 100 characters.
        if (shareContent.length() > 100) {
            shareContent = shareContent.substring(0, 100);
        }
        oks.setText(shareContent);
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://imgsrc.baidu.com/forum/pic/item/4d7282d7277f9e2f54b8e2421530e924ba99f3e2.jpg");

        // The link and the title link point to the same share page.
        oks.setUrl(ServerUrl.SERVICE + "product/findHomeShare.do?type=1&state=1");
        oks.setTitleUrl(ServerUrl.SERVICE + "product/findHomeShare.do?type=1&state=1");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the SinaWeibo platform gets an empty URL; all other platforms keep the link
                // set above.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                }
            }
        });
        BaseActivityABS.doShare(oks, getActivity());
        // Non-silent mode, so `show` presents the share interface to the user.
        oks.setSilent(false);
        oks.show(getActivity());
    }

}
