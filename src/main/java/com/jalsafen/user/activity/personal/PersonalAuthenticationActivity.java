/*
 * Lets the current user choose one of three roles and submit it to the server, with region and
 * organisation details where the role needs them. At start the region hierarchy is read from an
 * XML asset into name-keyed maps and into nested lists that mirror the province, city and area
 * spinners by position. Choosing a role shows the matching form sections and fetches banks or
 * group companies; choosing a bank or an area fetches bank outlets for that bank and region. On
 * submit the form is checked for the role, codes are looked up from the selected names, a
 * multipart request is sent, and success sends the user back to the login screen.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.adapter.BankAdapter;
import com.jalsafen.user.adapter.BankNodeAdapter;
import com.jalsafen.user.adapter.CompanyAdapter;
import com.jalsafen.user.adapter.SpinnerUserInfoAdapter;
import com.jalsafen.user.adapter.SpinnerUserTypeAdapter;
import com.jalsafen.user.bean.login.BankNodeBean;
import com.jalsafen.user.bean.login.CompanyBean;
import com.jalsafen.user.bean.login.SysBankBean;
import com.jalsafen.user.dialog.LoadingDialog;
import com.jalsafen.user.model.CityModel;
import com.jalsafen.user.model.DistrictModel;
import com.jalsafen.user.model.ProvinceModel;
import com.jalsafen.user.model.XmlParserHandler;
import com.jalsafen.user.util.KeyBoardUtils;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The runtime-permission annotations let a dispatcher class drive the write-settings request from
 * init and from onActivityResult.
 */
@RuntimePermissions
public class PersonalAuthenticationActivity extends BaseActivityABS implements View.OnClickListener {
    private EditText address;
    private Spinner compent;
    private Spinner sp_type;
    private AutoCompleteTextView company;
    private Spinner province;
    private Spinner city;
    private Spinner area;
    private AutoCompleteTextView point;
    private TextView user_submit;
    private BankAdapter bankAdapter;
    private SysBankBean bankBean;
    private CompanyBean companyBean;
    private BankNodeBean bankNodeBean;
    private BankNodeAdapter bankNodeAdapter;
    private CompanyAdapter compentAdapter;
    /**
     * Id of the bank last clicked in the company drop-down; sent with outlet lookups and with the
     * bank submission.
     */
    private String mBankId;
    /**
     * Id of the chosen outlet, set only when an entry of the point drop-down is clicked.
     */
    private String pointId;
    LoadingDialog loadingDialog;
    /**
     * Role that decides which form rows are shown, which checks judge runs and which fields
     * authentication sends; replaced whenever the role spinner selection changes.
     */
    private UserType userType = UserType.PERSONAGE;
    protected String[] mProvinceDatas;
    /**
     * Province name to its city names, filled by initProvinceDatas.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * City name to its area names, keyed by city name alone, so a city name repeated in another
     * province keeps the entry put last.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * Area code keyed by city name followed directly by area name, e.g. city "X" and area "Y" give
     * the key "XY".
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    /**
     * City and province codes keyed by bare name, read when request parameters are built.
     */
    protected Map<String, String> mZipcodeDatasMapCity = new HashMap<>();
    protected Map<String, String> mZipcodeDatasMapProvince = new HashMap<>();
    protected String mCurrentProvinceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mProvinceZipCode = "";
    protected String mCityZipCode = "";
    protected String mCurrentZipCode = "";
    /**
     * Spinner data by position: options1Items holds province names, options2Items.get(p) the
     * cities of province p, and options3Items.get(p).get(c) the areas of city c; lookups use the
     * spinners' selected positions as indexes, so these lists must stay aligned with the adapters.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private SpinnerUserTypeAdapter spinnerAdapter;
    /**
     * Role labels in spinner order; positions 0, 1 and 2 become PERSONAGE, BANK and TEAM in
     * spTypeSelect, and identity types 1, 2 and 3 on submit.
     */
    private String[] spString = {"个人", "银行用户", "集团用户"};
    private List<String> spList = new ArrayList<>();
    private LinearLayout ll_bank;
    private LinearLayout ll_group;
    private LinearLayout ll_compent;
    private SpinnerUserInfoAdapter provinceAdapter;
    private SpinnerUserInfoAdapter cityAdapter;
    private SpinnerUserInfoAdapter areaAdapter;
    private boolean isProvince = true;
    private boolean isCity = true;
    private boolean isArea = true;
    private boolean isNode = true;
    private LinearLayout ll_online_point;

