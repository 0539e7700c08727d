/*
 * Shows a three-row equipment list. The adapter is created in initView over the shared list, and
 * init fills that list with 0, 1 and 2 before notifying the adapter.
 */
package com.jalsafen.user.activity.personal;

import android.widget.ListView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.adapter.PersonalBuyEquipmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买设备
 */
public class PersonalBuyEquipmentActivity extends BaseActivityABS {

    private ListView listview;
    private PersonalBuyEquipmentAdapter adapter;
    /**
     * Shared by reference with the adapter, so appending here and then calling
     * notifyDataSetChanged is all a refresh needs.
     */
    private List<Integer> list = new ArrayList<>();

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_buy_equipment_layout);
    }

    @Override
    public void initView() {
        setTitle("购买设备");
        setOnBack();
        listview = (ListView) findViewById(R.id.listview);
        adapter = new PersonalBuyEquipmentAdapter(list, this);
        listview.setAdapter(adapter);
    }

    @Override
    public void init() {
        for (int i = 0; i < 3; i++) {
            list.add(i);
        }
        // Without this call, the ListView keeps the row count it read while the list was still
        // empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
    }
}
