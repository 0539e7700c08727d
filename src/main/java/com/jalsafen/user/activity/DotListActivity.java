/*
 * Lists after-sales outlets, service centres or engineers, chosen by the intent's "type" extra
 * ("0", "1" or "2"), in two columns. The left column is built from the bundled province XML: a
 * nearby entry, then a province-wide entry for type "1" only, then the current province's cities.
 * Tapping a left entry posts a request whose endpoint depends on type and entry, and each
 * successful response replaces the right column's adapter. The province starts as the map
 * utility's current province and is later replaced by the picker's result. setTitle_now must run
 * before initLeftData and NearbyData, because it sets type, which both read.
 */
package com.jalsafen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.find.CustomerServiceWDActivity;
import com.jalsafen.user.activity.find.SelectProvincectivity;
import com.jalsafen.user.adapter.DotListRightAdapter;
import com.jalsafen.user.bean.AfterSalesBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.model.CityModel;
import com.jalsafen.user.model.ProvinceModel;
import com.jalsafen.user.model.XmlParserHandler;
import com.jalsafen.user.util.PostCall;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;

public class DotListActivity extends BaseActivityABS implements View.OnClickListener{

    private LinearLayout ll_select_province;
    private TextView tv_location;
    private ListView listview_left, listview_right;
    /**
     * The left adapter holds this same list object, and each CityModel's select flag marks the
     * highlighted row.
     */
    private List<CityModel> listLeftData = new ArrayList<CityModel>();
    private DotListLeftAdapter leftAdapter;
    private DotListRightAdapter rightAdapter;
    private ImageView service_switch;
    private TextView title_now;
    /**
     * Set from the intent in setTitle_now and passed to every request method as the endpoint
     * selector.
     */
    private String type;
    private String province;
    /**
     * Filled by name lookup in initLeftData or from the picker result, then sent as "province"
     * with city and province-wide requests.
     */
    private String Province_code;

    /**
     * When empty or null, the service_switch button just finishes this screen.
     */
    private String intent_type = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_dot_list_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("");
        SDKInitializer.initialize(getApplicationContext());
        title_now = (TextView) findViewById(R.id.title_now);
        setTitle_now();
        ll_select_province = (LinearLayout) findViewById(R.id.ll_select_province);
        service_switch = (ImageView) findViewById(R.id.service_switch);

