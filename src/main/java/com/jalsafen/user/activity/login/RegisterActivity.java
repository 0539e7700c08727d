/*
 * Runs a registration screen where the user chooses one of three account kinds (personal, bank,
 * group), enters phone, verification code and password, and for bank and group accounts also picks
 * an organisation and a province, city and district before the form is posted to the server. At
 * startup a province XML asset is parsed into name-to-zipcode maps and three index-aligned nested
 * lists, and the three cascading spinners index straight into those lists by selected position.
 * The zipcode maps turn the selected names into the codes sent with bank-branch queries and with
 * registration. The code button first asks the server whether the phone may register, then
 * requests a code, and hands this activity's Handler to App. handleMessage turns the seconds count
 * carried by a message into the button label. Submitting runs judge() for field checks and only
 * then regist(), which adds type-specific parameters to the request.
 */
package com.jalsafen.user.activity.login;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.BankAdapter;
import com.jalsafen.user.adapter.BankNodeAdapter;
import com.jalsafen.user.adapter.CompanyAdapter;
import com.jalsafen.user.adapter.SpinnerUserInfoAdapter;
import com.jalsafen.user.adapter.SpinnerUserTypeAdapter;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.login.BankNodeBean;
import com.jalsafen.user.bean.login.CompanyBean;
import com.jalsafen.user.bean.login.SysBankBean;
import com.jalsafen.user.dialog.LoadingDialog;
import com.jalsafen.user.model.CityModel;
import com.jalsafen.user.model.DistrictModel;
import com.jalsafen.user.model.ProvinceModel;
import com.jalsafen.user.model.XmlParserHandler;
import com.jalsafen.user.util.KeyBoardUtils;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.VerifyUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * Implements Runnable to post a once-per-second countdown to its own Handler, and Handler.Callback
 * to draw that countdown on the verification-code button.
 */
public class RegisterActivity extends BaseActivityABS implements View.OnClickListener, Runnable, Handler.Callback {

    /**
     * Set by the type spinner listener; judge() and regist() branch on it, and it stays PERSONAGE
     * until the spinner reports another position.
     */
    private UserType userType = UserType.PERSONAGE;

    /**
     * Declaration order matches spString and the spinner positions 0, 1 and 2 handled in
     * spTypeSelect.
     */
    private enum UserType {PERSONAGE, BANK, TEAM}

    private CheckBox register_check;//复选框选择
    private Spinner sp_type;//选择用户类型

    private Spinner compent;//选择单位
    private Spinner province;//选择省
    private Spinner city;//选择市
    private Spinner area;//选择区
    private AutoCompleteTextView company;//选择银行
    private AutoCompleteTextView point;//选择网点

    private LinearLayout ll_bank;
    private LinearLayout ll_group;
    private LinearLayout ll_compent;
    private LinearLayout ll_online_point;

    private TextView user_submit;//提交注册
    private EditText confirmPassword;//确认密码
    private EditText password;//密码
    private EditText edit_phone;//电话号
    private Button btn_verification_code;//获取验证码按钮
    private EditText verification_code;//验证码
    private EditText address;//详细地址
    private TextView forget_password_di;
    private TextView user_agreement;//注册协议

    /**
     * Province name to the array of its city names, filled by initProvinceDatas and read back when
     * building options2Items.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * City name to the array of its district names; keyed by the city name alone.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * District zipcodes keyed by city name followed directly by district name, so a city "A" with
     * district "B" is stored under "AB". Lookups in getNodeList and regist must build the key the
     * same way.
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * City name to city zipcode, used for the "city" request parameter.
     */
    protected Map<String, String> mZipcodeDatasMapCity = new HashMap<String, String>();
    /**
     * Province name to province zipcode, used for the "province" request parameter.
     */
    protected Map<String, String> mZipcodeDatasMapProvince = new HashMap<String, String>();
    protected String[] mProvinceDatas;
    protected String mCurrentProvinceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mProvinceZipCode = "";
    protected String mCityZipCode = "";
    protected String mCurrentZipCode = "";
    /**
     * Province names in XML order; the province spinner position is an index into this list.
     */
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * For province index i, the city names in order; indexed by the province position and then the
     * city position.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * For province i and city j, the district names; indexed by the positions of all three
     * spinners.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();

