/*
 * Feeds a ListView of score-ranking rows, one inflated item per RankBean row. getView reuses
 * recycled rows through a Holder kept in the view's tag, then fills in phone, score, nickname and
 * "NO." plus the rank value, loads the avatar with Glide, and picks a sex icon from the sex code.
 * The first three positions swap the text rank for an image badge, and later positions show the
 * text. setList only replaces the reference, so new data appears only after the caller triggers a
 * refresh.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.jalsafen.user.R;
import com.jalsafen.user.bean.RankBean;
import com.jalsafen.user.view.CircleImageView;

import java.util.List;

public class IntegralRankAdapter extends BaseAdapter {

    /**
     * Row source read directly by getCount, getItem and getView, so it must be non-null before the
     * list view asks for rows.
     */
    private List<RankBean.DataBean.RowsBean> list;
    private Context context;

    public IntegralRankAdapter(List<RankBean.DataBean.RowsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged; the caller must do that
     * afterwards.
     */
    public void setList(List<RankBean.DataBean.RowsBean> list) {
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Fetched before the inflate-or-reuse branch so both paths bind the same entry.
        final RankBean.DataBean.RowsBean rowsBean = list.get(position);
        if (null == convertView) {
            holder = new Holder();
            // Inflating with a null parent means the item root's own layout params are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_rank, null);
            holder.img_rank = (ImageView) convertView.findViewById(R.id.img_rank);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.img_icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_name_age = (TextView) convertView.findViewById(R.id.tv_name_age);
            holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            // Caching the holder in the tag lets recycled rows skip all seven findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_phone.setText(rowsBean.getMobile());
        holder.tv_score.setText(rowsBean.getScore());
        holder.tv_name_age.setText(rowsBean.getNickName() + "   ");
        holder.tv_rank.setText("NO." + rowsBean.getScoreRank());
        // A null or empty URL loads the default drawable instead, so the avatar is always
        // overwritten and a reused row never keeps the previous user's picture.
        if (!TextUtils.isEmpty(rowsBean.getHeadImgUrlPath())) {
            Glide.with(BMapManager.getContext())
                    .load(rowsBean.getHeadImgUrlPath())
                    .error(R.drawable.default_head)
                    .into(holder.img_icon);
        } else {
            Glide.with(BMapManager.getContext())
                    .load(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into(holder.img_icon);
        }

        // Only "1" selects util_nan_blue and any other non-empty code selects util_nv_pink; an
        // empty code leaves the icon untouched, so a reused row keeps the icon it last showed.
        if (!TextUtils.isEmpty(rowsBean.getSex())) {
            if (rowsBean.getSex().equals("1")) {
                holder.img_sex.setImageResource(R.drawable.util_nan_blue);

            } else {
                holder.img_sex.setImageResource(R.drawable.util_nv_pink);
            }
        }
        // Badges follow list position, not getScoreRank; position 0 gets the gold image even if
        // its scoreRank were 5. Every branch sets both visibilities because a recycled row may
        // arrive in the other state.
        switch (position) {
            case 0:
                holder.img_rank.setVisibility(View.VISIBLE);
                holder.tv_rank.setVisibility(View.GONE);
                holder.img_rank.setImageResource(R.drawable.util_integral_gold);
                break;
            case 1:
                holder.img_rank.setVisibility(View.VISIBLE);
                holder.tv_rank.setVisibility(View.GONE);
                holder.img_rank.setImageResource(R.drawable.util_integral_silver);
                break;
            case 2:
                holder.img_rank.setVisibility(View.VISIBLE);
                holder.tv_rank.setVisibility(View.GONE);
                holder.img_rank.setImageResource(R.drawable.util_integral_bronze);
                break;

            // Positions 3 and beyond show the text, e.g. "NO.4" when getScoreRank returns 4.
            default:
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.img_rank.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


    /**
     * Child views found once per inflated row and reused on every later bind.
     */
    class Holder {
        private ImageView img_rank;
        private TextView tv_rank;
        private CircleImageView img_icon;
        private TextView tv_name_age;
        private ImageView img_sex;
        private TextView tv_phone;
        private TextView tv_score;
    }
}
