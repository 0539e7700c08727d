/*
 * Shows one device's details, which arrive as intent extras, then lists the service-order records
 * that the server returns for that device's product id. initView reads the extras, fills the
 * header views, attaches MyAdapter to a still-empty list and installs a scroll listener, and only
 * then calls getData. The network callback passes the result to upView, which writes the header
 * address and appends the records to the shared list that MyAdapter reads. While the list scrolls,
 * the arrow image is rotated to point down at the end of the list and restored at the top.
 */
package com.jalsafen.user.activity.personal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.OrderHistoryBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class PersonalEquipmentDetailsActivity extends BaseActivityABS implements View.OnClickListener {

    private ImageView img_to_down;
    /**
     * Reused for both arrow rotations; setRotate replaces any earlier rotation rather than adding
     * to it, so each idle event starts from the angle it passes.
     */
    private Matrix matrix = new Matrix();
    private boolean isDown = true;
    private ListView listview;
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Overwritten from the intent extras in initView; date is then cut to its first 10 characters.
     */
    private String sn = "", model = "", type = "", brand = "", date = "",statu="",id="";
    private TextView tv_model, tv_brand, tv_type, sn_code, made_date,address;
    private ImageView equ_status;
    private MyAdapter myAdapter;
    /**
     * Shared state: upView appends to it and MyAdapter reads it on every call, so it must be
     * created before the adapter is attached.
     */
    private List<OrderHistoryBean.DataBean> list;


    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_equipment_details_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        // These extra keys must match the ones the launching screen puts into the intent.
        sn = getIntent().getStringExtra("snS");
        model = getIntent().getStringExtra("modelS");
        type = getIntent().getStringExtra("typeS");
        brand = getIntent().getStringExtra("brandS");
        date = getIntent().getStringExtra("dateS");
        statu=getIntent().getStringExtra("statu");
        id=getIntent().getStringExtra("id");
        // Type and model are joined with no separator, so type "Pump" and model "A1" give the
        // title "PumpA1".
        setTitle(type+model);
        // A 19-character timestamp keeps only characters 0–9; a string of 10 characters or fewer
        // is shown as is.
        if (date.length() >= 10) {
            date = date.substring(0, 10);
        }

        list = new ArrayList<>();
        listview = (ListView) findViewById(R.id.listview);
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        address=(TextView)findViewById(R.id.address);
        equ_status=(ImageView)findViewById(R.id.equ_status);
        made_date=(TextView)findViewById(R.id.made_date);
        sn_code=(TextView)findViewById(R.id.sn_code);
        tv_model=(TextView) findViewById(R.id.tv_model);
        tv_type=(TextView) findViewById(R.id.tv_type);
        tv_brand=(TextView) findViewById(R.id.tv_brand);
        tv_brand.setText(brand);
        tv_type.setText(type);
        tv_model.setText(model);
        sn_code.setText(sn);
        made_date.setText(date);
        // Only the exact value "0" selects the util_yiguobao badge; any other value shows
        // util_weiguobao.
        if (statu.equals("0")){
            equ_status.setImageDrawable(getResources().getDrawable(R.drawable.util_yiguobao));
        }else {
            equ_status.setImageDrawable(getResources().getDrawable(R.drawable.util_weiguobao));
        }

        img_to_down = (ImageView) findViewById(R.id.img_to_down);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 停止滑动
                        scrollFlag = false;
                        if (listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
                            // The bitmap is taken fresh from the drawable each time, so rotations
                            // never pile up across scroll events.
                            Bitmap bmp = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.util_ycy_top))
                                    .getBitmap();
                            matrix.setRotate(180);
                            // createBitmap with the matrix returns a new rotated copy, so the
                            // drawable's own bitmap is left unchanged.
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                                    .getHeight(), matrix, true);
                            img_to_down.setImageBitmap(bmp);
                        }
                        // Rotating by 360 is the same as no rotation and restores the original
                        // arrow. If every row fits on screen, both checks pass and this one runs
                        // second, so the unrotated arrow is what stays.
                        if (listview.getFirstVisiblePosition() == 0) {
                            Bitmap bmp = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.util_ycy_top))
                                    .getBitmap();
                            matrix.setRotate(360);
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                                    .getHeight(), matrix, true);
                            img_to_down.setImageBitmap(bmp);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:// 手指拖动滚动
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_FLING:// 惯性滚动
                        scrollFlag = false;
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Runs last, so the views and adapter that upView writes to already exist when the
        // response arrives.
        getData();
    }

    private void getData(){
        HashMap<String,String>map=new HashMap<>();
        // The "id" extra is sent as productId.
        map.put("productId",id);
        PostCall.call(this, ServerUrl.OrderHistory, map, new PostCall.RequestResult<OrderHistoryBean>() {
            @Override
            public void successful(String responseString, int id, OrderHistoryBean result) {
                upView(result);
            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, OrderHistoryBean.class, false, false);
    }

    private void upView(OrderHistoryBean bean){
        // The header address comes from the first record only; with zero records it is left as it
        // was.
        if (bean.getData().size()>0){
            address.setText(bean.getData().get(0).getProvinceName()+bean.getData().get(0).getCityName()+bean.getData().get(0).getAreaName()+bean.getData().get(0).getAddress());
        }
        // Appends rather than replaces, so each further call adds its records after the ones
        // already shown.
        list.addAll(bean.getData());
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        img_to_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }

    /**
     * Reads the activity's list directly, and getItemId is simply the row position.
     */
    class MyAdapter extends BaseAdapter {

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
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h = null;
            OrderHistoryBean.DataBean bean=list.get(position);
            // Holder pattern: a row is inflated and its child views looked up only once, then
            // cached in the view's tag for recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(PersonalEquipmentDetailsActivity.this)
                        .inflate(R.layout.item_personalequipment, null);
                h = new Holder();
                h.view01=(View)convertView.findViewById(R.id.view01);
                h.view02=(View)convertView.findViewById(R.id.view02);
                h.img01=(ImageView)convertView.findViewById(R.id.img01);
                h.img02=(ImageView)convertView.findViewById(R.id.img02);
                h.img=(ImageView)convertView.findViewById(R.id.img);
                h.service=(LinearLayout) convertView.findViewById(R.id.service);
                h.service_type=(TextView)convertView.findViewById(R.id.service_type);
                h.service_describe=(TextView)convertView.findViewById(R.id.service_describe);
                h.miaoshu=(TextView)convertView.findViewById(R.id.miaoshu);
                h.address=(TextView)convertView.findViewById(R.id.address);
                h.time=(TextView)convertView.findViewById(R.id.time);
                h.phone=(TextView) convertView.findViewById(R.id.phone);
                h.name=(TextView) convertView.findViewById(R.id.name);
                convertView.setTag(h);
            } else {
                h = (MyAdapter.Holder) convertView.getTag();
            }
            // Every field is set on each bind because a recycled row still holds the previous
            // record's values.
            h.name.setText(bean.getEngineerName());
            h.phone.setText(bean.getEngineerMobile());
            try {
                // The start keeps characters 0–15 and the end keeps characters 11–15, giving
                // "start至end". If either string is null or too short, the exception path shows
                // both strings in full.
                String startime=bean.getReservationStart().substring(0,16);
                String endtime=bean.getReservationEnd().substring(11,16);
                h.time.setText(startime+"至"+endtime);
            }catch (Exception e){
                e.printStackTrace();
                h.time.setText(bean.getReservationStart()+"至"+bean.getReservationEnd());
            }
            h.service_describe.setText("服务描述："+bean.getServiceDesc());
            h.service_type.setText("服务类型："+bean.getServiceTypeName());
            h.miaoshu.setText(bean.getProblemDesc());
            h.address.setText(bean.getProvinceName()+bean.getCityName()+bean.getAreaName()+bean.getAddress());
            h.img01.setImageDrawable(getResources().getDrawable(R.drawable.util_ycy_blue));
            h.img02.setImageDrawable(getResources().getDrawable(R.drawable.util_ycy_down));

            // The service section is shown only when the logged-in user's identity type is not
            // "1"; otherwise it keeps the visibility set in the layout.
            if (!SharedPreferencesUser.getInstance().getUserBean().getData().getIdentityType().equals("1")){
                h.service.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches one row's child views so rebinding skips findViewById.
         */
        class Holder {

            private View view01,view02;
            private ImageView img01,img02,img;
            private LinearLayout service;
            private TextView service_type,service_describe,miaoshu,address,time,phone,name;
        }
    }
}