    private SpinnerUserTypeAdapter spinnerAdapter;//用户类型adapter
    private CompanyAdapter compentAdapter;//集团用户adapter
    /**
     * Labels for the user type spinner, copied into spList by initStatus.
     */
    private String[] spString = {"个人", "银行用户", "集团用户"};//用户类型数据
    /**
     * Shared backing list of both spinnerAdapter and spUserInfoAdapter; it is empty until
     * initStatus fills it.
     */
    private List<String> spList = new ArrayList<String>();

    private SysBankBean bankBean;//银行数据
    private BankAdapter bankAdapter;//银行适配器
    /**
     * Id of the bank last picked from the company dropdown, sent as bankId. Typing text without
     * picking a list item leaves it unchanged, and null if nothing was ever picked.
     */
    private String companyId;

    /**
     * Kept so regist() can turn the group spinner position into a company id.
     */
    private CompanyBean companyBean;//集团用户数据Bean
    private SpinnerUserInfoAdapter provinceAdapter;
    private SpinnerUserInfoAdapter cityAdapter;
    private SpinnerUserInfoAdapter areaAdapter;
    private SpinnerUserInfoAdapter spUserInfoAdapter;
    private BankNodeAdapter bankNodeAdapter;

    /**
     * Last branch list response; stored after the adapter is built.
     */
    private BankNodeBean bankNodeBean;
    /**
     * Id of the branch last picked from the point dropdown, sent as bankNodeId.
     */
    private String pointId;
    /**
     * Mirrors the agreement checkbox; judge() reads the checkbox itself.
     */
    private boolean canSubmit;
    /**
     * Countdown start in seconds; run() sends values from this down to 0 inclusive, 61 messages in
     * all for 60.
     */
    private int waitTime = 60;
    private Handler mHandler = new Handler(this);
    LoadingDialog loadingDialog;

    @Override
    public void setView() {
        setContentView(R.layout.activity_register_layout);
    }

    @Override
    public void init() {
        // A new Handler is created and registered with App before isStop(false), so App gets the
        // handler that this activity's handleMessage serves.
        mHandler = new Handler(this);
        App.getApp().setmHandler(mHandler);
        App.getApp().isStop(false);
        // Fills the province spinner through setProvinceList, so the province field must already
        // be bound to its view.
        initProvinceDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flips back the same App flag that init() cleared.
        App.getApp().isStop(true);
    }

