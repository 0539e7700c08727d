/*
 * Shows the home screen: a banner pager, a grid of entry views that each launch a screen, and an
 * unread-message badge. onCreateView wires the clicks, subscribes to MessageRefreshEvent and fires
 * the banner and unread-count requests, whose callbacks update the views asynchronously. Photo and
 * scan repair start activities for a result, and onActivityResult passes the chosen image or
 * scanned SN on to the repair form. The bus subscription lives from onCreateView until onDestroy.
 */
package com.jalsafen.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.BannerActivity;
import com.jalsafen.user.activity.index.ActivityDetailActivity;
import com.jalsafen.user.activity.index.BankEquipmentActivity;
import com.jalsafen.user.activity.index.BusinessEnterActivity;
import com.jalsafen.user.activity.index.CommercialEquipmentActivity;
import com.jalsafen.user.activity.index.MessageActivity;
import com.jalsafen.user.activity.index.ProductInfoActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.index.ServiceExplainActivity;
import com.jalsafen.user.activity.index.ServicePeopleActivity;
import com.jalsafen.user.activity.index.ToCheckTrueActivity;
import com.jalsafen.user.bean.NoticeBean;
import com.jalsafen.user.bean.updataPositionBean;
import com.jalsafen.user.event.MessageRefreshEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.Utils;
import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.Call;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页：轮播图、产品与设备、真伪查询、掌上验钞、服务说明、在线客服、商家入驻、活动详情、拍照报修、扫码报修，
 * 以及消息入口和未读数量（MessageRefreshEvent 时刷新）
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell which launcher a result came from.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_SCAN = 2;
    /**
     * Every id here gets this fragment as its click listener. A new entry needs both its id here
     * and a case in onClick, or tapping it does nothing.
     */
    private static final int[] ENTRIES = {R.id.home_msg, R.id.home_product, R.id.home_commercial, R.id.home_bank,
            R.id.home_check_true, R.id.home_palm_check, R.id.home_service_explain, R.id.home_service_people,
            R.id.home_business, R.id.home_activity, R.id.home_photo_repair, R.id.home_scan_repair};
    private View view;
    private ViewPager home_banner;
    private TextView unread_message;
    /**
     * Starts empty so the adapter count is 0 before the response arrives. Each success replaces
     * the list as a whole.
     */
    private List<NoticeBean.DataBean> banners = new ArrayList<>();
    /**
     * Kept so onDestroy can release the bus subscription.
     */
    private Subscription refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params from XML are not applied
        // against the container.
        view = inflater.inflate(R.layout.home_fragment, null);
        home_banner = (ViewPager) view.findViewById(R.id.home_banner);
        unread_message = (TextView) view.findViewById(R.id.unread_message);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Each MessageRefreshEvent posted anywhere re-requests the unread count.
        refresh = RxBus.getDefault().toObservable(MessageRefreshEvent.class).subscribe(new Action1<MessageRefreshEvent>() {
            @Override
            public void call(MessageRefreshEvent messageRefreshEvent) {
                getMessageNum();
            }
        });
        // Both requests run together; their callbacks update home_banner and unread_message when
        // they return.
        getBanner();
        getMessageNum();
        return view;
    }

    private void getBanner() {
        // Sends no parameters. On failure the callback is empty, so the pager keeps whatever
        // adapter it had, possibly none.
        PostCall.call(getContext(), ServerUrl.HOME, new HashMap<String, String>(), new PostCall.RequestResult<NoticeBean>() {
            @Override
            public void successful(String response, int id, NoticeBean bean) {
                // The list is replaced before a new adapter is set, so getCount reflects the new
                // data.
                banners = bean.getData();
                home_banner.setAdapter(new BannerAdapter());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, NoticeBean.class, false, false);
    }

    /**
     * Asks for the unread count of the current member, whose id comes from Utils.
     */
    private void getMessageNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        PostCall.call(getContext(), ServerUrl.UnreadMessage, params, new PostCall.RequestResult<updataPositionBean>() {
            @Override
            public void successful(String response, int id, updataPositionBean bean) {
                // "0" hides the badge with INVISIBLE, which keeps its layout space. Any other
                // value, such as "5", is shown verbatim.
                if ("0".equals(bean.getData())) {
                    unread_message.setVisibility(View.INVISIBLE);
                } else {
                    unread_message.setVisibility(View.VISIBLE);
                    unread_message.setText(bean.getData());
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, updataPositionBean.class, false, false);
    }

    @Override
    public void onClick(View v) {
        // Views whose ids have no case here are ignored.
        switch (v.getId()) {
            case R.id.home_msg:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.home_product:
                startActivity(new Intent(getActivity(), ProductInfoActivity.class));
                break;
            case R.id.home_commercial:
                startActivity(new Intent(getActivity(), CommercialEquipmentActivity.class));
                break;
            case R.id.home_bank:
                startActivity(new Intent(getActivity(), BankEquipmentActivity.class));
                break;
            case R.id.home_check_true:
                startActivity(new Intent(getActivity(), ToCheckTrueActivity.class));
                break;
            case R.id.home_palm_check:
                // Opens a map activity from another package with is_first set to true.
                startActivity(new Intent(getActivity(), com.lantazo.MapViewActivity.class).putExtra("is_first", true));
                break;
            case R.id.home_service_explain:
                startActivity(new Intent(getActivity(), ServiceExplainActivity.class));
                break;
            case R.id.home_service_people:
                startActivity(new Intent(getActivity(), ServicePeopleActivity.class));
                break;
            case R.id.home_business:
                startActivity(new Intent(getActivity(), BusinessEnterActivity.class));
                break;
            case R.id.home_activity:
                startActivity(new Intent(getActivity(), ActivityDetailActivity.class));
                break;
            case R.id.home_photo_repair:    //拍照报修：选一张照片
                // The selected paths come back in onActivityResult under REQUEST_IMAGE.
                startActivityForResult(new Intent(getActivity(), MultiImageSelectorActivity.class)
                        .putExtra("show_camera", true).putExtra("select_count_mode", 0), REQUEST_IMAGE);
                break;
            case R.id.home_scan_repair:     //扫码报修：扫设备的 SN 码
                startActivityForResult(new Intent(getActivity(), ScanFragmentActivity.class), REQUEST_SCAN);
                break;
        }
    }

    /**
     * Both branches open ReleaseRepairInfoActivity with type "picture". An image result passes the
     * first path from select_result as image_url. A scan result, with resultCode RESULT_OK or 111,
     * passes the scanned text as Sn. Any other code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), ReleaseRepairInfoActivity.class).putExtra("type", "picture")
                    .putExtra("image_url", data.getStringArrayListExtra("select_result").get(0)));
        } else if (requestCode == REQUEST_SCAN && (resultCode == Activity.RESULT_OK || resultCode == 111)) {
            startActivity(new Intent(getActivity(), ReleaseRepairInfoActivity.class).putExtra("type", "picture")
                    .putExtra("Sn", data.getStringExtra("result")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard avoids unsubscribing twice.
        if (!refresh.isUnsubscribed()) {
            refresh.unsubscribe();
        }
    }

    /**
     * 轮播图：点击打开其内容
     */
    private class BannerAdapter extends PagerAdapter {
        /**
         * Reads banners on every call, so it always reflects the latest list.
         */
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity comparison identifies the page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView is built per page; destroyItem removes it and nothing is recycled.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows until Glide finishes loading the image URL.
            Glide.with(getContext()).load(banners.get(position).getImgUrl()).placeholder(R.drawable.home_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads banners at click time using the captured position, then opens that
                    // banner's content under its title.
                    BannerActivity.start(getContext(), banners.get(position).getContent(), banners.get(position).getTitle());
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
