/*
 * Binds a list of repair orders to list rows and turns each row's status string into a status icon
 * and a set of visible action panels. getView reuses rows through Holder, fills in the time, item,
 * engineer, distance and price text, then lets one switch pick the panels for the status. A tap on
 * the row body opens a detail screen chosen by status. Taps on panel buttons go to onAction, which
 * dials the engineer, shows a dialog or opens the evaluation screen. The three request helpers
 * post to the server, and on success they rewrite the row's status in place and call
 * notifyDataSetChanged so getView redraws that row with its new panels.
 */
package com.jalsafen.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.personal.OrderBankDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderEvaluateActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.OrderBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListener;
import com.jalsafen.user.service.OnConfirmListenerWithText;
import com.jalsafen.user.util.MyUtils;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 维修预约
 */
public class PersonalOrderBankAdapter extends BaseAdapter {
    /**
     * Rows behind the adapter. getCount and getView read this list directly, so it must be
     * non-null.
     */
    private List<OrderBean.DataBean.RowsBean> list;
    private Context mContext;
    /**
     * Coordinates start as empty strings. They are forwarded unchanged as the lat and lon extras
     * for statuses 1 to 7 until setLocation replaces them.
     */
    private String lat="";
    private String lon="";

    public PersonalOrderBankAdapter(List<OrderBean.DataBean.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the rows without notifying the list, so callers must call notifyDataSetChanged
     * themselves before the ListView shows the new list.
     */
    public void setList(List<OrderBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    /**
     * The row click listener reads these fields when it is tapped, so rows already on screen use
     * the new coordinates on their next tap without being redrawn.
     */
    public void setLocation(String lat, String lon){
        this.lat=lat;
        this.lon=lon;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the order when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder viewHolder;
        final OrderBean.DataBean.RowsBean row = list.get(position);
        String startime;
        String endtime;
        // A new row is inflated with no parent and gets a Holder with every child looked up once
        // and stored as the tag. A reused row takes that Holder back, so its views still hold
        // whatever the previous order set on them.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_order_bank, null);
            viewHolder.order_status = (ImageView) convertView.findViewById(R.id.order_status);
            viewHolder.engineer_detail_rl = (LinearLayout) convertView.findViewById(R.id.engineer_detail_rl);
            viewHolder.cancel_order_rl = (RelativeLayout) convertView.findViewById(R.id.cancel_order_rl);
            viewHolder.order_market_detail = (LinearLayout) convertView.findViewById(R.id.order_market_detail);
            viewHolder.yqd_ll = (LinearLayout) convertView.findViewById(R.id.yqd_ll);
            viewHolder.order_dqrry = (LinearLayout) convertView.findViewById(R.id.order_dqrry);
            viewHolder.order_dwx_ll = (LinearLayout) convertView.findViewById(R.id.order_dwx_ll);
            viewHolder.ywc_ll = (LinearLayout) convertView.findViewById(R.id.ywc_ll);
            viewHolder.order_dzf = (LinearLayout) convertView.findViewById(R.id.order_dzf);
            viewHolder.order_pj_ll = (LinearLayout) convertView.findViewById(R.id.order_pj_ll);
            viewHolder.item_money = (TextView) convertView.findViewById(R.id.item_money);
            viewHolder.mile = (TextView) convertView.findViewById(R.id.mile);
            viewHolder.order_evaluate = (RelativeLayout) convertView.findViewById(R.id.order_evaluate);
            viewHolder.order_pay = (RelativeLayout) convertView.findViewById(R.id.order_pay);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.engineer_name = (TextView) convertView.findViewById(R.id.engineer_name);
            viewHolder.engineer_phone = (TextView) convertView.findViewById(R.id.engineer_phone);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.cancel_order_rl = (RelativeLayout) convertView.findViewById(R.id.cancel_order_rl);
            viewHolder.cancel_01 = (RelativeLayout) convertView.findViewById(R.id.cancel_01);
            viewHolder.call1 = (RelativeLayout) convertView.findViewById(R.id.call1);
            viewHolder.call2 = (RelativeLayout) convertView.findViewById(R.id.call2);
            viewHolder.call3 = (RelativeLayout) convertView.findViewById(R.id.call3);
            viewHolder.call4 = (RelativeLayout) convertView.findViewById(R.id.call4);
            viewHolder.change_people = (RelativeLayout) convertView.findViewById(R.id.change_people);
            viewHolder.ensure_people = (RelativeLayout) convertView.findViewById(R.id.ensure_people);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        //预约时间
        try {
            // Expects timestamps shaped like yyyy-MM-dd HH:mm:ss. For a 19-character value, the
            // first 16 characters keep the date through the minutes, and characters 11 to 16 of
            // the end keep only HH:mm, which gives date HH:mm至HH:mm.
            startime = row.getReservationStart().substring(0, 16);
            endtime = row.getReservationEnd().substring(11, 16);
            viewHolder.time.setText(startime + "至" + endtime);
        } catch (Exception e) {
            e.printStackTrace();
            // A null or too-short timestamp throws inside the try block (NullPointerException or
            // StringIndexOutOfBoundsException), so the raw values are shown instead. String
            // concatenation prints a null value as the text null.
            viewHolder.time.setText(row.getReservationStart() + "至" + row.getReservationEnd());
        }
        //品目+型号
        viewHolder.item_name.setText(row.getCategoryName() + row.getModel());
        //已联系的维修人员名称 手机号
        viewHolder.engineer_name.setText(row.getEngineerName());
        viewHolder.engineer_phone.setText(row.getEngineerMobile());
        //里程
        viewHolder.mile.setText(row.getDistance() + "km");
        //下单时间
        if(TextUtils.isEmpty(row.getCreateDate()) || row.getCreateDate().length()<16){
            // A null, empty or shorter-than-16 date is shown unchanged, which avoids the substring
            // exception. Any longer date is cut to the date plus hours and minutes.
            viewHolder.date.setText(row.getCreateDate());
        }else{
            viewHolder.date.setText(row.getCreateDate().substring(0, 16));
        }
        //便民集市价格
        viewHolder.item_money.setText("(¥"+row.getTotalAmount()+")");
        // Price and distance are made visible again before the switch because a reused row may
        // still have them hidden from an earlier status. Each case then hides what it does not
        // need.
        viewHolder.item_money.setVisibility(View.VISIBLE);
        viewHolder.mile.setVisibility(View.VISIBLE);
        //订单状态
        switch (row.getOrderStatus()) {

            // Awaiting contact has no engineer yet, so the engineer block, price and distance are
            // hidden and only the cancel panel shows.
            case "0"://已申请  待联系
                viewHolder.order_status.setImageResource(R.drawable.util_dsl);//待受理
                viewHolder.engineer_detail_rl.setVisibility(View.GONE);//已联系维修人员BANNER
                viewHolder.item_money.setVisibility(View.GONE);//便民集市费用
                viewHolder.mile.setVisibility(View.GONE);//里程
                viewHolder.cancel_order_rl.setVisibility(View.VISIBLE);//(待受理) CANCEL与RELE BANNER
                viewHolder.yqd_ll.setVisibility(View.GONE);//(尽快联系) CANCEL与RELE BANNER
                viewHolder.order_dqrry.setVisibility(View.GONE);//排除
                viewHolder.order_dwx_ll.setVisibility(View.GONE);//排除
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                break;
            // Engineer contacted: the engineer block and the yqd_ll panel show, the price is
            // hidden and the distance stays visible.
            case "1"://已联系
                viewHolder.order_status.setImageResource(R.drawable.util_slz);//已联系
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.VISIBLE);

                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.GONE);
                viewHolder.item_money.setVisibility(View.GONE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Awaiting confirmation of the engineer shows the order_dqrry panel, which holds the
            // confirm and change-person buttons wired up below.
            case "2"://待确认人员
                viewHolder.order_status.setImageResource(R.drawable.util_dqr);//待确认
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.item_money.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.VISIBLE);
                viewHolder.order_dwx_ll.setVisibility(View.GONE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Statuses 3 and 4 show the same order_dwx_ll panel, and tapping it dials the
            // engineer. The two differ only in their icon.
            case "3"://待维修
                viewHolder.order_status.setImageResource(R.drawable.util_pgz);//评估中
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.item_money.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.VISIBLE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            case "4"://维修中
                viewHolder.item_money.setVisibility(View.GONE);
                viewHolder.order_status.setImageResource(R.drawable.util_wxz);//维修中
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.VISIBLE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Awaiting evaluation keeps the price and distance visible and shows the evaluation
            // panel.
            case "6"://待评价
                viewHolder.order_status.setImageResource(R.drawable.util_dpj_im);//待评价
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.GONE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.VISIBLE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                viewHolder.order_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入评价界面
                        Intent intent=new Intent(mContext,OrderEvaluateActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            // Completed shows the ywc_ll panel, and tapping it dials the engineer. Price and
            // distance stay visible.
            case "7"://已完成
                viewHolder.order_status.setImageResource(R.drawable.util_ywc_im);//已完成
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.VISIBLE);
                viewHolder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Cancelled hides every action panel, the engineer block, the price and the distance,
            // so only the basic order text is left.
            case "8"://已取消
                viewHolder.item_money.setVisibility(View.GONE);
                viewHolder.order_status.setImageResource(R.drawable.util_yqx_im);//已取消
                viewHolder.cancel_order_rl.setVisibility(View.GONE);
                viewHolder.yqd_ll.setVisibility(View.GONE);
                viewHolder.order_dqrry.setVisibility(View.GONE);
                viewHolder.order_dwx_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.order_dzf.setVisibility(View.GONE);
                viewHolder.order_pj_ll.setVisibility(View.GONE);
                viewHolder.ywc_ll.setVisibility(View.GONE);
                viewHolder.engineer_detail_rl.setVisibility(View.GONE); //已联系维修人员和BANNER
                viewHolder.mile.setVisibility(View.GONE);
                break;
        }

        // The listener reads row.getOrderStatus() at tap time on the same row object the request
        // callbacks change, so a status rewritten on success decides the target screen even before
        // a redraw. Every startActivityForResult branch casts mContext to Activity, so the adapter
        // must be built with an Activity context. Results come back under request code 10000.
        viewHolder.order_market_detail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                switch (row.getOrderStatus()) {
                    // Orders not yet taken open the market detail screen with status, position and
                    // id, and without coordinates.
                    case "0"://已申请  待联系
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    // Statuses 1, 2, 3, 4, 6 and 7 all open the same detail screen with status,
                    // position, coordinates and id. Status 6 also adds engineerId.
                    case "1"://已联系
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    case "2"://待确认人员
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    case "3"://待维修
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    case "4"://维修中
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    case "6"://待评价
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("engineerId", row.getEngineerId())
                                .putExtra("id", row.getId()), 10000);
                        break;
                    case "7"://已完成
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderBankDetailsDoActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("position", position)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("id", row.getId()), 10000);
                        break;
                    // Cancelled orders use plain startActivity, so no result comes back and no
                    // position is sent.
                    case "8"://已取消
                        //便民集市中,已取消的订单可以跳转到图文详情进行再次下单
                        mContext.startActivity(new Intent(mContext, OrderMarketDetailsActivity.class)
                                .putExtra("OrderStatus", row.getOrderStatus())
                                .putExtra("id", row.getId()));
                        break;
                }
            }
        });
        // Every bind attaches new onAction instances that hold this position, so a reused view
        // never acts on the order it showed before. One handler class serves every button and
        // tells them apart by view id.
        viewHolder.order_evaluate.setOnClickListener(new onAction(position));//评价
        viewHolder.cancel_order_rl.setOnClickListener(new onAction(position));//取消订单
        viewHolder.cancel_01.setOnClickListener(new onAction(position));//维修中界面取消订单
        viewHolder.order_dwx_ll.setOnClickListener(new onAction(position));//待维修打电话
        viewHolder.call1.setOnClickListener(new onAction(position));//已联系维修人员打电话
        viewHolder.call2.setOnClickListener(new onAction(position));//已联系维修人员打电话2
        viewHolder.call3.setOnClickListener(new onAction(position));//已联系维修人员打电话3
        viewHolder.call4.setOnClickListener(new onAction(position));//已联系维修人员打电话4
        viewHolder.ywc_ll.setOnClickListener(new onAction(position));//已完成电话
        viewHolder.change_people.setOnClickListener(new onAction(position));//换人
        viewHolder.order_pay.setOnClickListener(new onAction(position));//支付
        viewHolder.order_pay.setOnClickListener(new onAction(position));//支付
        viewHolder.order_evaluate.setOnClickListener(new onAction(position));//评价
        viewHolder.ensure_people.setOnClickListener(new onAction(position));//确认维修人员

        return convertView;
    }

    /**
     * Holds the child views of one row so reused rows skip findViewById. Every field is set when
     * the row is first inflated.
     */
    class Holder {
        private LinearLayout order_market_detail;
        private LinearLayout yqd_ll, order_dqrry, order_dwx_ll, ywc_ll, order_dzf, order_pj_ll;
        private ImageView order_status;
        private RelativeLayout cancel_order_rl,cancel_01, order_pay,order_evaluate,call1,call2,call3,call4,change_people,ensure_people;
        private TextView item_name,engineer_name,
                mile,item_money,engineer_phone,time,date;
        private LinearLayout engineer_detail_rl;
    }

    /**
     * Holds the bound position and looks the order up in list only when clicked, so the list must
     * still have that index at tap time.
     */
    class onAction implements View.OnClickListener {
        private int position;

        public onAction(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Dispatch is by view id, so a view whose id has no case does nothing.
            switch (v.getId()) {
                //取消订单
                case R.id.cancel_order_rl://待受理
                // Both cancel buttons share one path, and the reason text handed to onConfirm
                // becomes cancelReason in orderCancel for this position.
                case R.id.cancel_01://维修中
                    MyDialog cancelDialog = new MyDialog();
                    cancelDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                        @Override
                        public void onConfirm(String content) {
                            orderCancel(position,content);
                        }
                    });
                    MyDialog.dialogCancelOrder(mContext);
                    break;

                //拨打电话
                case R.id.call1:
                case R.id.call2:
                case R.id.order_dwx_ll:
                case R.id.call3:
                case R.id.call4:
                case R.id.ywc_ll:
                    // Every call button dials the order's engineerMobile, whichever panel it sits
                    // in.
                    MyUtils.call(mContext, list.get(position).getEngineerMobile());
                    break;
                //确认维修人员
                case R.id.ensure_people:
                    MyDialog confirmDialog = new MyDialog();
                    confirmDialog.setOnConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming collects no text; Confirm sends only the order id.
                            Confirm(position);
                        }
                    });
                    MyDialog.dialogSureRepairPeople(mContext);
                    break;
                //更换维修人员
                case R.id.change_people:
                    MyDialog changeDialog = new MyDialog();
                    changeDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                        @Override
                        public void onConfirm(String content) {
                            // The text from the dialog is sent as changeReason.
                            changeEngineer(position,content);
                        }
                    });
                    MyDialog.dialogChangeRepairPeople(mContext);
                    break;

                case R.id.order_pay://支付
                    // Payment only shows a toast and sends no request.
                    ToastUtils.show("支付");
                    break;
                case R.id.order_evaluate://评价
                    //进入评价界面
                    Bundle bundle = new Bundle();
                    // The bundle sends the order id as orderId, the engineer id under the plain id
                    // key, and memberId. It is launched with position and request code 10000, like
                    // the detail screens.
                    bundle.putString("orderId", list.get(position).getId());
                    bundle.putString("id", list.get(position).getEngineerId());
                    bundle.putString("memberId", list.get(position).getMemberId());

                    ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderEvaluateActivity.class).putExtras(bundle).putExtra("position", position), 10000);
                    break;
            }
        }
    }

    /**
     * 点击取消订单
     */
    private void orderCancel(final int position, String content) {
        // The row object is taken before the request, and the success callback updates that
        // object. Status 8 then makes the redraw hide every action panel, the engineer block, the
        // price and the distance.
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String,String> params=new HashMap<>();
        params.put("id",list.get(position).getId());
        params.put("cancelReason",content);
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.OrderCancel)
                .build().execute(new PostCall.RequestResult<BaseBean>(){
            @Override
            public void successful(String result, int id, BaseBean bean) {
                ToastUtils.show("取消成功");
                row.setOrderStatus("8");
                notifyDataSetChanged();
            }

            // Failure is silent: the row keeps its status and nothing is shown.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },BaseBean.class);

    }

    /**
     * 换人
     */
    private void changeEngineer(final int position, String content){
        // Sends id and changeReason. On success, status 0 returns the row to the awaiting-contact
        // layout, where only the cancel panel shows.
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String,String> params=new HashMap<>();
        params.put("id",list.get(position).getId());
        params.put("changeReason",content);
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.ChangeEngineer)
                .build().execute(new PostCall.RequestResult<BaseBean>(){

            @Override
            public void successful(String result, int id, BaseBean bean) {
                ToastUtils.show("提交成功");
                row.setOrderStatus("0");
                notifyDataSetChanged();
            }

            // On failure nothing changes, and the row keeps its current panels.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },BaseBean.class);

    }

    /**
     * 确认维修人员
     */
    private void Confirm(final int position){
        // Sends only the order id. On success, status 3 makes the redraw swap the confirm panel
        // for the order_dwx_ll panel that dials the engineer.
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String,String> params=new HashMap<>();
        params.put("id",list.get(position).getId());
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.MemberConfirm)
                .build().execute(new PostCall.RequestResult<BaseBean>(){
            @Override
            public void successful(String result, int id, BaseBean bean) {
                    ToastUtils.show("确认成功");
                    row.setOrderStatus("3");
                    notifyDataSetChanged();
            }
            // Failure leaves the row and its panels unchanged.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },BaseBean.class);

    }
}