    /**
     * 获取集团用户列表
     */
    private void getCompany() {
        // The group company list is requested with no parameters.
        HashMap<String, String> params = new HashMap<String, String>();

        PostCall.call(this
                , ServerUrl.CompanyList
                , params
                , new PostCall.RequestResult<CompanyBean>() {
                    @Override
                    public void successful(String response, int id, CompanyBean bean) {
                        // Stored before the adapter is set so regist() can map the compent spinner
                        // position into companyBean.getData().
                        companyBean = bean;
                        compentAdapter = new CompanyAdapter(bean.getData(), RegisterActivity.this);
                        compent.setAdapter(compentAdapter);
                    }

                    // A failed request is silent, and the compent spinner keeps whatever adapter
                    // it had.
                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, CompanyBean.class, true, false);
    }

    /**
     * 获取银行列表
     */
    private void getBankList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Asks the system dictionary for entries of type "bank".
        params.put("typeCode"
                , "bank");
        PostCall.call(this
                , ServerUrl.SystemDictionary
                , params
                , new PostCall.RequestResult<SysBankBean>() {
                    @Override
                    public void successful(String response, int id, SysBankBean bean) {
                        bankBean = bean;
                        // The adapter shows bean.getData().getBank(); requesting focus puts the
                        // cursor on the bank field once the list arrives.
                        bankAdapter = new BankAdapter(bean.getData().getBank(), RegisterActivity.this);
                        company.setAdapter(bankAdapter);
                        company.requestFocus();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, SysBankBean.class, true, false);
    }

    /**
     * 获取银行网点列表
     */
    private void getNodeList() {
        // Queries branches only once a bank name is present and all three spinners hold a
        // selection; a spinner with no selection reports -1 and is skipped here.
        if (!TextUtils.isEmpty(company.getText()) && province.getSelectedItemPosition() >= 0 && city.getSelectedItemPosition() >= 0 && area.getSelectedItemPosition() >= 0) {
            // District code lookup with the key city name + district name, for example city "A"
            // and district "B" give key "AB". setAreaList adds a city+city key for cities without
            // districts so this lookup still finds a code.
            String code = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()) + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));


            HashMap<String, String> params = new HashMap<String, String>();
            // companyId comes from the last bank picked in the dropdown, not from the typed text.
            params.put("bankId", companyId);
            // Province and city names taken from the nested lists are mapped to their zipcodes.
            params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
            params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));

            params.put("area", code);
            PostCall.call(this
                    , ServerUrl.BankNode
                    , params
                    , new PostCall.RequestResult<BankNodeBean>() {
                        @Override
                        public void successful(String response, int id, BankNodeBean bean) {
                            // Branches are bound to the point field; a failed request leaves the
                            // previous list in place.
                            bankNodeAdapter = new BankNodeAdapter(bean.getData(), RegisterActivity.this);
                            point.setAdapter(bankNodeAdapter);
                            bankNodeBean = bean;
                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, BankNodeBean.class, true, false);
        }
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("注册");
        loadingDialog = new LoadingDialog(this);
        address = (EditText) findViewById(R.id.address);
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        forget_password_di = (TextView) findViewById(R.id.forget_password_di);
        compent = (Spinner) findViewById(R.id.compent);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        company = (AutoCompleteTextView) findViewById(R.id.company);
        province = (Spinner) findViewById(R.id.province);
        city = (Spinner) findViewById(R.id.city);
        area = (Spinner) findViewById(R.id.area);
        point = (AutoCompleteTextView) findViewById(R.id.point);


        // Both adapters wrap spList while it is still empty; initStatus fills it and notifies
        // them.
        spinnerAdapter = new SpinnerUserTypeAdapter(spList, this);
        spUserInfoAdapter = new SpinnerUserInfoAdapter(spList, this);
        sp_type.setAdapter(spinnerAdapter);
        province.setAdapter(spUserInfoAdapter);
        initStatus();

        // Registers the type listener; a Spinner reports its initial selection once laid out, so
        // position 0 runs the personal branch.
        spTypeSelect();

        ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        ll_compent = (LinearLayout) findViewById(R.id.ll_compent);
        ll_online_point = (LinearLayout) findViewById(R.id.ll_online_point);

        register_check = (CheckBox) findViewById(R.id.register_check);
        user_submit = (TextView) findViewById(R.id.user_submit);
        verification_code = (EditText) findViewById(R.id.verification_code);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        password = (EditText) findViewById(R.id.password);
        btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
    }

    /**
     * 注册用户类型选择
     */
    private void spTypeSelect() {
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow spString: 0 personal hides all extra rows, 1 bank, 2 group.
                switch (position) {
                    case 0:
                        userType = UserType.PERSONAGE;
                        ll_group.setVisibility(View.GONE);
                        ll_bank.setVisibility(View.GONE);
                        ll_compent.setVisibility(View.GONE);
                        ll_online_point.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Clears the address and reloads the bank list each time bank type is
                        // chosen. The bank and branch text are emptied so earlier choices are not
                        // shown, but companyId and pointId keep their values.
                        address.setText("");
                        getBankList();
                        userType = UserType.BANK;
                        ll_compent.setVisibility(View.GONE);
                        ll_group.setVisibility(View.VISIBLE);
                        ll_bank.setVisibility(View.VISIBLE);
                        ll_online_point.setVisibility(View.VISIBLE);
                        company.setText("");
                        point.setText("");
                        break;
                    case 2:
                        // Group type reloads the company list and shows the group and company rows
                        // while hiding the bank and branch rows.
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
    }

    private void initStatus() {
        // Copies the three labels into the shared list, then both adapters are told the data
        // changed.
        for (int i = 0; i < spString.length; i++) {
            spList.add(spString[i]);
        }

        spinnerAdapter.notifyDataSetChanged();
        spUserInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        // Recomputes the strength label on every password edit. The result 0, 1 or 2 from
        // VerifyUtil.passwordStrong picks which character ranges of forget_password_di get
        // Textview12Sp_style1 and which get titleNameStyle12.
        RxTextView.textChanges(password).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                int type = VerifyUtil.passwordStrong(password.getText().toString());
                int len = forget_password_di.getText().toString().length();
                // Built from the plain string, so spans from the previous keystroke are dropped
                // and only the current level's styling remains.
                SpannableString spannableString = new SpannableString(forget_password_di.getText().toString());
                switch (type) {
                    case 0:
                        //弱
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.Textview12Sp_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.titleNameStyle12), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        //中
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.titleNameStyle12), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.Textview12Sp_style1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.titleNameStyle12), 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        //强
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.titleNameStyle12), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(RegisterActivity.this, R.style.Textview12Sp_style1), 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                forget_password_di.setText(spannableString);
            }
        });
        user_agreement.setOnClickListener(this);
        user_submit.setOnClickListener(this);
        // A tap opens the full bank dropdown even before anything is typed.
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!company.isPopupShowing()) {
                    company.showDropDown();
                }
            }
        });
        // Picking a bank stores its id and immediately asks for branches, which getNodeList only
        // sends once all three area spinners have a selection.
        company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysBankBean.DataBean.BankBean bank = (SysBankBean.DataBean.BankBean) parent.getAdapter().getItem(position);
                companyId = bank.getId();
                getNodeList();
            }
        });
        // A province change rebuilds the city list and then the district list. setAdapter on a
        // non-empty list moves the city selection to 0, so setAreaList reads the districts of the
        // first city.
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
        // A city change rebuilds only the district list, for the current province and new city.
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setAreaList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each district selection requests branches for the current bank and area.
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getNodeList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Opens the branch dropdown on tap, like the bank field.
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.isPopupShowing()) {
                    point.showDropDown();
                }
            }
        });
        // Picking a branch stores its id, copies its address into the address field that judge()
        // requires for bank users, and hides the keyboard.
        point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankNodeBean.DataBean node = (BankNodeBean.DataBean) parent.getAdapter().getItem(position);
                pointId = node.getId();
                address.setText(node.getAddress());
                KeyBoardUtils.hideSoftInput(RegisterActivity.this);
            }
        });
        // Tracks the agreement checkbox in canSubmit.
        register_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canSubmit = true;
                } else {
                    canSubmit = false;
                }
            }
        });
        btn_verification_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_submit:
                // The registration request is sent only when every check in judge() passes.
                if (judge()) {
                    regist();
                }
                break;
            case R.id.btn_verification_code://获取验证码
                getMobil();
                break;
            case R.id.user_agreement:
                startActivity(new Intent(this, RegistrationAgreementActivity.class));
                break;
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
     * 注册
     */
    private void regist() {
        // The password is trimmed and MD5-hashed here; only the hash goes into the request as
        // passWord.
        String phone = edit_phone.getText().toString().trim();
        String pass = Md5Until.getInstance().getMD5(password.getText().toString().trim());
        String code = verification_code.getText().toString().trim();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile"
                , phone);
        params.put("validCode"
                , code);
        params.put("passWord"
                , pass);
        // Computed inside try so that a personal user whose spinners lack a valid selection still
        // registers: an out-of-range index is swallowed and addressCode stays null.
        String addressCode = null;
        try {
            addressCode = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()) + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));
        } catch (Exception e) {

        }
        // identityType is "1" for personal, "2" for bank and "3" for group users.
        switch (userType) {
            case PERSONAGE:
                params.put("identityType", "1");
                break;
            case BANK:
                // Recomputed outside the try for bank users, so a lookup failure here ends regist
                // with an exception instead of being swallowed.
                addressCode = mZipcodeDatasMap.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()) + options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition()).get(area.getSelectedItemPosition()));
                // A district code shorter than six characters stops regist without a request or
                // any message.
                if (addressCode.length() < 6)
                    return;
                params.put("bankId", companyId);
                params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
                params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));
                params.put("area", addressCode);
                params.put("identityType", "2");
                params.put("address", address.getText().toString().trim());
                params.put("bankNodeId", pointId);
                break;
            case TEAM:
                // The compent position indexes companyBean.getData(), so the company list must
                // have loaded through getCompany.
                params.put("groupCompanyId", companyBean.getData().get(compent.getSelectedItemPosition()).getId());
                params.put("province", mZipcodeDatasMapProvince.get(options1Items.get(province.getSelectedItemPosition())));
                params.put("city", mZipcodeDatasMapCity.get(options2Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition())));
                // Group users reuse the code from the try block, which can be null.
                params.put("area", addressCode);
                params.put("identityType", "3");
                params.put("address", address.getText().toString().trim());
                break;
        }
        PostCall.call(this
                , ServerUrl.REGISTER
                , params
                , new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean bean) {
                        // On success the screen closes; a failed request shows nothing and leaves
                        // the form as it was.
                        ToastUtils.show("注册成功");
                        finish();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class, true, false);
    }


    @Override
    public void run() {
        // Sends the countdown from waitTime down to 0 as what=1 messages, one per second.
        // Thread.sleep blocks the calling thread for about 61 seconds in total. An interrupt is
        // printed and the loop goes on, so it only shortens one wait.
        for (int i = waitTime; i >= 0; i--) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = i;
            mHandler.sendMessage(msg);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each what=1 message disables the button and shows the seconds left, for example 60
        // becomes "60秒后重发". The value 0 restores the "获取验证码" label and re-enables the button. It
        // returns true for every message, so the Handler's own handleMessage is not called.
        if (msg.what == 1) {
            btn_verification_code.setEnabled(false);
            String timedDate = msg.obj.toString();
            btn_verification_code.setText(timedDate + "秒后重发");
            if (timedDate.equals("0")) {
                btn_verification_code.setText("获取验证码");
                btn_verification_code.setEnabled(true);
            }
        }
        return true;
    }

    /**
     * Checks the phone field, then asks the server whether the number may register with type and
     * sendtype both "1". Only a result of 1 goes on to getVerifyCode; any other result shows the
     * server message.
     */
    public void getMobil() {
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile"
                    , edit_phone.getText().toString().trim());
            params.put("type"
                    , "1");
            params.put("sendtype"
                    , "1");
            PostCall.call(this
                    , ServerUrl.SERVICE + "rest/engineer/findUserExistence.do"
                    , params
                    , new PostCall.RequestResult<BaseBean>() {
                        @Override
                        public void successful(String response, int id, BaseBean bean) {
                            if (bean.getResult() == 1) {
                                getVerifyCode();
                            } else {
                                ToastUtils.show(bean.getMsg());
                            }
                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, BaseBean.class, true, false);
        }
    }

    /**
     * Repeats the phone checks because it reads the field again, and the text may have changed
     * while the existence check was in flight.
     */
    public void getVerifyCode() {
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile"
                    , edit_phone.getText().toString().trim());
            PostCall.call(this
                    , ServerUrl.SENDCODE
                    , params
                    , new PostCall.RequestResult<BaseBean>() {
                        @Override
                        public void successful(String response, int id, BaseBean bean) {
                            ToastUtils.show("验证码已发送");
                            // Stores the number the code went to; judge() rejects a submit whose
                            // phone differs from it. The handler is then passed to App.time to
                            // start the countdown.
                            App.setPhoneNum(edit_phone.getText().toString().trim());

                            App.getApp().time(mHandler);
                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, BaseBean.class, true, false);

        }
    }


    /**
     * Checks run in order and only the first failing one shows a message, so with a valid phone
     * and an empty code the user sees "验证码不能为空". Passwords are compared after trimming and each
     * must be at least six characters. Personal users need no further fields.
     */
    private boolean judge() {
        boolean flag = false;
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else if (!edit_phone.getText().toString().trim().equals(App.getPhoneNum())) {
            ToastUtils.show(this, "请输入发送验证码的手机号码");
        } else if ("".equals(verification_code.getText().toString().trim())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(password.getText().toString().trim())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(confirmPassword.getText().toString().trim())) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else if (password.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "输入密码长度最少为6位", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "确认输入密码长度最少为6位", Toast.LENGTH_SHORT).show();
        } else if (!register_check.isChecked()) {
            Toast.makeText(this, "请阅读并同意注册协议", Toast.LENGTH_SHORT).show();
        } else if (!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            switch (userType) {
                case BANK:
                    // For bank users only the bank and branch text are checked, not whether
                    // companyId or pointId were set by picking from the lists.
                    if (TextUtils.isEmpty(company.getText())) {
                        Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (province.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (
                            city.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (area.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (TextUtils.isEmpty(point.getText())) {
                        Toast.makeText(this, "请选择银行网点", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if ("".equals(address.getText().toString().trim())) {
                        Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case TEAM:
                    // Group users must have a company selected plus province, city, district and a
                    // non-empty address.
                    if (compent.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择单位", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (province.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (
                            city.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (area.getSelectedItem() == null) {
                        Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if ("".equals(address.getText().toString().trim())) {
                        Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Parses the province asset with SAX, builds the zipcode maps and name arrays, turns them into
     * the three index-aligned option lists, and binds the province spinner. Any Throwable is
     * printed and swallowed, leaving whatever was filled so far. A null province list from the
     * handler makes provinceList.size() throw into that catch.
     */
    protected void initProvinceDatas() {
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
            List<ProvinceModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // Records the first province, city and district as current values and codes when
                // the first province has cities.
                mCurrentProvinceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();

                    mProvinceZipCode = provinceList.get(0).getZipcode();
                    mCityZipCode = cityList.get(0).getZipcode();
                }
            }
            // For each province, its name is added to mProvinceDatas and its zipcode to the
            // province map, and every city's name, zipcode and district names and zipcodes are
            // recorded.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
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
            // Rebuilds province-ordered nested lists from the maps, so options2Items.get(i) and
            // options3Items.get(i) line up with options1Items.get(i). City arrays are looked up by
            // province name and district arrays by city name.
            Collections.addAll(options1Items, mProvinceDatas);
            for (int i = 0; i < options1Items.size(); i++) {
                ArrayList<String> cities = new ArrayList<String>();
                ArrayList<ArrayList<String>> districts = new ArrayList<ArrayList<String>>();
                for (int j = 0; j < mCitisDatasMap.get(options1Items.get(i)).length; j++) {
                    cities.add(mCitisDatasMap.get(options1Items.get(i))[j]);
                    ArrayList<String> cityDistricts = new ArrayList<String>();
                    for (int k = 0; k < mDistrictDatasMap.get(mCitisDatasMap.get(options1Items.get(i))[j]).length; k++) {
                        cityDistricts.add(mDistrictDatasMap.get(mCitisDatasMap.get(options1Items.get(i))[j])[k]);
                    }
                    districts.add(cityDistricts);
                }
                options2Items.add(cities);
                options3Items.add(districts);
            }
            // Binds the province spinner to the finished lists.
            setProvinceList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter wraps options1Items, so spinner positions equal province indexes.
     */
    private void setProvinceList() {
        provinceAdapter = new SpinnerUserInfoAdapter(options1Items, this);
        province.setAdapter(provinceAdapter);
    }

    private void setCityList() {
        // A province with no cities gets its own name as its only city. This changes options2Items
        // in place, so later index lookups for that province resolve.
        ArrayList<String> cities = options2Items.get(province.getSelectedItemPosition());
        if (cities.isEmpty()) {
            cities.add(province.getSelectedItem().toString());
        }
        cityAdapter = new SpinnerUserInfoAdapter(options2Items.get(province.getSelectedItemPosition()), this);
        city.setAdapter(cityAdapter);
    }

    private void setAreaList() {
        // A city with no districts gets its own name as its only district, and the key city+city
        // is mapped to the city zipcode. For city "C" with code Z, key "CC" maps to Z. The list is
        // changed in place, so the entry is added only once.
        ArrayList<String> areas = options3Items.get(province.getSelectedItemPosition()).get(city.getSelectedItemPosition());
        if (areas.isEmpty()) {
            areas.add(city.getSelectedItem().toString());
            //无区县的市以市名占位，区县代码用市的代码
            mZipcodeDatasMap.put(city.getSelectedItem().toString() + city.getSelectedItem().toString(), mZipcodeDatasMapCity.get(city.getSelectedItem().toString()));
        }
        // A new adapter per call; setting it resets the district selection, which in turn triggers
        // getNodeList.
        areaAdapter = new SpinnerUserInfoAdapter(areas, this);
        area.setAdapter(areaAdapter);
    }

}
