/*
 * Feeds an AdapterView with the member's repair orders, one row per OrderBean.DataBean.RowsBean,
 * and turns each row's order-status string "0" to "8" into a status icon plus one visible action
 * panel. getView binds the text fields, picks the panel through a switch on the status, and wires
 * a row click that opens a details screen chosen by status, plus per-button onAction listeners.
 * Those listeners dial the engineer, open the evaluate or pay screen, or show a dialog whose
 * confirmation runs orderCancel, changeEngineer or Confirm. Each of these three posts the order id
 * to the server and, on success, edits the shared list in place and calls notifyDataSetChanged so
 * the rows redraw. Coordinates given to setLocation are forwarded to the detail and pay screens.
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
import com.jalsafen.user.activity.personal.OrderEvaluateActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderMarketPayActivity;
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
 * mContext is cast to Activity by every click that calls startActivityForResult, so the adapter
 * must be built with an Activity context or those clicks throw ClassCastException. The list, lat
 * and lon fields are read when a click fires, not when the row is bound.
 */
public class PersonalOrderMarketAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: orderCancel removes elements from it and changeEngineer and
     * Confirm change element status, so the caller's list sees the same edits.
     */
    private List<OrderBean.DataBean.RowsBean> list;
    private Context mContext;

    public PersonalOrderMarketAdapter(List<OrderBean.DataBean.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Both start as empty strings and stay so until setLocation runs; they are sent as the "lat"
     * and "lon" extras for statuses "1" to "7" and for the pay screen.
     */
    private String lat = "";
    private String lon = "";

    /**
     * Binds nothing to views; the new values take effect on the next click because the listeners
     * read the fields at click time.
     */
    public void setLocation(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards or the
     * visible rows keep showing the old data.
     */
    public void setList(List<OrderBean.DataBean.RowsBean> list) {
        this.list = list;

    }

    /**
     * The list must be non-null from construction onward, since this and getView call into it
     * directly.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the index, so after orderCancel removes a row the ids of all later rows shift
     * down by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the row at position into a recycled or newly inflated view and rewires every listener
     * on each call, so listeners always carry the current position and row rather than those of an
     * earlier binding.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final OrderBean.DataBean.RowsBean row = list.get(position);
        // View-holder pattern: the findViewById lookups run only when a view is first inflated,
        // and reused views get their Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means the layout_* attributes on the item's root
            // element are not applied by the inflater.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_order, null);
            holder.order_status = (ImageView) convertView.findViewById(R.id.order_status);
            //工程师信息条
            holder.engineer_detail_rl = (LinearLayout) convertView.findViewById(R.id.engineer_detail_rl);
            //部分整体区域
            holder.order_market_detail = (LinearLayout) convertView.findViewById(R.id.order_market_detail);
            //已抢单
            holder.yqd_ll = (LinearLayout) convertView.findViewById(R.id.yqd_ll);
            //已完成
            holder.ywc_ll = (LinearLayout) convertView.findViewById(R.id.ywc_ll);
            //待确认
            holder.order_dqrry = (LinearLayout) convertView.findViewById(R.id.order_dqrry);
            //待维修
            holder.order_dwx_ll = (LinearLayout) convertView.findViewById(R.id.order_dwx_ll);
            //待支付
            holder.order_dzf = (LinearLayout) convertView.findViewById(R.id.order_dzf);
            //待评价
            holder.order_pj_ll = (LinearLayout) convertView.findViewById(R.id.order_pj_ll);

            //金额
            holder.item_money = (TextView) convertView.findViewById(R.id.item_money);
            //距离
            holder.mile = (TextView) convertView.findViewById(R.id.mile);
            //品牌和型号
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            //工程师姓名
            holder.engineer_name = (TextView) convertView.findViewById(R.id.engineer_name);
            //工程师手机号
            holder.engineer_phone = (TextView) convertView.findViewById(R.id.engineer_phone);
            //服务时间
            holder.time = (TextView) convertView.findViewById(R.id.time);
            //下单日期
            holder.date = (TextView) convertView.findViewById(R.id.date);
            //去评价
            holder.order_evaluate = (RelativeLayout) convertView.findViewById(R.id.order_evaluate);
            //去支付
            holder.order_pay = (RelativeLayout) convertView.findViewById(R.id.order_pay);
            //待抢单取消按钮
            holder.cancel_order_rl = (RelativeLayout) convertView.findViewById(R.id.cancel_order_rl);
            holder.cancel_01 = (RelativeLayout) convertView.findViewById(R.id.cancel_01);

            holder.call1 = (RelativeLayout) convertView.findViewById(R.id.call1);
            holder.call2 = (RelativeLayout) convertView.findViewById(R.id.call2);
            holder.call3 = (RelativeLayout) convertView.findViewById(R.id.call3);
            holder.call4 = (RelativeLayout) convertView.findViewById(R.id.call4);
            holder.change_people = (RelativeLayout) convertView.findViewById(R.id.change_people);
            holder.ensure_people = (RelativeLayout) convertView.findViewById(R.id.ensure_people);

            // Stores the holder so a later getView call for a recycled view can skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Expects timestamps laid out as date, space, time with seconds; for 19-character strings
        // the start keeps its first 16 characters (date plus hour:minute) and the end keeps
        // characters 11 to 15 (hour:minute only), joined by the "至" separator.
        try {
            String startime = row.getReservationStart().substring(0, 16);
            String endtime = row.getReservationEnd().substring(11, 16);
            holder.time.setText((startime + "至" + endtime));
        } catch (Exception e) {
            e.printStackTrace();
            holder.time.setText((row.getReservationStart() + "至" + row.getReservationEnd()));
        }
        // Category and model are joined with no separator, and a null model appears as the text
        // "null".
        holder.item_name.setText(row.getCategoryName() + row.getModel());
        holder.engineer_name.setText(row.getEngineerName());
        holder.engineer_phone.setText(row.getEngineerMobile());
        // The distance is shown as given by the server with a "km" suffix; statuses "0" and "8"
        // hide it below.
        holder.mile.setText(row.getDistance() + "km");
        // Trims the creation time to 16 characters only when it has at least that many; shorter or
        // empty values are shown unchanged.
        if (!TextUtils.isEmpty(row.getCreateDate()) && row.getCreateDate().length() >= 16) {
            holder.date.setText(row.getCreateDate().substring(0, 16));
        } else
            holder.date.setText(row.getCreateDate());
        // The amount is wrapped as "(¥" + amount + ")", but the switch below only leaves it
        // visible for statuses "5", "6" and "7".
        holder.item_money.setText("(¥" + row.getTotalAmount() + ")");
        // recycled views may have the distance hidden by an earlier row
        holder.mile.setVisibility(View.VISIBLE);
//        如果状态为已下单的话隐藏掉工程师信息
        switch (row.getOrderStatus()) {
            // Status "0": no engineer is assigned yet, so the engineer bar, amount and distance
            // are hidden and only the cancel button is shown.
            case "0":
                holder.order_status.setImageResource(R.drawable.util_dsl);
                holder.engineer_detail_rl.setVisibility(View.GONE);
                holder.item_money.setVisibility(View.GONE);
                holder.mile.setVisibility(View.GONE);
                holder.cancel_order_rl.setVisibility(View.VISIBLE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);
                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                break;
            // Status "1": shows the engineer bar and the yqd_ll panel; the amount stays hidden
            // until payment is due.
            case "1":
                holder.item_money.setVisibility(View.GONE);
                holder.order_status.setImageResource(R.drawable.util_slz);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.VISIBLE);

                holder.order_dqrry.setVisibility(View.GONE);
                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Status "2": shows the order_dqrry panel, which holds the change_people and
            // ensure_people buttons handled in onAction.
            case "2":
                holder.item_money.setVisibility(View.GONE);
                holder.order_status.setImageResource(R.drawable.util_dqr);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);

                holder.order_dqrry.setVisibility(View.VISIBLE);
                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Statuses "3" and "4" show the same order_dwx_ll panel and differ only in the icon;
            // tapping that panel dials the engineer.
            case "3":
                holder.item_money.setVisibility(View.GONE);
                holder.order_status.setImageResource(R.drawable.util_pgz);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.VISIBLE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            case "4":
                holder.item_money.setVisibility(View.GONE);
                holder.order_status.setImageResource(R.drawable.util_wxz);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.VISIBLE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Status "5" is the first status to show the amount, alongside the order_dzf panel
            // with the pay button.
            case "5":
                holder.item_money.setVisibility(View.VISIBLE);
                holder.order_status.setImageResource(R.drawable.util_dzf);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.VISIBLE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Status "6" keeps the amount visible and shows the order_pj_ll panel with the
            // evaluate button.
            case "6":
                holder.item_money.setVisibility(View.VISIBLE);
                holder.order_status.setImageResource(R.drawable.util_dpj_im);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.VISIBLE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Amount stays visible; ywc_ll is set GONE and then VISIBLE, and the later call
            // decides, so the panel is shown.
            case "7":
                //已评价
                holder.item_money.setVisibility(View.VISIBLE);
                holder.order_status.setImageResource(R.drawable.util_ywc_im);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.VISIBLE);
                holder.engineer_detail_rl.setVisibility(View.VISIBLE);
                break;
            // Status "8" hides the distance as well, overriding the reset to VISIBLE made before
            // the switch.
            case "8":
                //已取消
                holder.item_money.setVisibility(View.GONE);
                holder.order_status.setImageResource(R.drawable.util_yqx_im);
                holder.cancel_order_rl.setVisibility(View.GONE);

                holder.yqd_ll.setVisibility(View.GONE);
                holder.order_dqrry.setVisibility(View.GONE);

                holder.order_dwx_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.order_dzf.setVisibility(View.GONE);
                holder.order_pj_ll.setVisibility(View.GONE);
                holder.ywc_ll.setVisibility(View.GONE);
                holder.engineer_detail_rl.setVisibility(View.GONE);
                holder.mile.setVisibility(View.GONE);
                break;
        }
        // The anonymous listener captures the final row and position from this binding; the target
        // screen and extras depend on the status read at click time from that same row object.
        holder.order_market_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (row.getOrderStatus()) {
                    // Status "0" sends no coordinates, unlike statuses "1" to "7".
                    case "0"://待抢工单  已下单
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)

                                        .putExtra("id",row.getId())
                                , 10000);
                        break;
                    // Statuses "0" and "1" open OrderMarketDetailsActivity; statuses "2" to "7"
                    // open OrderMarketDetailsDoActivity. All of them use request code 10000 and
                    // carry the row's position.
                    case "1"://服务中工单
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)

                                        .putExtra("id",row.getId())

                                        , 10000);
                        break;
                    // Statuses "2" to "7" send the same extras, except that status "6" also adds
                    // the engineer id.
                    case "2"://待确认
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)
                                        .putExtra("id",row.getId())
                                , 10000);

                        break;
                    case "3"://待维修
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)

                                        .putExtra("id",row.getId())
                                , 10000);

                        break;
                    case "4"://维修中
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)

                                        .putExtra("id",row.getId())
                                , 10000);
                        break;
                    case "5"://待支付
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)

                                        .putExtra("id",row.getId())
                                , 10000);
                        break;
                    // The only row-click branch that sends "engineerId".
                    case "6"://待评价
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)
                                        .putExtra("engineerId",row.getEngineerId())

                                        .putExtra("id",row.getId())
                                , 10000);
                        break;
                    case "7"://已完成
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketDetailsDoActivity.class)
                                        .putExtra("OrderStatus",row.getOrderStatus())
                                        .putExtra("position",position)
                                        .putExtra("lat",lat)
                                        .putExtra("lon",lon)
                                        .putExtra("id",row.getId())
                                , 10000);
                        break;
                    // Cancelled orders open the details screen with startActivity, so no result
                    // comes back and neither position nor coordinates are sent.
                    case "8"://已取消
                        mContext.startActivity(new Intent(mContext, OrderMarketDetailsActivity.class)
                                .putExtra("OrderStatus",row.getOrderStatus())
                                .putExtra("id",row.getId())
                        );
                        break;
                }
            }
        });
        // A new onAction is created for each button on every bind, each holding this row's
        // position.
        holder.order_evaluate.setOnClickListener(new onAction(position));


        //取消订单按钮  待下单
        holder.cancel_order_rl.setOnClickListener(new onAction(position));
        holder.cancel_01.setOnClickListener(new onAction(position));

        holder.order_dwx_ll.setOnClickListener(new onAction(position));
        holder.call1.setOnClickListener(new onAction(position));
        holder.call2.setOnClickListener(new onAction(position));
        holder.call3.setOnClickListener(new onAction(position));
        holder.call4.setOnClickListener(new onAction(position));
        holder.ywc_ll.setOnClickListener(new onAction(position));

        holder.change_people.setOnClickListener(new onAction(position));

        holder.order_pay.setOnClickListener(new onAction(position));
        holder.order_evaluate.setOnClickListener(new onAction(position));
        holder.ensure_people.setOnClickListener(new onAction(position));


        return convertView;
    }

    /**
     * One listener class for all row buttons, dispatching on the clicked view's id. It stores only
     * the index and re-reads list.get(position) when clicked, so it uses whatever element sits at
     * that index at click time.
     */
    class onAction implements View.OnClickListener {
        private int position;

        public onAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The dialog listener hands the text entered by the user to changeEngineer as the
                // change reason.
                case R.id.change_people:
                    //更换服务人员
                    final MyDialog changeDialog = new MyDialog();
                    changeDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                        @Override
                        public void onConfirm(String content) {
                            changeEngineer(position, content);
                        }
                    });
                    MyDialog.dialogChangeRepairPeople(mContext);
                    break;
                // Both cancel buttons share one path; the entered text becomes the cancelReason
                // sent by orderCancel.
                case R.id.cancel_order_rl:
                case R.id.cancel_01:
                    final MyDialog cancelDialog = new MyDialog();
                    cancelDialog.setOnConfirmListenerWithText(new OnConfirmListenerWithText() {
                        @Override
                        public void onConfirm(String content) {
                            orderCancel(position, content);
                        }
                    });
                    MyDialog.dialogCancelOrder(mContext);
                    break;
                //电话联系
                case R.id.call1:
                case R.id.call2:
                case R.id.call3:
                case R.id.call4:
                    //修车小哥的电话
                case R.id.order_dwx_ll:
                    //已完成订单
                case R.id.ywc_ll:
                    // All four call buttons, and the order_dwx_ll and ywc_ll panels themselves,
                    // fall through to this line and pass the engineer's mobile number to
                    // MyUtils.call.
                    MyUtils.call(mContext, list.get(position).getEngineerMobile());
                    break;
                //去评价
                case R.id.order_evaluate:
                    // The key "orderId" carries the order id while "id" carries the engineer id,
                    // and the member id is added too; position is put on the Intent outside the
                    // bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(position).getId());
                    bundle.putString("id", list.get(position).getEngineerId());
                    bundle.putString("memberId", list.get(position).getMemberId());
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderEvaluateActivity.class)
                            .putExtras(bundle)
                            .putExtra("position", position)
                            , 10000);
                    break;
                //去支付
                case R.id.order_pay:
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderMarketPayActivity.class)
                            .putExtra("lat", lat)
                            .putExtra("lon", lon)
                            .putExtra("position", position)
                            .putExtra("id", list.get(position).getId())
                            , 10000);
                    break;
                //确认服务人员
                case R.id.ensure_people:
                    // The plain OnConfirmListener takes no text; confirming runs Confirm for this
                    // row.
                    final MyDialog confirmDialog = new MyDialog();
                    confirmDialog.setOnConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Confirm(position);
                        }
                    });
                    MyDialog.dialogSureRepairPeople(mContext);
                    break;
            }

        }
    }

    /**
     * Cancels the order on the server. The row object is captured before the request so that
     * success removes that exact element even if indexes have shifted in the meantime.
     */
    private void orderCancel(final int position, String content) {
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", list.get(position).getId());
        params.put("cancelReason", content);
        // Posts the order id and the reason to ServerUrl.OrderCancel and parses the reply as
        // BaseBean.
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.OrderCancel)
                .build()
                .execute(new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean bean) {
                        ToastUtils.show("取消成功");
                        // Removes by object rather than by index, so the removal matches the
                        // captured row even if the list has been reordered or shortened since the
                        // click.
                        list.remove(row);
                        notifyDataSetChanged();
                    }

                    // On failure the list and views stay unchanged and no message is shown from
                    // here.
                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class);
    }

    /**
     * Asks the server to replace the engineer, sending the order id and the reason text to
     * ServerUrl.ChangeEngineer.
     */
    private void changeEngineer(final int position, String content) {
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", list.get(position).getId());
        params.put("changeReason", content);
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.ChangeEngineer)
                .build()
                .execute(new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean bean) {
                        ToastUtils.show("提交成功");

                        // Resets the local status to "0" so that on redraw the row shows the
                        // unassigned layout (no engineer bar, cancel button visible) without
                        // fetching the list again.
                        row.setOrderStatus("0");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class);
    }

    /**
     * Confirms the proposed engineer by posting only the order id to ServerUrl.MemberConfirm.
     */
    private void Confirm(final int position) {
        final OrderBean.DataBean.RowsBean row = list.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", list.get(position).getId());
        PostCalls.post()
                .setContext(mContext)
                .setParams(params)
                .setUrl(ServerUrl.MemberConfirm)
                .build()
                .execute(new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean bean) {
                        ToastUtils.show("确认成功");

                        // Moves the local status to "3", so the redraw shows the order_dwx_ll
                        // panel and its call button in place of the confirmation panel.
                        row.setOrderStatus("3");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class);

    }

    /**
     * Caches every view getView touches, so a recycled row needs no further findViewById calls;
     * one instance is stored in each inflated view's tag.
     */
    class Holder {
        //工程师信息条
        private LinearLayout engineer_detail_rl;
        //部分整体区域
        private LinearLayout order_market_detail;
        //已抢单
        private LinearLayout yqd_ll;
        //已完成
        private LinearLayout ywc_ll;
        //待确认
        private LinearLayout order_dqrry;
        //待维修
        private LinearLayout order_dwx_ll;
        //待支付
        private LinearLayout order_dzf;
        //待评价
        private LinearLayout order_pj_ll;

        //金额
        private TextView item_money;
        //距离
        private TextView mile;
        //品牌和型号
        private TextView item_name;
        //工程师姓名
        private TextView engineer_name;
        //工程师手机号
        private TextView engineer_phone;
        //服务时间
        private TextView time;
        //下单日期
        private TextView date;
        //去评价
        private RelativeLayout order_evaluate;
        //去支付
        private RelativeLayout order_pay;
        //待抢单取消按钮
        private RelativeLayout cancel_order_rl;
        /**
         * Handled exactly like cancel_order_rl in onAction, opening the same cancel dialog.
         */
        private RelativeLayout cancel_01;
        //更换、确认服务人员
        private RelativeLayout change_people;
        private RelativeLayout ensure_people;

        //各种电话号码
        private RelativeLayout call1;
        /**
         * call1 to call4 all take the same branch in onAction and dial the same engineer mobile
         * number.
         */
        private RelativeLayout call2;
        private RelativeLayout call3;
        private RelativeLayout call4;
        //订单状态
        private ImageView order_status;


    }
}
