/*
 * Collects one repair request and posts it to the server as a multipart form. The view-binding
 * step reads the launch extras and wires the widgets, and init fills location, the brand and
 * category spinners, and whichever voice panel the type extra selects. init reads img_voice, which
 * initView binds, so initView must run first. An SN code can come from typing, a scan or the
 * device list, and each route runs getSN, which refills the model and reselects both spinners. On
 * submit the fields are checked in a fixed order, findSNDate checks warranty status, and
 * ReleasereRepairAplly sends the form with the voice or image file and every chosen photo path.
 */
package com.jalsafen.user.activity.index;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;
import com.kedll.zxinglibrary.zxing.utils.InputLowerToUpper;
import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentActivity;
import com.jalsafen.user.adapter.BrandAdapter;
import com.jalsafen.user.adapter.CategoryAdapter;
import com.jalsafen.user.adapter.ReleaseRecyclerViewAdapter;
import com.jalsafen.user.bean.BrandInfo;
import com.jalsafen.user.bean.CategoryBean;
import com.jalsafen.user.bean.DistributionBean;
import com.jalsafen.user.bean.MyProductBean;
import com.jalsafen.user.bean.SNBean;
import com.jalsafen.user.bean.SNDateBean;
import com.jalsafen.user.bean.SubmitOrderBean;
import com.jalsafen.user.dialog.SureDialog;
import com.jalsafen.user.util.MyUtilsImage;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

/**
 * Almost all state lives in fields, because the network, picker and touch callbacks all write
 * values that the submit path reads later. Examples are BrandId, categoryId, DistributionId,
 * strDate, startString, endString, Voicetype and Allpath.
 */
public class ReleaseRepairInfoActivity extends BaseActivityABS implements View.OnClickListener {
    private EditText start_time;
    private EditText end_time;
    private EditText et_Year;
    private TextView tv_right;
    private EditText sn;
    private EditText model;
    private TextView submit_area;
    private EditText release_loc;
    private RecyclerView mRecyclerView;
    private LinearLayout tv_playback;
    private ImageView voice;
    private RelativeLayout tv_luyin;
    private EditText taitou;
    private EditText receipt_address;
    private RadioButton personal;
    private RadioButton unpersonal;
    private RadioButton distribution1;
    private RadioButton distribution2;
    private RadioButton distribution3;
    private ImageView img_sn;
    /**
     * Starts as the location App.getApp().bdMapUtil reports in init. It is replaced when the map
     * picker returns result 1000, and is sent as the lat and lon fields.
     */
    private double myLatitude;
    private double myLongitude;
    /**
     * These three names are joined for the address TextView and sent as province, city and area.
     * The map picker result overwrites them together with the coordinates.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Shared by two icons: init and play take it from img_voice, and the record touch handler
     * takes it from voice. Whichever set it last is the one play or ACTION_CANCEL stops.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set only in stopVoice, from the recording indicator. Handler message 2 stops it, so that
     * message is only meaningful after a recording has been stopped once.
     */
    private AnimationDrawable recordingAnimation;

    @Override
    public void setView() {

        setContentView(R.layout.activity_release_repair_info_layout2);
    }