        tv_location = (TextView) findViewById(R.id.location);
        listview_left = (ListView) findViewById(R.id.listview_left);
        listview_right = (ListView) findViewById(R.id.listview_right);
        // With no province, a dialog offers the settings page, but setup still continues. The left
        // column then holds only the fixed entries, and Province_code stays unset.
        if (TextUtils.isEmpty(App.getApp().bdMapUtil.getProvince())) {
           showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
        }
        province = App.getApp().bdMapUtil.getProvince();
        tv_location.setText(province);
        initLeftData(province);
        // The first request shows nearby results, matching the first left entry, which
        // initLeftData marks as selected.
        NearbyData(type);
    }

    public void setTitle_now(){
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        intent_type = intent.getStringExtra("intent");
        String title = "";
        // Types outside "0" to "2" leave the title empty.
        if(type.equals("0")){
            title = "售后网点";
        }else if(type.equals("1")){
            title = "服务中心";
        }else if(type.equals("2")){
            title = "工程师";
        }

        title_now.setText(title);

    }
    //初始化左侧数据，使用XML文件的模型，解析出字符串
    public void initLeftData(String province) {
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            saxParser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> list = handler.getDataList();
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getName().equals(province)){
                    Province_code = list.get(i).getZipcode();
                    break;
                }
            }

            // The fixed entries go first so that positions match the click handling in the
            // adapter. Position 0 is always nearby, and position 1 is the province-wide entry only
            // for type "1"; for other types it is the first city.
            CityModel cityModel = new CityModel();
            cityModel.setName("附近");
            listLeftData.add(cityModel);
            if(type.equals("1")){
                CityModel provinceLevel = new CityModel();
                provinceLevel.setName("省级");
                listLeftData.add(provinceLevel);
            }

            // No break here, so the cities of every province with this name are appended.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(province)) {
                    listLeftData.addAll(list.get(i).getCityList());
                }
            }
            // Only the first entry starts highlighted, matching the nearby request its callers
            // send next.
            listLeftData.get(0).setSelect_type(true);
            // A fresh adapter is made on each rebuild, bound to the same shared list.
            leftAdapter = new DotListLeftAdapter(this,listLeftData);
            listview_left.setAdapter(leftAdapter);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * City-level query sending province code, the clicked city's zipcode and the current
     * coordinates. The endpoint is chosen by type, and any other type sends no request. On failure
     * nothing happens, so the right column keeps its old rows.
     */
    public void initRightData(String code,final String type) {
        HashMap<String,String> params = new HashMap<>();
        params.put("province", Province_code);
        params.put("city",code);
        // String concatenation turns the numeric coordinates into decimal text for the form
        // parameters.
        params.put("lat", "" + App.getApp().bdMapUtil.getLatitude());
        params.put("lon", "" + App.getApp().bdMapUtil.getLongitude());

        if("0".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.AfterSalesOutlets, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    // type is passed along so the right adapter receives the same category the
                    // request used.
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);

        }else if("1".equals(type)){

            // Only type "1" adds this flag, and it reuses the same endpoint as the province-wide
            // service-centre query.
            params.put("isservice", "1");
            PostCall.call(BMapManager.getContext(), ServerUrl.ServiceCentre, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);

        }else if("2".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.NearEngineerList, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);
        }


    }

    @Override
    public void setListener() {
        ll_select_province.setOnClickListener(this);

        service_switch.setOnClickListener(this);
    }

    /**
     * The province picker is started with request code 0, which onActivityResult handles.
     * service_switch either closes this screen or opens CustomerServiceWDActivity, depending on
     * intent_type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_select_province:
                Intent intent = new Intent(DotListActivity.this, SelectProvincectivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.service_switch:
                if (TextUtils.isEmpty(intent_type)) {
                    finish();
                } else {
                    startActivity(new Intent(this, CustomerServiceWDActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK rebuilds anything; a cancelled pick leaves both
        // columns unchanged.
        switch (requestCode){
            case 0:
                if (resultCode == RESULT_OK) {
                    // The picked name is both displayed and used as the province name matched in
                    // initLeftData.
                    tv_location.setText(data.getStringExtra("cityName"));
                    Province_code = data.getStringExtra("province_code");

                    // Cleared first because initLeftData appends rather than replaces.
                    listLeftData.clear();
                    initLeftData(data.getStringExtra("cityName"));
                    // The right column resets to nearby results to match the first entry that
                    // initLeftData highlights.
                    NearbyData(type);

                }
                break;
        }
    }

    /**
     * Province-wide query with coordinates and Province_code but no city. It is reached from the
     * adapter only for type "1", at position 1, though it also handles "0" and "2".
     */
    private void provinceLevelData(final String type) {
        HashMap<String,String> params = new HashMap<>();
        params.put("lat", "" + App.getApp().bdMapUtil.getLatitude());
        params.put("lon", "" + App.getApp().bdMapUtil.getLongitude());
        params.put("province", Province_code);

        if("0".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.AfterSalesOutletsNearby, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);

                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);

        }else if("1".equals(type)){
            params.put("isservice", "1");
            PostCall.call(BMapManager.getContext(), ServerUrl.ServiceCentre, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {

                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);

        }else if("2".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.NearEngineer, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);
        }
    }

    /**
     * Location-only query: no province or city is sent, so results depend only on the map
     * utility's coordinates.
     */
    private void NearbyData(final String type) {
        HashMap<String,String> params = new HashMap<>();
        params.put("lat", "" + App.getApp().bdMapUtil.getLatitude());
        params.put("lon", "" + App.getApp().bdMapUtil.getLongitude());

        if("0".equals(type)){

            PostCall.call(BMapManager.getContext(), ServerUrl.AfterSalesOutletsNearby, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);

                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);

        }else if("1".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.ServiceCentreNearby, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);
        }else if("2".equals(type)){
            PostCall.call(BMapManager.getContext(), ServerUrl.NearEngineer, params, new PostCall.RequestResult<AfterSalesBean>() {
                @Override
                public void successful(String msgCode, int checkId, AfterSalesBean respone) {
                    rightAdapter = new DotListRightAdapter(DotListActivity.this,respone.getData(),type);
                    listview_right.setAdapter(rightAdapter);
                }

                @Override
                public void defeated(Call call, Exception e, int checkId) {

                }
            }, AfterSalesBean.class, true, false);
        }
    }

    /**
     * Draws the left column from the list shared with the activity and turns taps into
     * right-column requests. It calls the activity's request methods directly, which is why it is
     * an inner, non-static class.
     */
    public class DotListLeftAdapter extends BaseAdapter{

        private Context mContext;
        private List<CityModel> listLeftData;
        public DotListLeftAdapter(Context context, List<CityModel> list){
            this.mContext = context;
            this.listLeftData = list;
        }

        @Override
        public int getCount() {
            return listLeftData.size();
        }

        @Override
        public Object getItem(int position) {
            return listLeftData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the highlight is always read fresh from the
            // item's flag.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_do_list_left, null);
            TextView tvCity = (TextView) view.findViewById(R.id.city);
            tvCity.setText(listLeftData.get(position).getName());
            if (listLeftData.get(position).isSelect_type()) {
                tvCity.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue94));
            } else {
                tvCity.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue5f));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared before setting the tapped one, so exactly one row
                    // stays highlighted after notifyDataSetChanged.
                    for (int i=0;i<listLeftData.size();i++){
                        listLeftData.get(i).setSelect_type(false);
                    }
                    listLeftData.get(position).setSelect_type(true);

                    // For example, with type "1" and list [nearby, province-wide, CityA], tapping
                    // index 2 calls initRightData with CityA's zipcode and "1". With type "0",
                    // index 1 is already a city and goes the same way.
                    if(position ==0 ){
                        NearbyData(type);
                    }else if(position == 1){
                        if(type.equals("1")){
                            provinceLevelData(type);
                        }else{
                            initRightData(listLeftData.get(position).getZipcode(),type);
                        }
                    }else{
                        initRightData(listLeftData.get(position).getZipcode(),type);
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
