/*
 * Shows an order's images in a RecyclerView, reusing the release-screen item layout with its
 * delete control hidden. Each bind loads the cell's HTTP URL with Glide at 100x100 and attaches
 * two click handlers. Tapping the image opens ImgShowActivity with that one URL. Tapping elsewhere
 * in the cell rebuilds pathList from every image and opens PictureShowActivity at this position,
 * with a scale-up animation from API 16. pathList is shared by all cells and refilled on each such
 * click.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsafen.user.R;
import com.jalsafen.user.activity.ImgShowActivity;
import com.jalsafen.user.activity.PictureShowActivity;
import com.jalsafen.user.bean.OrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsImageAdapter extends RecyclerView.Adapter<OrderDetailsImageAdapter.MyViewHolder> {

    private final static String TAG = OrderDetailsImageAdapter.class.getSimpleName();
    private LayoutInflater minflater;
    private Context mContext;
    private List<OrderDetailsBean.DataBean.OrderInfoBean.ImgsBean> list;
    /**
     * Shared scratch list, cleared and rebuilt on each item click so it mirrors list at the moment
     * of the tap.
     */
    ArrayList<String> pathList = new ArrayList<>();

    public OrderDetailsImageAdapter(Context mContext, List<OrderDetailsBean.DataBean.OrderInfoBean.ImgsBean> list) {
        minflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item's layout params and leaves
        // attaching to RecyclerView.
        View view = minflater.inflate(R.layout.item_release_recycler_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Hidden on every bind because this screen only displays order images.
        holder.delete.setVisibility(View.GONE);
        // An empty URL skips loading and leaves the ImageView showing whatever it held before.
        if (!TextUtils.isEmpty(list.get(position).getHttpUrl())) {
            Glide.with(mContext)
                    .load(list.get(position).getHttpUrl())
                    .error(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(100, 100)
                    .into(holder.imageView);
        }
        // The image consumes its own clicks, so the itemView handler below fires only for taps
        // outside the image.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ImgShowActivity.class)
                        .putExtra(ImgShowActivity.INTENT_SHOW_IMG,
                                list.get(position).getHttpUrl()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pathList.clear();
                // Null URLs are added too, keeping pathList indexes aligned with list so the
                // "position" extra points at the tapped image.
                for (OrderDetailsBean.DataBean.OrderInfoBean.ImgsBean img : list) {
                    pathList.add(img.getHttpUrl());
                }
                Intent intent = new Intent(mContext, PictureShowActivity.class);
                intent.putExtra("pathList", pathList);
                intent.putExtra("position", position);
                Log.e(TAG, "a=" + position);
                // The new screen scales up from the image's top-left corner (0, 0) at the image's
                // current width and height; older versions open it without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mContext.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(
                            holder.imageView,//The View that the new activity is animating from
                            0, 0, //拉伸开始的坐标
                            holder.imageView.getWidth(), holder.imageView.getHeight()).toBundle());//拉伸开始的区域大小
                } else {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            this.delete = (TextView) itemView.findViewById(R.id.delete);
        }
    }
}