    @NeedsPermission("android.permission.WRITE_SETTINGS")
    void requestWriteSettings() {

    }

    /**
     * Passes the request code on so that a return from the settings screen can resume the
     * write-settings permission request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NOTE: delegate the permission handling to generated method
        PersonalAuthenticationActivityPermissionsDispatcher.onActivityResult(this, requestCode);
    }

    @Override
    public void setView() {
        setContentView(R.layout.personal_authentication);
    }

    @Override
    public void init() {
        // Builds the region lists and sets the province adapter, so the province spinner must
        // already be bound by initView.
        initProvinceDatas();
        // Asks for the write-settings permission, running requestWriteSettings once it is granted.
        PersonalAuthenticationActivityPermissionsDispatcher.requestWriteSettingsWithCheck(this);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("角色认证");
        loadingDialog = new LoadingDialog(this);
        address = (EditText) findViewById(R.id.address);
        compent = (Spinner) findViewById(R.id.compent);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        company = (AutoCompleteTextView) findViewById(R.id.company);
        province = (Spinner) findViewById(R.id.province);
        city = (Spinner) findViewById(R.id.city);
        area = (Spinner) findViewById(R.id.area);
        point = (AutoCompleteTextView) findViewById(R.id.point);
        // The adapter wraps spList, which initStatus fills just after and then notifies.
        spinnerAdapter = new SpinnerUserTypeAdapter(spList, this);
        sp_type.setAdapter(spinnerAdapter);
        initStatus();
        // Installs the role listener and preselects the role stored for the user.
        spTypeSelect();
        ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        ll_compent = (LinearLayout) findViewById(R.id.ll_compent);
        ll_online_point = (LinearLayout) findViewById(R.id.ll_online_point);
        user_submit = (TextView) findViewById(R.id.user_submit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open bank drop-down so its popup window does not outlive the activity.
        if (company.isPopupShowing()) {
            company.dismissDropDown();
        }
    }

    @Override
    public void setListener() {
        // Tapping the field opens the full bank list even before any text is typed.
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!company.isPopupShowing()) {
                    company.showDropDown();
                }
            }
        });
        company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from BankAdapter, so each is a bank bean; its id is kept and outlets
                // are fetched again for the region already chosen.
                SysBankBean.DataBean.BankBean item = (SysBankBean.DataBean.BankBean) parent.getAdapter().getItem(position);
                mBankId = item.getId();
                getNodeList();
            }
        });
        // A new province rebuilds the city list and then the area list; setting the new city
        // adapter can also fire the city listener, which rebuilds the areas again.
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setCityList();
                setAreaList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setAreaList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Every area selection triggers an outlet lookup, which getNodeList skips until a bank
        // name is present.
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getNodeList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.isPopupShowing()) {
                    point.showDropDown();
                }
            }
        });
        point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an outlet records its id, copies its address into the editable address
                // field and hides the keyboard.
                BankNodeBean.DataBean item = (BankNodeBean.DataBean) parent.getAdapter().getItem(position);
                pointId = item.getId();
                address.setText(item.getAddress());
                KeyBoardUtils.hideSoftInput(PersonalAuthenticationActivity.this);
            }
        });
        user_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_submit:
                // Nothing is sent unless the fields the current role needs pass judge.
                if (judge()) {
                    authentication();
                }
                break;
            // For a city or area view, an empty selected label shows a prompt and stops; an area
            // with a label also rebuilds the area list.
            case R.id.city:
                if (TextUtils.isEmpty(city.getSelectedItem().toString())) {
                    ToastUtils.show("请选择省份");
                    return;
                }
                break;
            case R.id.area:
                if (TextUtils.isEmpty(area.getSelectedItem().toString())) {
                    ToastUtils.show("请选择城市");
                    return;
                }
                setAreaList();
                break;
        }
    }

    /**
     * Checks the form for the current role, showing a toast for the first missing value and
     * returning false; PERSONAGE matches no case and always passes.
     */
    private boolean judge() {
        switch (userType) {
            case BANK:
                if (TextUtils.isEmpty(company.getText())) {
                    Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // A null selection means the spinner has no items, e.g. when the region data did
                // not load.
                if (province.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (city.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (area.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (TextUtils.isEmpty(point.getText())) {
                    Toast.makeText(this, "请选择银行网点", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The address must hold more than whitespace.
                if ("".equals(address.getText().toString().trim())) {
                    Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case TEAM:
                if (compent.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择单位", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (province.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (city.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (area.getSelectedItem() == null) {
                    Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("".equals(address.getText().toString().trim())) {
                    Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Builds the parameters for the role and uploads them with an image file in one multipart
     * request to the member update endpoint. Region codes are found in two steps: the selected
     * spinner positions read names from the option lists, and those names read codes from the
     * maps.
     */
    private void authentication() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Utils.getInstance().getUserId());
        String addressCode = null;
        try {
            // First attempt at the area code; an index error here leaves it null, and only the
            // TEAM branch uses this value, since BANK computes it again below.
            addressCode = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())
                    + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));
        } catch (Exception e) {

        }
        switch (userType) {
            case BANK:
                // For BANK the submission stops without a message unless the area code is present
                // and at least six characters long.
                addressCode = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())
                        + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));
                if(addressCode != null && addressCode.length()>=6){
                    params.put("bankId", mBankId);
                    params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
                    params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));
                    params.put("area", addressCode);
                    params.put("identityType", "2");
                    params.put("address", address.getText().toString().trim());
                    params.put("bankNodeId", pointId);
                }else{
                    return;
                }
                break;
            case TEAM:
                // The company spinner position indexes companyBean's list, which holds because
                // getCompany built the adapter from that same list.
                params.put("groupCompanyId", companyBean.getData().get(compent.getSelectedItemPosition()).getId());
                params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
                params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));
                params.put("area", addressCode);
                params.put("identityType", "3");
                params.put("address", address.getText().toString().trim());
                break;
            case PERSONAGE:
                // Individuals send only the user id and the identity type.
                params.put("identityType", "1");
                break;
        }
        HashMap<String, File> file = new HashMap<>();
        // The image file from Utils goes under the part name "aaa".
        file.put("aaa", Utils.getImageFile(this));
        PostCalls.PostFileBuilder builder = new PostCalls.PostFileBuilder();
        builder.setContext(this);
        builder.setUrl(ServerUrl.MemberUpdate);
        builder.setFile(file);
        builder.setParams(params);
        // User.class tells the call how to parse the reply; on failure nothing happens and the
        // form stays open.
        builder.build().execute(new PostCall.RequestResult<User>() {
            @Override
            public void successful(String response, int id, User bean) {
                ToastUtils.show("提交成功");
                SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Marks the user as logged out in the first_pref preferences before the login
                // screen opens.
                editor.putBoolean("isLogin", false);
                editor.apply();
                startActivity(new Intent(PersonalAuthenticationActivity.this, LoginActivity.class));
                // finishAffinity closes this activity and those below it in the task, so Back
                // cannot return to them.
                finishAffinity();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, User.class);
    }

    /**
     * Name of the preferences file written after a successful submission.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * Positions 0, 1 and 2 select PERSONAGE, BANK and TEAM. BANK and TEAM clear the address and
     * fetch the bank or company list; BANK also drops the old outlet adapter and bank text, so
     * outlets are fetched again for the next bank picked.
     */
    private void spTypeSelect() {
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        userType = UserType.PERSONAGE;
                        ll_group.setVisibility(View.GONE);
                        ll_bank.setVisibility(View.GONE);
                        ll_compent.setVisibility(View.GONE);
                        ll_online_point.setVisibility(View.GONE);
                        break;
                    case 1:
                        address.setText("");
                        getBankList();
                        userType = UserType.BANK;
                        ll_compent.setVisibility(View.GONE);
                        ll_group.setVisibility(View.VISIBLE);
                        ll_bank.setVisibility(View.VISIBLE);
                        ll_online_point.setVisibility(View.VISIBLE);
                        point.setAdapter(null);
                        company.setText(null);
                        break;
                    case 2:
                        address.setText("");
                        getCompany();
                        userType = UserType.TEAM;
                        ll_group.setVisibility(View.VISIBLE);
                        ll_compent.setVisibility(View.VISIBLE);
                        ll_bank.setVisibility(View.GONE);
                        ll_online_point.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        User user = SharedPreferencesUser.getInstance().getUserBean();
        // The stored identity type counts from 1, so "2" selects position 1, which is BANK; a
        // value that is not a number throws here.
        sp_type.setSelection(Integer.parseInt(user.getData().getIdentityType()) - 1);
    }

    /**
     * Copies the role labels into the adapter's list and notifies it.
     */
    private void initStatus() {
        for (int i = 0; i < spString.length; i++) {
            spList.add(spString[i]);
        }
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Roles in the same order as spString.
     */
    private enum UserType {
        PERSONAGE, BANK, TEAM
    }

    /**
     * Fetches group companies with no parameters; the reply is kept in companyBean so
     * authentication can read ids by spinner position.
     */
    private void getCompany() {
        HashMap<String, String> params = new HashMap<>();
        PostCall.call(this, ServerUrl.CompanyList, params, new PostCall.RequestResult<CompanyBean>() {
            @Override
            public void successful(String response, int id, CompanyBean bean) {
                companyBean = bean;
                compentAdapter = new CompanyAdapter(bean.getData(), PersonalAuthenticationActivity.this);
                compent.setAdapter(compentAdapter);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, CompanyBean.class, true, false);
    }

    private void getBankList() {
        HashMap<String, String> params = new HashMap<>();
        // Bank names come from the system dictionary, filtered by type code "bank".
        params.put("typeCode", "bank");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<SysBankBean>() {
            @Override
            public void successful(String response, int id, SysBankBean bean) {
                bankBean = bean;
                bankAdapter = new BankAdapter(bean.getData().getBank(), PersonalAuthenticationActivity.this);
                company.setAdapter(bankAdapter);
                // Focus moves to the bank field so the user can type or tap to open the list.
                company.requestFocus();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, SysBankBean.class, true, false);
    }

    /**
     * Fetches bank outlets for the chosen bank and region and binds them to the point field; each
     * reply replaces the earlier outlet list.
     */
    private void getNodeList() {
        // Skipped until a bank name is entered and each region spinner has a selection (position
        // -1 means none).
        if (!TextUtils.isEmpty(company.getText()) && province.getSelectedItemPosition() >= 0 && city.getSelectedItemPosition() >= 0 && area.getSelectedItemPosition() >= 0) {
            // Same name-to-code path as authentication: the province position picks the city list,
            // the city position the city name and area list, the area position the area name; city
            // name plus area name is the key into mZipcodeDatasMap.
            String areaCode = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()) + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));
            HashMap<String, String> params = new HashMap<>();
            params.put("bankId", mBankId);
            params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
            params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));
            params.put("area", areaCode);
            PostCall.call(this, ServerUrl.BankNode, params, new PostCall.RequestResult<BankNodeBean>() {
                @Override
                public void successful(String response, int id, BankNodeBean bean) {
                    bankNodeAdapter = new BankNodeAdapter(bean.getData(), PersonalAuthenticationActivity.this);
                    point.setAdapter(bankNodeAdapter);
                    bankNodeBean = bean;
                }

                @Override
                public void defeated(Call call, Exception e, int id) {
                }
            }, BankNodeBean.class, true, false);
        }
    }

