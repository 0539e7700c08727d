/*
 * RecyclerView adapter showing chosen photos as bitmaps, one ImageView per item from
 * item_release_photo. The caller's bitmap list is held by reference, so adding photos there and
 * notifying the adapter updates the strip.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsafen.user.R;

import java.util.List;

/**
 * 发布维修申请：已选照片的横向列表
 */
public class ReleaseRecyclerViewAdapter extends RecyclerView.Adapter<ReleaseRecyclerViewAdapter.Holder> {

    private Context mContext;
    private List<Bitmap> list;

    public ReleaseRecyclerViewAdapter(Context mContext, List<Bitmap> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_release_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.img.setImageBitmap(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before any list is supplied.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the ImageView once per created view, so binding only has to set the bitmap.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private ImageView img;

        Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
