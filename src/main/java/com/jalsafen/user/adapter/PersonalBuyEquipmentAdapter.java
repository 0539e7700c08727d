/*
 * Lists equipment rows for an Integer list, using only its size, never the values. Each row reuses
 * a Holder cached in the view tag. Position 1 shows util_yiguobao as its status image and every
 * other position util_weiguobao. The row and user_baoxiu click handlers are empty, while
 * user_delete1 clears the confirm listener on a new MyDialog and then opens the delete dialog.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.dialog.MyDialog;

import java.util.List;

public class PersonalBuyEquipmentAdapter extends BaseAdapter {

    /**
     * getView reads only the size; the values are returned by getItem but never displayed.
     */
    private List<Integer> list;


    private Context mContext;

    public PersonalBuyEquipmentAdapter(List<Integer> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            // Inflated with a null parent, so the item root's layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_equipment, null);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.item_personal_equipment_rl);
            holder.equ_status = (ImageView) convertView.findViewById(R.id.equ_status);
            holder.user_delete1 = (TextView) convertView.findViewById(R.id.user_delete1);
            holder.user_baoxiu = (TextView) convertView.findViewById(R.id.user_baoxiu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Status is chosen by position alone; with three entries only the middle one, index 1,
        // shows util_yiguobao.
        if (position == 1) {
            holder.equ_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.util_yiguobao));
        } else {
            holder.equ_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.util_weiguobao));
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.user_baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.user_delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDialog().setOnConfirmListener(null); // 不沿用别处留下的删除监听
                // Opened through the static call, so the dialog does not depend on the instance
                // created above.
                MyDialog.dialogDelete(mContext);

            }
        });
        return convertView;
    }


    /**
     * Child views looked up once per inflated row.
     */
    class Holder {
        private RelativeLayout rl_item;
        private ImageView equ_status;
        private TextView user_delete1;
        private TextView item_without_protection;
        private TextView user_baoxiu;


    }
}