    /**
     * Reads the province, city and area hierarchy from the province_data.xml asset with a SAX
     * handler, fills the name and code maps, builds the position-aligned option lists and binds
     * the province spinner. Any exception is caught below and only printed, leaving the lists as
     * far as they were filled.
     */
    protected void initProvinceDatas() {
        List<ProvinceModel> provinceList = null;
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProvinceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    // Takes the first area, so the first city is expected to have at least one.
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();

                    mProvinceZipCode = provinceList.get(0).getZipcode();
                    mCityZipCode = cityList.get(0).getZipcode();
                }
            }
            // One slot per province; provinceList must be non-null by this point.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                // Province and city codes are keyed by bare name, so a name seen twice keeps the
                // code put last.
                mZipcodeDatasMapProvince.put(provinceList.get(i).getName(), provinceList.get(i).getZipcode());
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    mZipcodeDatasMapCity.put(cityList.get(j).getName(), cityList.get(j).getZipcode());
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(cityList.get(j).getName() + districtList.get(k).getName(), districtList.get(k).getZipcode());

                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }

            // A second pass turns the map arrays back into nested lists in province order, so each
            // list index equals a spinner position.
            Collections.addAll(options1Items, mProvinceDatas);
            for (int i = 0; i < options1Items.size(); i++) {//遍历省份
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                for (int j = 0; j < mCitisDatasMap.get(options1Items.get(i)).length; j++) {//遍历省中城市
                    cities.add(mCitisDatasMap.get(options1Items.get(i))[j]);
                    ArrayList<String> cityDistricts = new ArrayList<>();
                    //遍历城市中区
                    for (int k = 0; k < mDistrictDatasMap.get(mCitisDatasMap.get(options1Items.get(i))[j]).length; k++) {
                        cityDistricts.add(mDistrictDatasMap.get(mCitisDatasMap.get(options1Items.get(i))[j])[k]);
                    }
                    districts.add(cityDistricts);
                }
                options2Items.add(cities);
                options3Items.add(districts);
            }

            // Bound last, so the province spinner's first selection finds complete city and area
            // lists.
            setProvinceList();

        } catch (Throwable e) {
            // If the failure came before setProvinceList, the province spinner stays without an
            // adapter and judge reports a missing province.
            e.printStackTrace();
        }
    }

    private void setProvinceList() {
        provinceAdapter = new SpinnerUserInfoAdapter(options1Items, this);
        province.setAdapter(provinceAdapter);
    }

    /**
     * Rebinds the city spinner with the cities of the selected province. A province with no cities
     * gets its own name as its only city; this is added to the list held in options2Items, so it
     * stays there for later selections.
     */
    private void setCityList() {
        ArrayList<String> cities = options2Items.get(province.getSelectedItemPosition());
        if (cities.isEmpty()) {
            cities.add(province.getSelectedItem().toString());
        }
        cityAdapter = new SpinnerUserInfoAdapter(options2Items.get(province.getSelectedItemPosition()), this);
        city.setAdapter(cityAdapter);
    }

    /**
     * Rebinds the area spinner with the areas of the selected province and city; the city position
     * must be valid in the current city list.
     */
    private void setAreaList() {
        ArrayList<String> areas = options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition());
        // Example: city "X" with no areas gets area "X" and the key "XX" mapped to X's city code,
        // which matches the city-plus-area key that authentication and getNodeList build.
        if (areas.isEmpty()) {
            areas.add(city.getSelectedItem().toString());
            //无区县的市以市名占位，区县代码用市的代码
            mZipcodeDatasMap.put(city.getSelectedItem().toString() + city.getSelectedItem().toString(), mZipcodeDatasMapCity.get(city.getSelectedItem().toString()));
        }
        areaAdapter = new SpinnerUserInfoAdapter(areas, this);
        area.setAdapter(areaAdapter);
    }
}
