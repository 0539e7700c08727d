/*
 * Lists the user's products, showing serial, model, category and brand plus a status icon taken
 * from isDated. Tapping a row opens PersonalEquipmentDetailsActivity with the row's fields in a
 * Bundle. user_baoxiu depends on state: with an empty state it opens ReleaseRepairInfoActivity,
 * and otherwise it returns the whole row to the host Activity with result code 2001 and finishes.
 * The delete button opens MyDialog, and its confirm listener calls delete, which posts to
 * ServerUrl.ProductDelete and, on success, removes the row locally and refreshes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentDetailsActivity;
import com.jalsafen.user.bean.MyProductBean;
import com.jalsafen.user.dialog.MyDialog;
import com.jalsafen.user.service.OnConfirmListener;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class PersonalEquipmentAdapter extends BaseAdapter {

    private List<MyProductBean.DataBean.RowsBean> list;

    private Context mContext;
    /**
     * Only its emptiness is tested: null or "" selects the repair-release path, and any other
     * value selects the return-to-caller path, which needs mContext to be an Activity.
     */
    private String state;


    public PersonalEquipmentAdapter(List<MyProductBean.DataBean.RowsBean> list, Context mContext, String state) {
        this.list = list;
        this.mContext = mContext;
        this.state = state;
    }

    /**
     * Replaces the reference without notifying; the caller must call notifyDataSetChanged.
     */
    public void setList(List<MyProductBean.DataBean.RowsBean> list) {
        this.list = list;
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
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift after delete removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            // Inflated with a null parent, so the item root's layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_equipment, null);
            holder.item_personal_equipment_rl = (RelativeLayout) convertView.findViewById(R.id.item_personal_equipment_rl);
            holder.equ_status = (ImageView) convertView.findViewById(R.id.equ_status);
            holder.user_delete1 = (TextView) convertView.findViewById(R.id.user_delete1);
            holder.user_baoxiu = (TextView) convertView.findViewById(R.id.user_baoxiu);


            holder.sn = (TextView) convertView.findViewById(R.id.sn);
            holder.model = (TextView) convertView.findViewById(R.id.model);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.brand = (TextView) convertView.findViewById(R.id.brand);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // "0" selects util_yiguobao and any other value util_weiguobao. A null isDated makes
        // equals throw, and the empty catch swallows it, so the icon keeps whatever the reused row
        // last showed.
        try {
            if (list.get(position).getIsDated().equals("0")) {
                holder.equ_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.util_yiguobao));
            } else {
                holder.equ_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.util_weiguobao));
            }
        } catch (Exception e) {
        }

        holder.item_personal_equipment_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen gets display names (category and brand names) under typeS and
                // brandS, whereas the repair path below sends ids under the same keys.
                bundle.putString("snS", list.get(position).getSnCode());
                bundle.putString("modelS", list.get(position).getModel());
                bundle.putString("typeS", list.get(position).getCategoryName());
                bundle.putString("brandS", list.get(position).getBrandName());
                bundle.putString("dateS", list.get(position).getMadeDate());
                bundle.putString("statu", list.get(position).getIsDated());
                bundle.putString("id", list.get(position).getId());
                intent.putExtras(bundle);
                intent.setClass(mContext, PersonalEquipmentDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.user_baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty state means the list is being browsed, so the repair form opens
                // prefilled with serial, model, category id and brand id.
                if (TextUtils.isEmpty(state)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("snS", list.get(position).getSnCode());
                    bundle.putString("modelS", list.get(position).getModel());
                    bundle.putString("typeS", list.get(position).getCategoryId());
                    bundle.putString("brandS", list.get(position).getBrandId());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ReleaseRepairInfoActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Casting mContext to Activity requires this adapter to be built with an
                    // Activity. The row travels under "data" as Serializable, so RowsBean must
                    // implement Serializable.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", list.get(position));
                    intent.putExtras(bundle);

                    ((Activity) mContext).setResult(2001, intent);
                    ((Activity) mContext).finish();
                }
            }
        });
        holder.user_delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // delete receives the position captured at bind time, when onConfirm fires.
                MyDialog dialog = new MyDialog();
                MyDialog.dialogDelete(mContext);
                dialog.setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        delete(position);
                    }
                });
            }
        });
        // Texts are set on every bind, after the listeners, so a recycled row always shows the
        // current entry.
        holder.sn.setText(list.get(position).getSnCode());
        holder.model.setText(list.get(position).getModel());
        holder.type.setText(list.get(position).getCategoryName());
        holder.brand.setText(list.get(position).getBrandName());

        return convertView;
    }

    /**
     * Sends the row's id as productId and the logged-in user's id as memberId. On failure the list
     * is left untouched. On success the row at position is removed; deleting index 2 of 5 moves
     * old rows 3 and 4 to indexes 2 and 3, and the refresh rebinds them so their listeners capture
     * the new positions.
     */
    private void delete(final int position) {

        HashMap<String, String> params = new HashMap<>();

        params.put("productId", list.get(position).getId());
        params.put("memberId", Utils.getInstance().getUserId());

        PostCall.call(mContext, ServerUrl.ProductDelete, params,
                new PostCall.RequestResult<MyProductBean>() {
            @Override
            public void successful(String response, int id, MyProductBean bean) {
                // Relies on position still referring to the same row when the response arrives;
                // the list must not change between the tap and the reply.
                list.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, MyProductBean.class, true, false);

    }

    /**
     * Child views looked up once per inflated row and reused on later binds.
     */
    class Holder {
        private RelativeLayout item_personal_equipment_rl;
        private ImageView equ_status;
        private TextView user_delete1;
        private TextView user_baoxiu;

        private TextView sn;
        private TextView model;
        private TextView type;
        private TextView brand;


    }
}
