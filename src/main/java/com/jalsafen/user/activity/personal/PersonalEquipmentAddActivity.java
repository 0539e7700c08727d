/*
 * Lets the member register a device by SN code, brand, category and model. Brand and
 * product-category lists come from the system-dictionary endpoint into two spinners, whose
 * selection listeners keep BrandId and categoryId current. An SN typed by hand is looked up when
 * the keyboard closes, and a scanned SN at once. getSN stores the returned SNBean, fills the model
 * field and reloads both lists so they can preselect the device's brand and category. Commit
 * chains the FindSNDate request, FindSnTrue and add, and a successful add posts UpEquipmentEvent
 * on RxBus and closes the screen.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;
import com.kedll.zxinglibrary.zxing.utils.InputLowerToUpper;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.BrandAdapter;
import com.jalsafen.user.adapter.CategoryAdapter;
import com.jalsafen.user.bean.BrandInfo;
import com.jalsafen.user.bean.CategoryBean;
import com.jalsafen.user.bean.EquipmentBean;
import com.jalsafen.user.bean.FindSnTrueBean;
import com.jalsafen.user.bean.SNBean;
import com.jalsafen.user.bean.SNDateBean;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.event.UpEquipmentEvent;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class PersonalEquipmentAddActivity extends BaseActivityABS implements View.OnClickListener {

    private EditText snCode, model;
    private Spinner sp_equipment, sp_type;
    private ImageView img_sn;
    private TextView commit;

    private BrandAdapter brandAdapter;
    private CategoryAdapter categoryAdapter;
    private LinearLayout root;


    /**
     * sn follows the raw field text through the TextWatcher and is what the FindSNDate request
     * sends; BrandId and categoryId are written only by the spinner listeners and stay null until
     * a spinner reports a selection.
     */
    private String categoryId, BrandId, sn;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_equipment_add_layout);
    }

    @Override
    public void init() {
        // Needs initView to have run first, since snCode is assigned there; the "Sn" extra is null
        // when the intent carries none.
        sn = getIntent().getStringExtra("Sn");
        snCode.setText(sn);
        // Both lists load before any SN lookup, so the spinners can be used for a manual entry;
        // with snBean still null they skip preselection.
        getBrand();
        getCategory();
    }

    @Override
    public void initView() {
        setTitle("添加设备");
        setOnBack();
        img_sn = (ImageView) findViewById(R.id.img_sn);
        commit = (TextView) findViewById(R.id.commit);
        snCode = (EditText) findViewById(R.id.snCode);
        model = (EditText) findViewById(R.id.model);
        sp_equipment = (Spinner) findViewById(R.id.sp_equipment);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        root = (LinearLayout) findViewById(R.id.root);

        //获取键盘弹出状态
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenH = root.getRootView().getHeight();
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                // Root view height minus the visible frame height is the space covered by the
                // keyboard and system bars; for example 1920 - (1200 - 72) = 792 means the
                // keyboard is up, while 1920 - (1920 - 72) = 72 falls under 150 and counts as
                // closed.
                int keyboardH = screenH - (r.bottom - r.top);
                // keyboardH > 150 true 弹出 , false 反之
                if (keyboardH != currentKeyboardH) {
                    // Acting only when the height changes stops repeated layout passes from firing
                    // duplicate lookups; currentKeyboardH starts at 0.
                    currentKeyboardH = keyboardH;
                    // A lookup runs only when the keyboard has just closed and the text changed
                    // since the last lookup; clearing the flag first keeps later layouts from
                    // repeating it.
                    if (keyboardH < 150 && isSNChange) {
                        isSNChange = false;
                        getSN(snCode.getText().toString().trim());
                    }
                }
            }
        });
        snCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the SN as edited so the keyboard listener looks it up on close; this also
                // fires on setText calls made by the code, which is why onActivityResult clears
                // the flag afterwards.
                isSNChange = true;
                sn = snCode.getText().toString();
            }
        });
        initList();
        // A TransformationMethod changes only what is displayed, not getText(), which is why getSN
        // and add upper-case the SN.
        snCode.setTransformationMethod(new InputLowerToUpper());


    }

    /**
     * Set by the TextWatcher and cleared just before each getSN call from the keyboard listener or
     * a scan result.
     */
    private boolean isSNChange = false;
    /**
     * 记录键盘当前高度
     */
    int currentKeyboardH;

    /**
     * Last FindSN result; null until the first successful lookup, and read by getBrand and
     * getCategory to preselect spinner rows.
     */
    SNBean snBean;

    private void getSN(String str) {
        HashMap<String, String> params = new HashMap<>();
        // Upper-casing here matches what InputLowerToUpper displays, since the field's own text
        // may still be lower case.
        params.put("snCode", str.toUpperCase());
        PostCall.call(this, ServerUrl.FindSN, params, new PostCall.RequestResult<SNBean>() {
            @Override
            public void successful(String response, int id, SNBean bean) {
                snBean = bean;
                // Both dictionaries are reloaded instead of only re-selecting, so their success
                // handlers run again with snBean now set; the two requests are independent and may
                // finish in either order.
                getCategory();
                getBrand();
                model.setText(bean.getData().getModel());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, SNBean.class, true, false);
    }

    private void initList() {
        img_sn.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sn:
                //扫码添加
                Intent intent = new Intent(PersonalEquipmentAddActivity.this, ScanFragmentActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.commit:
                // A valid form first calls findSnDate, then FindSnTrue, which adds the device only
                // when the SN checks out.
                if (judge()) {
                    HashMap<String, String> params = new HashMap<>();
                    // Sends sn as captured by the TextWatcher, untrimmed and not upper-cased,
                    // while the next step re-reads the field and normalises it.
                    params.put("snCode", sn);
                    PostCall.call(this, ServerUrl.FindSNDate, params, new PostCall.RequestResult<SNDateBean>() {
                        @Override
                        public void successful(String response, int id, SNDateBean bean) {
                             // Any successful FindSNDate response moves on to FindSnTrue; the
                             // SNDateBean content is not read.
                             FindSnTrue(snCode.getText().toString().trim().toUpperCase());
                        }

                        @Override
                        public void defeated(Call call, Exception e, int id) {

                        }
                    }, SNDateBean.class, true, false);

                }
                break;
        }
    }

    private void FindSnTrue(String snCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("snCode", snCode);

        // Builds the request through the PostCalls builder with only context, URL and params,
        // unlike the PostCall.call requests elsewhere in this screen.
        PostCalls.PostFileBuilder builder = new PostCalls.PostFileBuilder();
        builder.setContext(this);
        builder.setUrl(ServerUrl.FindSnTrue);
        builder.setParams(params);
        builder.build().execute(new PostCall.RequestResult<FindSnTrueBean>() {
            @Override
            public void successful(String response, int id, FindSnTrueBean bean) {
                String checkOut = bean.getData().getCheckOut();
                // Only the exact string "Yes" adds the device; any other value, null included,
                // shows the wrong-SN toast instead.
                if ("Yes".equals(checkOut)) {
                    add();
                } else {
                    ToastUtils.show("sn码不正确");
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, FindSnTrueBean.class);

    }

    private void getBrand() {
        HashMap<String, String> params = new HashMap<>();
        // Same dictionary endpoint as getCategory, told apart only by the typeCode value.
        params.put("typeCode", "brand");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<BrandInfo>() {
            @Override
            public void successful(String response, int id, final BrandInfo bean) {
                brandAdapter = new BrandAdapter(bean.getData().getBrand(),
                        PersonalEquipmentAddActivity.this);
                sp_equipment.setAdapter(brandAdapter);
                sp_equipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the brand by spinner position in the response list, so the
                        // adapter's rows must stay in that list's order.
                        BrandId = bean.getData().getBrand().get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Without a lookup result the spinner keeps its default row. The loop has no
                // break, so if several entries share the id the last one wins, and setSelection
                // then fires the listener that updates BrandId.
                if (snBean != null) {
                    for (int i = 0; i < bean.getData().getBrand().size(); i++) {
                        if (snBean.getData().getBrandId().equals(bean.getData().getBrand().get(i).getId())) {
                            sp_equipment.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BrandInfo.class, true, false);
    }

    private void getCategory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeCode", "product_category");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<CategoryBean>() {
            @Override
            public void successful(String response, int id, final CategoryBean bean) {
                // Rebuilt on every call, so a reload after getSN replaces both the adapter and the
                // listener bound to the new bean.
                categoryAdapter = new CategoryAdapter(bean.getData().getProduct_category(),
                        PersonalEquipmentAddActivity.this);
                sp_type.setAdapter(categoryAdapter);
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        categoryId = bean.getData().getProduct_category().get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                if (snBean != null) {
                    for (int i = 0; i < bean.getData().getProduct_category().size(); i++) {
                        // Mirrors the brand preselection: the row whose id equals snBean's
                        // categoryId is selected, and the listener then stores that id in
                        // categoryId.
                        if (snBean.getData().getCategoryId().equals(bean.getData().getProduct_category().get(i).getId())) {
                            sp_type.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CategoryBean.class, true, false);
    }

    private void add() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        // Reads the current field text, trimmed and upper-cased as it is shown, rather than the sn field.
        params.put("snCode", snCode.getText().toString().trim().toUpperCase());
        // Taken from the spinner listeners, not from snBean, so a selection the user changed after
        // the lookup is what gets saved.
        params.put("categoryId", categoryId);
        params.put("brandId", BrandId);
        params.put("model", model.getText().toString().trim());
        params.put("memberId", Utils.getInstance().getUserId());

        PostCall.call(this, ServerUrl.ProductAdd, params, new PostCall.RequestResult<EquipmentBean>() {
            @Override
            public void successful(String response, int id, EquipmentBean bean) {
                // The returned EquipmentBean is posted before finish, so anything subscribed to
                // UpEquipmentEvent receives it; the list screen also reloads on its own onStart.
                RxBus.getDefault().post(new UpEquipmentEvent(bean));
                PersonalEquipmentAddActivity.this.finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, EquipmentBean.class, true, false);

    }

    private boolean judge() {
        boolean isSubmit = false;
        // Returns true only when both trimmed fields are non-empty; when one is blank, only the
        // first missing field's toast is shown, SN before model.
        if ("".equals(snCode.getText().toString().trim())) {
            ToastUtils.show("请输入SN码");
        } else if ("".equals(model.getText().toString().trim())) {
            ToastUtils.show("请输入设备型号");
        } else {
            isSubmit = true;
        }
        return isSubmit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                //  处理扫描结果（在界面上显示）
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // No keyboard comes up after a scan, so the SN is looked up at once and
                    // isSNChange cleared, as the keyboard listener does.
                    snCode.setText(result);
                    isSNChange = false;
                    getSN(snCode.getText().toString().trim());
                }
                // Code 111 from the scanner is handled exactly like RESULT_OK.
                if (resultCode == 111) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    snCode.setText(result);
                    isSNChange = false;
                    getSN(snCode.getText().toString().trim());
                }
                break;
        }
    }
}
