/*
 * Shows a searchable, letter-indexed list of provinces read from a bundled XML asset, and returns
 * the chosen one to the caller. initView binds the views and calls initData. initData parses the
 * asset into mProvinceDatas, gives each entry a sort letter, sorts the list with PinyinComparator
 * and hands it to ProvinceAdapter. The side bar, row clicks and the search box all work on that
 * same master list, and the search listeners set by FuzzySearch use the comparator and adapter
 * that initData creates. A tapped row ends the activity with RESULT_OK and the row's name and code
 * as extras.
 */
package com.jalsafen.user.activity.find;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.adapter.ProvinceAdapter;
import com.jalsafen.user.bean.ProvinceBean;
import com.jalsafen.user.model.ProvinceModel;
import com.jalsafen.user.model.XmlParserHandler;
import com.jalsafen.user.util.SortByLetter.CharacterParser;
import com.jalsafen.user.util.SortByLetter.PinyinComparator;
import com.jalsafen.user.view.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SelectProvincectivity extends BaseActivityABS {
    private ProvinceAdapter adapter;

    AssetManager asset;
    /**
     * Master list of every province: it is passed to the adapter after sorting, is the source for
     * searches, and is shown again when the search box is cleared.
     */
    private List<ProvinceBean> mProvinceDatas = new ArrayList<>();

    List<ProvinceModel> provinceList = null;
    private SideBar sideBar;
    private EditText editText;
    private ListView provinceListView;
    private TextView dialog;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    public void setView() {
        setContentView(R.layout.activity_select_province_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("");

        provinceListView = ((ListView) findViewById(R.id.country_lvcountry));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        editText = (EditText) findViewById(R.id.editText);

        initData();
        FuzzySearch();
    }

    /**
     * 初始化
     */
    private void initData() {
        asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml"); //加载asset文件夹下xml文件
            //创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // The whole document is parsed synchronously on the calling thread before any row is
            // built, and the stream is closed only after a parse that did not throw.
            parser.parse(input, handler);
            input.close();
            provinceList = handler.getDataList();
            // Each parsed ProvinceModel becomes one ProvinceBean, with the model's name as the
            // province name and its zipcode as the province code.
            for (int i = 0; i < provinceList.size(); i++) {
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setProvince_name(provinceList.get(i).getName());
                provinceBean.setProvince_code(provinceList.get(i).getZipcode());
                mProvinceDatas.add(provinceBean);
            }

            // A touched letter jumps the list to the first row of that letter's section. A result
            // of -1 means no row has that letter, so the list stays where it is.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        provinceListView.setSelection(position);
                    }
                }
            });

            characterParser = CharacterParser.getInstance();

            // Each province gets one sort letter from the first character of the string getSelling
            // returns for its name. For example, "beijing" gives "B". An empty string, or a first
            // character that is not A–Z after upper-casing, gives "#".
            for (int i = 0; i < mProvinceDatas.size(); i++) {
                String pinyin = characterParser.getSelling(mProvinceDatas.get(i).getProvince_name());
                String sortString;
                if (pinyin.length() > 0) {
                    sortString = pinyin.substring(0, 1).toUpperCase();
                } else {
                    sortString = "#";
                }
                if (sortString.matches("[A-Z]")) {
                    mProvinceDatas.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    mProvinceDatas.get(i).setSortLetters("#");
                }
            }

            pinyinComparator = new PinyinComparator();
            // The sort happens in place, so mProvinceDatas itself keeps this order and is the very
            // list object handed to the adapter.
            Collections.sort(mProvinceDatas, pinyinComparator);

            adapter = new ProvinceAdapter(this, mProvinceDatas);
            provinceListView.setAdapter(adapter);

            provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the adapter rather than from mProvinceDatas, so after
                    // a search the tapped index maps to the filtered rows on screen.
                    ProvinceBean provinceBean = (ProvinceBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("cityName", provinceBean.getProvince_name());
                    intent.putExtra("province_code", provinceBean.getProvince_code());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void FuzzySearch() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts both to the keyboard's search action and to an Enter key event. Returning
                // true marks the event as consumed, so the editor does nothing more with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索功能在此处添加
                    searchLocalProvince();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full master list. Typing alone never filters;
                // filtering waits for the search action.
                if(TextUtils.isEmpty(s)){
                    ProvinceAdapter provinceAdapter = (ProvinceAdapter) provinceListView.getAdapter();
                    List<ProvinceBean> results = mProvinceDatas;
                    Collections.sort(results, pinyinComparator);
                    provinceAdapter.updateListView(results);
                }
            }
        });
    }

    private void searchLocalProvince() {
        ProvinceAdapter provinceAdapter = (ProvinceAdapter) provinceListView.getAdapter();
        List<ProvinceBean> results = new ArrayList<>();
        String keyword = editText.getText().toString().trim();
        // An empty or whitespace-only keyword shows the master list itself, not a copy, so the
        // sort below reorders mProvinceDatas directly.
        if (TextUtils.isEmpty(keyword)) {
            results = mProvinceDatas;
        } else {
            for (ProvinceBean provinceBean : mProvinceDatas) {
                // This is a plain case-sensitive substring test on the name, so a keyword of two
                // characters matches only names containing them side by side in that order.
                if (provinceBean.getProvince_name().contains(keyword)) {
                    results.add(provinceBean);
                }
            }
        }
        Collections.sort(results, pinyinComparator);
        provinceAdapter.updateListView(results);
    }

    @Override
    public void setListener() {

    }


}