    @Override
    public void init() {
        // A single player serves the whole screen; play and soundrecordingplay reset and
        // re-prepare it for each playback, and onDestroy releases it.
        mPlayer = new MediaPlayer();
        // Kept stopped so the playback icon stays still until play starts it.
        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
        animationDrawable.stop();
        // This is the same fixed path that startVoice records to, so play, delet and the upload
        // all refer to one file, and each new recording overwrites the last.
        mFileName = PATH + "xiudada.mp4";
        voice = (ImageView) findViewById(R.id.voice);
        myLatitude = App.getApp().bdMapUtil.getLatitude();
        myLongitude = App.getApp().bdMapUtil.getLongitude();
        province = App.getApp().bdMapUtil.getProvince();
        city = App.getApp().bdMapUtil.getCity();
        district = App.getApp().bdMapUtil.getDistrict();
        // An empty province from the location helper is treated as missing location permission,
        // and the user is offered the settings dialog.
        if (TextUtils.isEmpty(App.getApp().bdMapUtil.getProvince())) {
            showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
        }
        // "voice" opens with the playback panel and Voicetype 1, so the recorded file is uploaded.
        // "picture" opens with the hold-to-record panel. Any other type expects an extras bundle
        // that pre-fills the device fields.
        if ("voice".equals(type)) {
            tv_playback.setVisibility(View.VISIBLE);
            tv_luyin.setVisibility(View.GONE);
            Voicetype = 1;
        } else if ("picture".equals(type)) {
            tv_playback.setVisibility(View.GONE);
            tv_luyin.setVisibility(View.VISIBLE);
            Voicetype = 2;
        } else {
            Voicetype = 2;
            tv_playback.setVisibility(View.GONE);
            tv_luyin.setVisibility(View.VISIBLE);
            // This branch reads snS, modelS, typeS and brandS. It then hides the device-list
            // button, because the device is already fixed by the caller. typeS and brandS are used
            // later when the dictionary replies arrive.
            Bundle bundle = getIntent().getExtras();
            snS = bundle.getString("snS");
            modelS = bundle.getString("modelS");
            typeS = bundle.getString("typeS");
            brandS = bundle.getString("brandS");
            sn.setText(snS);
            // Looks up the pre-filled SN at once. Its reply may arrive before or after the getBand
            // and getCategory calls below, and either order ends with the spinners matched.
            getSN(sn.getText().toString().trim());
            model.setText(modelS);
            tv_right.setVisibility(View.GONE);

        }
        // Both dictionaries load here regardless of type; getSN calls them again after each
        // successful lookup so the selection can follow the looked-up device.
        getBand();
        getCategory();
        address.setText(App.getApp().bdMapUtil.getProvince() + App.getApp().bdMapUtil.getCity() + App.getApp().bdMapUtil.getDistrict());
        // The detailed address starts from the stored user profile and stays editable.
        release_loc.setText(SharedPreferencesUser.getInstance().getUserBean().getData().getAddress());
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("发布维修申请");
        // These extras are read here because init branches on type and the SN and photo pre-fill
        // below depend on them.
        type = getIntent().getStringExtra("type");
        image_url = getIntent().getStringExtra("image_url");
        Sn = getIntent().getStringExtra("Sn");
        if (!TextUtils.isEmpty(image_url)) {
            // Allpath holds the file paths that get uploaded, and list holds the bitmaps the strip
            // shows. Both receive entries in the same order here and in onActivityResult.
            Allpath.add(image_url);
        }
        tv_playback = (LinearLayout) findViewById(R.id.tv_playback);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        tv_luyin = (RelativeLayout) findViewById(R.id.tv_luyin);
        map_address = (RelativeLayout) findViewById(R.id.map_address);
        address = (TextView) findViewById(R.id.address);
        taitou = (EditText) findViewById(R.id.taitou);
        receipt_address = (EditText) findViewById(R.id.receipt_address);
        personal = (RadioButton) findViewById(R.id.personal);
        unpersonal = (RadioButton) findViewById(R.id.unpersonal);
        distribution1 = (RadioButton) findViewById(R.id.distribution1);
        distribution2 = (RadioButton) findViewById(R.id.distribution2);
        distribution3 = (RadioButton) findViewById(R.id.distribution3);
        // Each invoice-type button clears the other itself. "1" marks a personal invoice and hides
        // the taxpayer block; "2" marks a company invoice, shows the block and makes submit
        // require serial_number.
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unpersonal.setChecked(false);
                isPersonal = true;
                invoicetype = "1";
                taitou.setHint("请填写个人姓名");
                nashui.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

            }
        });


        unpersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal.setChecked(false);
                isPersonal = false;
                invoicetype = "2";
                taitou.setHint("请填写企业名称");
                nashui.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        });
        sp_equipment = (Spinner) findViewById(R.id.sp_equipment);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        release_loc = (EditText) findViewById(R.id.release_loc);
        sn = (EditText) findViewById(R.id.sn);
        img_sn = (ImageView) findViewById(R.id.img_sn);
        model = (EditText) findViewById(R.id.model);
        editText = (EditText) findViewById(R.id.editText);
        submit_area = (TextView) findViewById(R.id.submit_area);
        repair_detail = (TextView) findViewById(R.id.repair_detail);
        release_invoice = (CheckBox) findViewById(R.id.release_invoice);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        del_ = (TextView) findViewById(R.id.del_);
        start_time = (EditText) findViewById(R.id.start_time);
        end_time = (EditText) findViewById(R.id.end_time);
        et_Year = (EditText) findViewById(R.id.et_Year);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("已有设备");
        release_select_photo = (RelativeLayout) findViewById(R.id.release_select_photo);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        nashui = (LinearLayout) findViewById(R.id.nashui);
        serial_number = (EditText) findViewById(R.id.serial_number);
        line = (View) findViewById(R.id.line);
        invoice_relative = (RelativeLayout) findViewById(R.id.invoice_relative);
        // Identity "1" shows the invoice option; "2" and "3" hide it; any other value leaves the
        // layout's own visibility.
        String identity = Utils.getInstance().getIdentity();
        if ("1".equals(identity)) {
            invoice_relative.setVisibility(View.VISIBLE);
        } else if ("2".equals(identity)) {
            invoice_relative.setVisibility(View.GONE);
        } else if ("3".equals(identity)) {
            invoice_relative.setVisibility(View.GONE);
        }
        // An SN passed by the caller is looked up immediately so model, brand and category fill in
        // without user input.
        if (!TextUtils.isEmpty(Sn)) {
            sn.setText(Sn);
            getSN(sn.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(image_url)) {
            list.add(getImageNoCompress(image_url));
            initRv();
        }
        // The hour and minute are captured once, when the view is built. The start-time check
        // compares a picked 12 o'clock against these values, not the time the picker was opened.
        c = Calendar.getInstance();
        Myhour = c.get(Calendar.HOUR_OF_DAY);
        Myminute = c.get(Calendar.MINUTE);
        root = (LinearLayout) findViewById(R.id.root);
        // Runs an SN lookup when the soft keyboard closes instead of on every keystroke. Keyboard
        // height is the root height minus the visible frame, for example 1920 - (1100 - 0) = 820
        // while open and 1920 - 1920 = 0 when closed. Only a change in that value is handled, and
        // a height under 150 counts as hidden.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int screenH = root.getRootView().getHeight();

                Rect r = new Rect();
                // 获取View可见区域
                root.getWindowVisibleDisplayFrame(r);

                // 屏幕高度减去可见区域高度即为键盘高度
                int keyboardH = screenH - (r.bottom - r.top);
                int rootHeightDiff = root.getRootView().getHeight() - root.getHeight();

                if (keyboardH != currentKeyboardH) {

                    currentKeyboardH = keyboardH;

                    // isSNChange is cleared before the lookup, so one close produces one request,
                    // and nothing is sent while the text is unchanged.
                    if (currentKeyboardH < 150 && isSNChange) {
                        // 输入法隐藏
                        isSNChange = false;
                        getSN(sn.getText().toString().trim());
                    }
                }
            }
        });

        // Only flags the edit; the lookup waits for the keyboard listener above. Programmatic
        // setText also fires this, so a scanned or picked SN is looked up again on the next
        // keyboard close.
        sn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSNChange = true;
            }
        });
        // A transformation method changes only what is drawn, not getText(). That is why getSN,
        // findSNDate and ReleasereRepairAplly uppercase the value themselves.
        sn.setTransformationMethod(new InputLowerToUpper());
    }

    /**
     * An empty code sends nothing. On success the reply is kept in snBean, and both dictionaries
     * reload so their success handlers can select the looked-up brand and category ids. The model
     * field is also overwritten. Failures are ignored, so earlier values stay.
     */
    private void getSN(String str) {
        if (!TextUtils.isEmpty(str)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("snCode", str.toUpperCase());
            PostCall.call(this, ServerUrl.FindSN, params, new PostCall.RequestResult<SNBean>() {
                @Override
                public void successful(String response, int id, SNBean bean) {
                    snBean = bean;
                    getCategory();
                    getBand();
                    model.setText(bean.getData().getModel());
                }

                @Override
                public void defeated(Call call, Exception e, int id) {

                }
            }, SNBean.class, true, false);
        }
    }

    /**
     * Rebuilds the brand spinner from the "brand" dictionary each time it succeeds. A
     * caller-supplied brandS takes precedence over snBean. Its loop does not break, so with
     * duplicate ids the last match wins, while the snBean loop stops at the first match.
     */
    private void getBand() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typeCode", "brand");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<BrandInfo>() {
            @Override
            public void successful(String response, int id, BrandInfo bean) {
                brandInfo = bean;
                sp_equipment_adapter = new BrandAdapter(bean.getData().getBrand(), ReleaseRepairInfoActivity.this);
                sp_equipment.setAdapter(sp_equipment_adapter);
                if (!TextUtils.isEmpty(brandS)) {
                    for (int i = 0; i < bean.getData().getBrand().size(); i++) {
                        if (brandS.equals(bean.getData().getBrand().get(i).getId())) {
                            sp_equipment.setSelection(i);
                        }
                    }
                } else if (snBean != null) {
                    for (int i = 0; i < bean.getData().getBrand().size(); i++) {
                        if (snBean.getData().getBrandId().equals(bean.getData().getBrand().get(i).getId())) {
                            sp_equipment.setSelection(i);
                            break;

                        }
                    }
                }
                // BrandId is written only by this listener, from the list captured in this reply.
                // It stays null until the spinner reports a selection.
                sp_equipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        BrandId = bean.getData().getBrand().get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BrandInfo.class, true, false);
    }

    /**
     * Works like getBand, for the "product_category" dictionary: typeS takes precedence over
     * snBean, and categoryId is set only from the spinner's selection callback.
     */
    private void getCategory() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typeCode", "product_category");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<CategoryBean>() {
            @Override
            public void successful(String response, int id, CategoryBean bean) {
                categoryBean = bean;
                for (int i = 0; i < bean.getData().getProduct_category().size(); i++) {
                    // CategoryList gains every category id on each successful reply and is not
                    // read in this class.
                    CategoryList.add(bean.getData().getProduct_category().get(i).getId());
                }
                sp_type_adapter = new CategoryAdapter(categoryBean.getData().getProduct_category(), ReleaseRepairInfoActivity.this);
                sp_type.setAdapter(sp_type_adapter);
                if (!TextUtils.isEmpty(typeS)) {
                    for (int i = 0; i < bean.getData().getProduct_category().size(); i++) {
                        if (typeS.equals(bean.getData().getProduct_category().get(i).getId())) {
                            sp_type.setSelection(i);
                        }
                    }
                } else if (snBean != null) {
                    for (int i = 0; i < bean.getData().getProduct_category().size(); i++) {
                        if (snBean.getData().getCategoryId().equals(bean.getData().getProduct_category().get(i).getId())) {
                            sp_type.setSelection(i);
                            break;
                        }
                    }
                }
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        categoryId = bean.getData().getProduct_category().get(position).getId();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CategoryBean.class, true, false);
    }

    /**
     * Fetches the "invoice" dictionary each time the invoice box is checked. Lists of one to three
     * entries show that many radio buttons, labelled with getShortZh. DistributionId defaults to
     * the first entry, so a submit without tapping sends that id.
     */
    private void getDistribution() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typeCode", "invoice");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<DistributionBean>() {
            @Override
            public void successful(String response, int id, DistributionBean bean) {
                int size = bean.getData().getInvoice().size();
                DistributionId = bean.getData().getInvoice().get(0).getId();
                if (size == 1) {
                    distribution1.setVisibility(View.VISIBLE);
                    distribution2.setVisibility(View.GONE);
                    distribution3.setVisibility(View.GONE);
                    distribution1.setText(bean.getData().getInvoice().get(0).getShortZh());

                } else if (size == 2) {
                    distribution1.setVisibility(View.VISIBLE);
                    distribution2.setVisibility(View.VISIBLE);
                    distribution3.setVisibility(View.GONE);
                    distribution1.setText(bean.getData().getInvoice().get(0).getShortZh());
                    distribution2.setText(bean.getData().getInvoice().get(1).getShortZh());

                } else if (size == 3) {
                    distribution1.setVisibility(View.VISIBLE);
                    distribution2.setVisibility(View.VISIBLE);
                    distribution3.setVisibility(View.VISIBLE);
                    distribution1.setText(bean.getData().getInvoice().get(0).getShortZh());
                    distribution2.setText(bean.getData().getInvoice().get(1).getShortZh());
                    distribution3.setText(bean.getData().getInvoice().get(2).getShortZh());
                }
                // Each button maps to a fixed list index, 0, 1 or 2, so the button order matches
                // the server's list order.
                distribution1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DistributionId = bean.getData().getInvoice().get(0).getId();
                    }
                });
                distribution2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DistributionId = bean.getData().getInvoice().get(1).getId();
                    }
                });
                distribution3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DistributionId = bean.getData().getInvoice().get(2).getId();
                    }
                });
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, DistributionBean.class, true, false);
    }


    /**
     * Builds a new horizontal adapter over the shared bitmap list each time, so the strip always
     * shows the whole current list.
     */
    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new ReleaseRecyclerViewAdapter(this, list);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * √获取照片√
     */
    public void checkSDK() {
        // Runtime permissions exist from API 23. A missing storage grant is requested with code
        // 11110, and onRequestPermissionsResult then opens the gallery. Older devices open it
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11110);
            } else {
                //调用相册
                getPhoto();
            }
        } else {
            //调用相册
            getPhoto();
        }
    }

    /**
     * Needs both microphone and storage grants; either missing requests both with 11111.
     * startVoice rethrows a prepare failure, and the catch turns it into the settings dialog.
     */
    public void checkVoiceSDK() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkRecordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkRecordPermission != PackageManager.PERMISSION_GRANTED || checkWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11111);
            } else {
                //开始录音
                try {
                    startVoice();
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                }
            }
        } else {
            //开始录音
            try {
                startVoice();
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
            }
        }

    }

    /**
     * Opens the multi-image picker with the camera option and a limit of 10. The chosen paths come
     * back under REQUEST_IMAGE in onActivityResult.
     */
    private void getPhoto() {
        // 自由配置选项
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 10);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 11110 is the photo request from checkSDK. 11111 comes from checkVoiceSDK and starts the
     * recording once both permissions are granted. 11112 comes from the touch listener: the finger
     * has left the button by then, so a grant starts nothing and the next press records.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11110:
                // For 11110 only one permission was asked, so index 0 is the storage result; for
                // 11111 index 0 is the microphone and index 1 is storage.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了权限
                    getPhoto();
                } else {
                    Toast.makeText(this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11111:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {//允许了权限
                    try {
                        startVoice();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                    }
                } else {
                    Toast.makeText(this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11112:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Branches are tried in order. The request-specific ones (REQUEST_IMAGE, the map 1000, order
     * details 10000 and the device list 11100 with result 2001) come first. Result 111, then any
     * remaining RESULT_OK, is treated as the scanner reply from request 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            path = data.getStringArrayListExtra("select_result");
            // Each picked path is passed to MyUtilsImage.updatePic, added to Allpath, decoded at
            // quarter size and shown. After each add, reaching 10 photos ends the loop. For
            // example, with 8 already present and 5 picked, two are added and the other three are
            // dropped.
            for (int i = 0; i < path.size(); i++) {
                try {
                    MyUtilsImage.updatePic(path.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Allpath.add(path.get(i));
                bitmap = getImageNoCompress(path.get(i));
                list.add(bitmap);
                initRv();
                if (list.size() >= 10) {
                    Toast.makeText(this, "您最多只能上传10张照片。", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The map picker returns the coordinates as strings, which Double.valueOf parses; the
            // address line is rebuilt from the returned names.
            myLatitude = Double.valueOf(data.getStringExtra("myLatitude"));
            myLongitude = Double.valueOf(data.getStringExtra("myLongitude"));
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            address.setText(province + city + district);

        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 11100 && resultCode == 2001) {
            // Selecting by id needs brandInfo and categoryBean, which are set only after getBand
            // and getCategory have succeeded. The chosen SN is then looked up again, which reloads
            // both spinners.
            MyProductBean.DataBean.RowsBean device = (MyProductBean.DataBean.RowsBean) data.getSerializableExtra("data");
            for (int i = 0; i < brandInfo.getData().getBrand().size(); i++) {
                if (device.getBrandId().equals(brandInfo.getData().getBrand().get(i).getId())) {
                    sp_equipment.setSelection(i);
                }
            }
            for (int i = 0; i < categoryBean.getData().getProduct_category().size(); i++) {
                if (device.getCategoryId().equals(categoryBean.getData().getProduct_category().get(i).getId())) {
                    sp_type.setSelection(i);
                }
            }
            model.setText(device.getModel());
            sn.setText(device.getSnCode());
            getSN(sn.getText().toString().trim());
        } else if (resultCode == 111) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            sn.setText(result);
            getSN(sn.getText().toString().trim());
        } else if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            String result = bundle.getString("result");
            sn.setText(result);
            getSN(sn.getText().toString().trim());
        }
    }

    //按比例缩放图片
    public Bitmap getImageNoCompress(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读边,不读内容
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        //缩放比,表示缩小到原来的1/4，以此类推
        newOpts.inSampleSize = 4;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    @Override
    public void setListener() {
        map_address.setOnClickListener(this);
        img_sn.setOnClickListener(this);
        submit_area.setOnClickListener(this);
        repair_detail.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        et_Year.setOnClickListener(this);
        release_loc.setOnClickListener(this);
        del_.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        release_select_photo.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        // Hold to record. ACTION_DOWN checks both permissions, and if either is missing it only
        // requests them with 11112, so that press records nothing. ACTION_UP stops the recording
        // and sets color_type 2, which makes a successful submit delete the local file. Returning
        // true consumes the DOWN event, which is what lets UP and CANCEL reach this listener.
        tv_luyin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Build.VERSION.SDK_INT >= 23) {
                            int checkWritePermission = ContextCompat.checkSelfPermission(ReleaseRepairInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int checkRecordPermission = ContextCompat.checkSelfPermission(ReleaseRepairInfoActivity.this, Manifest.permission.RECORD_AUDIO);
                            if (checkWritePermission != PackageManager.PERMISSION_GRANTED || checkRecordPermission != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 11112);
                            } else {
                                voice.setVisibility(View.VISIBLE);
                                animationDrawable = (AnimationDrawable) voice.getDrawable();
                                animationDrawable.start();
                                try {
                                    startVoice();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                                }
                            }
                        } else {
                            voice.setVisibility(View.VISIBLE);
                            animationDrawable = (AnimationDrawable) voice.getDrawable();
                            animationDrawable.start();
                            try {
                                startVoice();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialog("没有相关权限，是否到设置页面，打开相应权限？");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        stopVoice();
                        color_type = 2;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice();
                        animationDrawable.stop();
                        break;
                }
                return true;
            }
        });


        // Checking sets isinvoice 1 and reloads the distribution options each time; unchecking
        // sets 0, and submit then skips all invoice fields.
        release_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isinvoice = 1;
                    getDistribution();
                    ll_invoice.setVisibility(View.VISIBLE);
                } else {
                    isinvoice = 0;
                    ll_invoice.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*************** 维修须知*********************/
            case R.id.repair_detail:
                startActivity(new Intent(this, ServiceExplainDetailsActivity.class).putExtra("type", 2));
                break;

            /********************* 开始时间*****************/
            case R.id.start_time:
                // todayString is set only when the start picker opens. The end picker's logged
                // string also reads it, so it is empty if the end time is picked first.
                Date dt = new Date();
                SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd");
                todayString = sdftime.format(dt);

                //当前时间
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                final String dateNowStr = sdf.format(d);
                Log.e("BaseActivity", "dateNowStr=" + dateNowStr);
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hh = hourOfDay;
                        mm = minute;
                        String s;
                        // Minutes 10 to 59 stay as they are; 0 to 9 get a leading zero, so 9 and 5
                        // give "9:05". The hour is not padded.
                        if (minute < 60 && minute > 9) {
                            s = "" + minute;
                        } else {
                            s = "0" + String.valueOf(minute);

                        }

                        startString = hourOfDay + ":" + s;
                        // An empty strDate means no date has been chosen yet, and today's date is
                        // used for the comparison.
                        if ("".equals(strDate)) {
                            timeString = todayString + " " + startString;

                        } else {
                            timeString = strDate + " " + startString;
                        }

                        //判断当天时间是否低于系统的时间
                        if ("".equals(strDate) || todayString.equals(strDate)) {
                            if (hourOfDay == 12) {
                                if (hourOfDay > Myhour) {
                                    flag = true;
                                } else if (hourOfDay < Myhour) {
                                    flag = false;
                                } else if (minute > Myminute) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                            } else {
                                compare_date(dateNowStr, timeString);
                            }
                        } else {
                            compare_date(dateNowStr, timeString);

                        }
                        Log.e("BaseActivity", "timeString=" + timeString + "  dateNowStr=" + dateNowStr);
                        //比较当前时间
                        if (!flag) {
                            ToastUtils.show(ReleaseRepairInfoActivity.this, "请重新输入时间，时间不能低于当前的时间");
                        } else {
                            start_time.setText(startString);
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                break;

            /********************* 服务结束时间*****************/
            case R.id.end_time:
                // Opens at the current time. It compares only hour and minute against hh and mm
                // from the last start pick, so the end must be strictly later on the same day.
                // With a start of 9:30, 9:30 is rejected and 9:31 accepted.
                final Calendar now = Calendar.getInstance();
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String sm;
                        if (minute < 60 && minute > 9) {

                            sm = "" + minute;

                        } else {
                            sm = "0" + String.valueOf(minute);

                        }
                        endString = hourOfDay + ":" + sm;
                        String str;
                        if ("".equals(strDate)) {
                            str = todayString + " " + endString;
                        } else {
                            str = strDate + " " + endString;
                        }
                        Log.e("BaseActivity", "timeString=" + timeString + "str=" + str);

                        if (hourOfDay > hh) {
                            flag = true;
                        } else if (hourOfDay < hh) {
                            flag = false;
                        } else if (minute > mm) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        if (!flag) {
                            ToastUtils.show(ReleaseRepairInfoActivity.this, "请重新输入时间，时间不能低于开始的时间");
                        } else {
                            end_time.setText(endString);
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                break;

            /********************* 添加照片*****************/
            case R.id.release_select_photo:
                checkSDK();
                break;

            /********************* 立即提交*****************/
            case R.id.submit_area:
                // The checks run in screen order and the first empty field shows its toast and
                // stops. Only emptiness is tested, not the content. Invoice fields are checked
                // only with the box ticked, and the taxpayer number only for invoicetype "2".
                if (TextUtils.isEmpty(address.getText().toString())) {
                    ToastUtils.show("请选择省市区");
                } else if (TextUtils.isEmpty(release_loc.getText().toString())) {
                    ToastUtils.show("请输入详细地址");
                } else if (TextUtils.isEmpty(sn.getText().toString())) {
                    ToastUtils.show("请输入SN码");
                } else if (TextUtils.isEmpty(model.getText().toString())) {
                    ToastUtils.show("请输入设备型号");
                } else if (TextUtils.isEmpty(et_Year.getText().toString())) {
                    ToastUtils.show("请选择日期");
                } else if (TextUtils.isEmpty(start_time.getText().toString())) {
                    ToastUtils.show("请选择起始时间");
                } else if (TextUtils.isEmpty(end_time.getText().toString())) {
                    ToastUtils.show("请选择结束时间");
                } else if (isinvoice == 1) {
                    if (TextUtils.isEmpty(taitou.getText().toString())) {
                        ToastUtils.show("请输入发票抬头");
                    } else if (invoicetype.equals("2") && TextUtils.isEmpty(serial_number.getText().toString())) {
                        ToastUtils.show("请输入纳税人识别号");
                    } else if (TextUtils.isEmpty(receipt_address.getText().toString())) {
                        ToastUtils.show("请输入收件地址");
                    } else {
                        findSNDate(sn.getText().toString());
                    }
                } else {
                    findSNDate(sn.getText().toString());
                }

                break;

            /********************* 省市区*****************/
            case R.id.map_address:
                // Request code 1000 routes the picked location back to the second branch of
                // onActivityResult.
                Intent intent = new Intent(this, SelectLocationInMapActivity.class);
                startActivityForResult(intent, 1000);
                break;


            case R.id.tv_playback:
                Log.e("tv_playback", "tv_playback");
                play();
                break;

            /********************** 扫描SN码********************/
            case R.id.img_sn:
                // Request code 0 has no own branch; the scanner's reply is handled by the
                // result-code branches at the end of onActivityResult.
                Intent i = new Intent(this, ScanFragmentActivity.class);
                startActivityForResult(i, 0);
                break;

            // A fresh Calendar at the current time is handed to the dialog and later changed by
            // DateSet, so the date check uses the chosen day with the time-of-day of opening.
            case R.id.et_Year:
                calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, DateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            // Returns to the record panel and removes the recording; delet also sets Voicetype 0,
            // so submit sends the image file instead of a voice file.
            case R.id.del_:
                tv_luyin.setVisibility(View.VISIBLE);
                tv_playback.setVisibility(View.GONE);
                delet();
                break;
            case R.id.send:
                repairDialog.dismiss();
                tv_luyin.setVisibility(View.GONE);
                tv_playback.setVisibility(View.VISIBLE);
                break;
            case R.id.play:
                soundrecordingplay();
                break;
            // The "state" extra is passed to the device list, and a pick returns with result 2001
            // to the 11100 branch.
            case R.id.tv_right:
                Intent equipmentIntent = new Intent(this, PersonalEquipmentActivity.class);
                equipmentIntent.putExtra("state", "state");
                startActivityForResult(equipmentIntent, 11100);
                break;
        }
    }

    public void showDiaRepair() {
    }

    /**
     * Resets color_type to 1 and Voicetype to 0 before touching the file. The toast reports
     * whether the file existed, not whether delete() returned true.
     */
    private void delet() {
        color_type = 1;
        Voicetype = 0;
        File file = new File(mFileName);
        if (file.exists() == true) {
            if (file.isFile()) { //File
                file.delete();
            } else if (file.isDirectory()) { //FileFolder
                File[] files = file.listFiles(); //filefile数组
                for (int i = 0; i < files.length; i++) { //循环删除下面的文件
                    deleteFile(String.valueOf(files[i]));
                }
            }
            file.delete(); //删除文件夹自己
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show("删除失败");
        }
    }

    /**
     * Toggles playback of mFileName. reset() returns the player to its idle state, which
     * MediaPlayer requires before setDataSource after an earlier stop() or playback. prepare()
     * then runs synchronously before start(). The completion listener stops the icon animation
     * when the clip ends.
     */
    private void play() {
        if (mFileName != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            } else {
                try {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) img_voice.getDrawable();
                        animationDrawable.start();
                    }
                    //mp.reset()用于重置MediaPlayer对象。
                    mPlayer.reset();
                    //本地文件路径 setDataSource(mFileName)
                    mPlayer.setDataSource(mFileName);
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.stop();
                        }
                    });
                } catch (IOException e) {
                    ToastUtils.show("播放失败");
                }
            }

        }
    }

    /**
     * Same toggle as play, but it shows the icon state with the repair_zt and puse images and
     * parses voiceTimes before playing.
     */
    private void soundrecordingplay() {
        if (mFileName != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                play.setImageResource(R.drawable.repair_zt);
            } else {
                try {
                    //长度
                    play.setImageResource(R.drawable.puse);
                    long duration = Long.parseLong(voiceTimes);
                    //mp.reset()用于重置MediaPlayer对象。
                    mPlayer.reset();
                    //本地文件路径 setDataSource(mFileName)
                    mPlayer.setDataSource(mFileName);

                    mPlayer.prepare();

                    mPlayer.start();

                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            play.setImageResource(R.drawable.repair_zt);
                        }
                    });


                } catch (IOException e) {
                    ToastUtils.show("播放失败");
                    play.setImageResource(R.drawable.repair_zt);
                }
            }

        }
    }

    /**
     * Releasing frees the native player; mPlayer must not be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }

    /**
     * Null until init sets it; startVoice assigns the same fixed path again.
     */
    private String mFileName = null;
    private MediaPlayer mPlayer = null;
    private TextView tv_voice;
    private ImageView img_voice, play, del;
    private TextView send;
    private Dialog repairDialog;
    private EditText editText;
    private RelativeLayout release_select_photo;
    private ReleaseRecyclerViewAdapter recyclerViewAdapter;
    private RelativeLayout map_address;
    private TextView address;
    private TextView repair_detail;
    /**
     * The recording's duration in milliseconds as returned by getRingDuring, stored in stopVoice.
     */
    private String voiceTimes = "";
    private CheckBox release_invoice;
    private LinearLayout ll_invoice;
    private TextView del_;
    private Calendar calendar;
    /**
     * Empty until a date is picked. It then reads "year-month-day" with no zero padding and the
     * month already converted from zero-based.
     */
    private String strDate = "";
    private Spinner sp_equipment;
    private Spinner sp_type;
    private BrandAdapter sp_equipment_adapter;
    private CategoryAdapter sp_type_adapter;
    private LinearLayout nashui;
    private EditText serial_number;
    private View line;
    private RelativeLayout invoice_relative;
    /**
     * The last measured keyboard height; the layout listener acts only when a new measurement
     * differs from it.
     */
    int currentKeyboardH;
    private LinearLayout root;
    Calendar c;
    /**
     * Resolved once when the class loads, from the external storage root.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/MyVoiceForder/Record/";
    private int Myhour;
    private int Myminute;
    /**
     * Built only at submit from strDate plus the picked start and end strings.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * The hour and minute from the last start pick, whether accepted or not, used by the end-time
     * check.
     */
    private int hh;
    private int mm;


    /**
     * 开始录音，60秒后自动停止
     */
    private void startVoice() {
        // Sets isstop so the next stopVoice acts, and sets Voicetype 1 so submit uploads the
        // recording. The parent folder is created if it is missing.
        isstop = true;
        Voicetype = 1;
        mFileName = PATH + "xiudada.mp4";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        }
        File path = new File(mFileName);
        File mediaParentFolder = path.getParentFile();
        if (!mediaParentFolder.exists() && !mediaParentFolder.mkdirs()) {
        }

        // MediaRecorder needs this order: audio source, output format, output file, encoder, then
        // prepare and start. Calling these out of order throws IllegalStateException.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);


        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("00", "prepare() failed");
            // 释放录音机，不再附带录音；松手时 stopVoice 收起动画
            mRecorder.release();
            mRecorder = null;
            Voicetype = 0;
            throw new IllegalStateException(e);
        }

        mRecorder.start();
        // Message what=1 fires after 60 * 1000 = 60000 ms; the handler calls stopVoice, and
        // stopVoice removes the message if the finger lifts first.
        Message message = handler.obtainMessage(1);
        //发送延时消息
        handler.sendMessageDelayed(message, 60 * 1000);
    }

    /**
     * Only acts while isstop is true, so a finger lift after the 60-second auto-stop, or a second
     * stop call, does not stop the recorder twice. The pending auto-stop message is removed first
     * so an earlier timer cannot cut a later recording short. A very short press can make
     * MediaRecorder.stop() throw; the catch then leaves the recording panel visible and the
     * playback panel hidden, and releases the recorder.
     */
    private void stopVoice() {
        if (isstop) {
            handler.removeMessages(1);
            isstop = false;
            voice.setVisibility(View.GONE);
            recordingAnimation = (AnimationDrawable) voice.getDrawable();
            recordingAnimation.stop();

            try {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;


                // The duration is read back from the saved file. A missing value makes parseLong
                // throw, and the catch below then handles it.
                voiceTimes = getRingDuring(mFileName);
                long duration = Long.parseLong(voiceTimes);

                long second = duration / 1000;  //毫秒转成秒
                long millis = duration % 1000;  //剩余毫秒


                // The playback panel replaces the record panel only after a recording has been
                // saved and measured.
                tv_luyin.setVisibility(View.GONE);
                tv_playback.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        }

    }

    /**
     * Being static, this flag is shared by every instance of the activity. It is true from
     * startVoice until the first stopVoice.
     */
    private static boolean isstop = true;

    private String BrandId;
    private String DistributionId;

    /**
     * A no-argument Handler uses the Looper of the thread that creates it; this field is built
     * with the activity, so messages run on the main thread. what=1 is the 60-second auto-stop and
     * what=2 stops the recording animation.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:

                    if (isstop) {
                        stopVoice();
                    }

                    break;
                case 2:
                    recordingAnimation.stop();
                    break;
            }
        }
    };
    private boolean isPersonal = true;

    private MediaRecorder mRecorder = null;

    private String image_url = "";
    /**
     * The bitmaps for the thumbnail strip; Allpath holds the matching file paths that are
     * uploaded.
     */
    private List<Bitmap> list = new ArrayList<Bitmap>();
    private Bitmap bitmap;
    /**
     * The paths from the latest picker reply only; Allpath keeps the running total.
     */
    private List<String> path = new ArrayList<String>();
    private List<String> Allpath = new ArrayList<String>();
    /**
     * The request code for the image picker, matched in onActivityResult.
     */
    private int REQUEST_IMAGE = 2;
    private String type = "";
    private String Sn = "";
    private List<String> BrandList = new ArrayList<String>();
    private List<String> CategoryList = new ArrayList<String>();
    private BrandInfo brandInfo;
    private CategoryBean categoryBean;
    /**
     * 1 uploads the recording under "voice"; 0 after delet and 2 from init upload
     * Utils.getImageFile under "aaaa" instead.
     */
    private int Voicetype = 1;            //语音支持类型
    /**
     * 2 marks a hold-to-record recording whose local file a successful submit deletes; delet and
     * ReleasereRepairAplly set it back to 1.
     */
    private int color_type = 1;
    private RadioGroup radiogroup;
    private String snS;
    private String modelS;
    private String typeS;
    private String brandS;
    /**
     * The result of the last time check, written by both pickers and by compare_date.
     */
    private boolean flag = false;
    private String timeString = "";
    private String todayString = "";
    private String startString = "";
    private String endString = "";
    private String categoryId;
    /**
     * 1 while the invoice box is ticked; ReleasereRepairAplly sends the invoice fields only then.
     */
    private int isinvoice;
    /**
     * "1" personal, "2" company; the radio buttons set it.
     */
    private String invoicetype = "1";
    private String serial_num = "";
    /**
     * Set by any SN text change and cleared when the keyboard-close lookup runs.
     */
    private boolean isSNChange = false;
    /**
     * The last successful SN lookup; getBand and getCategory use its ids when the caller gave no
     * brandS or typeS.
     */
    SNBean snBean;

    /**
     * Sets the chosen day on the Calendar from the dialog opening, which keeps that moment's time
     * of day. A date is rejected when it is more than 24 h before now. Picking yesterday fails,
     * because yesterday at the opening time is slightly earlier than now minus 24 h; picking today
     * passes.
     */
    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // DatePicker months are zero-based, hence the +1: month index 2 and day 5 give
            // "<year>-3-5". strDate is stored even when the check below rejects the date.
            strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            System.out.println("set is " + strDate);


            Date date = new Date();
            // 24 * 60 * 60 * 1000 = 86400000 ms, one day.
            if (calendar.getTimeInMillis() < date.getTime() - 24 * 60 * 60 * 1000) {
                ToastUtils.show(ReleaseRepairInfoActivity.this, "请重新输入日期，时间不能低于当前的时间");
                et_Year.setText("");
            } else {
                et_Year.setText(strDate);
            }
        }

    };

    /**
     * Asks the server for the SN's warranty state. "1" shows a confirm dialog and submits only on
     * its yes button. Any other or empty value submits at once. A failed request submits nothing
     * and shows nothing here.
     */
    private void findSNDate(String s) {
        HashMap<String, String> params = new HashMap<>();
        params.put("snCode", s.toUpperCase());
        PostCall.call(this, ServerUrl.FindSNDate, params, new PostCall.RequestResult<SNDateBean>() {
            @Override
            public void successful(String response, int id, SNDateBean bean) {
                if (!TextUtils.isEmpty(bean.getData())) {
                    if (bean.getData().equals("1")) {
                        final SureDialog sureDialog = new SureDialog(ReleaseRepairInfoActivity.this);
                        sureDialog.setMessage("您的设备还在保修期内，可以享受三包服务，免费维修，前往首页服务说明处查看具体情况。\n确认继续发布维修申请?");
                        sureDialog.setYesOnclickListener("确定", new SureDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                ReleasereRepairAplly();
                            }
                        });
                        sureDialog.show();
                    } else {
                        ReleasereRepairAplly();
                    }
                } else {
                    ReleasereRepairAplly();
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, SNDateBean.class, true, false);
    }

    private String IS_START;

    /**
     * Times are sent as strDate plus a space plus the picked time; an empty strDate leaves a
     * leading space. categoryId and BrandId are whatever the spinners last reported.
     */
    private void ReleasereRepairAplly() {
        color_type = 1;
        startTime = strDate + " " + startString;
        endTime = strDate + " " + endString;
        Log.e("BaseActivity", "startTime=" + startTime + "endTime=" + endTime);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("snCode", sn.getText().toString().toUpperCase());
        params.put("categoryId", categoryId);
        params.put("brandId", BrandId);
        params.put("model", model.getText().toString());
        Log.e("BaseActivity", "startTime=" + startTime + "endTime=" + endTime);
        params.put("reservationStart", startTime);
        params.put("reservationEnd", endTime);
        params.put("problemDesc", editText.getText().toString());
        HashMap<String, File> file = new HashMap<>();
        // Exactly one single-file part is sent, the recording under "voice" or the image file
        // under "aaaa", chosen by Voicetype.
        if (Voicetype == 1) {
            file.put("voice", new File(mFileName));
        } else {
            file.put("aaaa", Utils.getImageFile(this));
        }

        HashMap<String, File[]> files = new HashMap<>();

        // Every collected photo path is sent in pick order under "orderImgs", including a path
        // passed in as image_url.
        File[] imageFiles = new File[Allpath.size()];
        for (int i = 0; i < Allpath.size(); i++) {
            imageFiles[i] = new File(Allpath.get(i));
        }
        files.put("orderImgs", imageFiles);

        params.put("lat", myLatitude + "");
        params.put("lon", myLongitude + "");
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        params.put("address", release_loc.getText().toString());
        params.put("isFull", "1");
        params.put("orderType", "0");
        // Invoice parameters are added only when the box is ticked, and taxpayerNO only for
        // company invoices.
        if (isinvoice == 1) {
            params.put("isinvoice", isinvoice + "");
            params.put("invoicetype", invoicetype);
            if ("2".equals(invoicetype)) {
                params.put("taxpayerNO", serial_number.getText().toString());
            }
            params.put("invoiceheader", taitou.getText().toString());
            params.put("dictionaryId", DistributionId);
            params.put("invoiceaddress", receipt_address.getText().toString());
        }

        // PostCalls.PostFileBuilder combines the text params, the single-file map and the
        // file-array map into one request to Submit_Order.
        PostCalls.PostFileBuilder builder = new PostCalls.PostFileBuilder();
        builder.setContext(this);
        builder.setUrl(ServerUrl.Submit_Order);
        builder.setFile(file);
        builder.setFiles(files);
        builder.setParams(params);
        builder.build().execute(new PostCall.RequestResult<SubmitOrderBean>() {
            @Override
            public void successful(String response, int id, SubmitOrderBean bean) {
                // A hold-to-record recording is deleted once it has been uploaded. The order
                // details open with request 10000, whose RESULT_OK finishes this screen.
                if (color_type == 2) {
                    delet();
                }
                ToastUtils.show("提交成功");
                Intent intent = new Intent(ReleaseRepairInfoActivity.this, OrderMarketDetailsActivity.class);
                intent.putExtra("id", bean.getData().getId());
                startActivityForResult(intent, 10000);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, SubmitOrderBean.class);
    }

    /**
     * 根据时间进行比较，并据此设置 flag
     *
     * @return DATE1 晚于 DATE2 返回 1，早于返回 -1，相等或解析失败返回 0
     */
    public int compare_date(String DATE1, String DATE2) {

        // Both strings are parsed with the same "yyyy-MM-dd HH:mm" pattern. Only strictly earlier
        // or later results change flag; a tie or parse failure leaves it as it was.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.after(dt2)) {
                flag = false;
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.before(dt2)) {
                flag = true;
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取音频的播放时间
     *
     * @param mUri
     * @return
     */
    public static String getRingDuring(String mUri) {
        // Returns the duration in milliseconds as a string, or null when the metadata is missing.
        // Exceptions are shown as a toast rather than thrown, and the retriever is released in
        // finally either way.
        String duration = null;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri);
            }

            // METADATA_KEY_DURATION is reported in milliseconds, for example "4350" for a clip of
            // about four and a third seconds.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {

            ToastUtils.show(ex.toString());
        } finally {
            try { mmr.release(); } catch (IOException e) { }
        }
        return duration;
    }
}
