/*
 * Shows a fixed list of four cooperation entries, each with an icon, a title, a short text and an
 * action label, built in init and drawn by the inner MyAdapter. imgList and beanList are parallel
 * lists read with the same index, so their order and length must match. The label's text and style
 * follow each bean's type code, but what a tap does follows the row position. Row 0 opens a web
 * page for the current user, rows 1 and 2 open the dialer, and row 3 shows a toast.
 */
package com.jalsafen.user.activity.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.FullWebViewActivity;
import com.jalsafen.user.bean.BusinessEnterBean;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BusinessEnterActivity extends BaseActivityABS{
    private ListView listview;

    private MyAdapter adapter;
    private List<Integer> imgList=new ArrayList<>();
    private List<BusinessEnterBean> beanList=new ArrayList<>();

    @Override
    public void setView() {
        setContentView(R.layout.activity_business_enter_layout);
    }

    @Override
    public void init() {
        // Icons are added in the same order as the beans below, so index i in one list belongs
        // with index i in the other.
        imgList.add(R.drawable.util_business_01);
        imgList.add(R.drawable.util_business_02);
        imgList.add(R.drawable.util_business_03);
        imgList.add(R.drawable.util_business_04);

        // The third argument is the type code read by getView: "0" shows an apply label, "1" a
        // greyed coming-soon label, and "2" a call label.
        beanList.add(new BusinessEnterBean("城市代理商合作","代理市场拓展，合作共赢","0"));
        beanList.add(new BusinessEnterBean("品牌合作","请联系0000-00000000","2"));
        beanList.add(new BusinessEnterBean("媒体合作","请联系0000-00000000","2"));
        beanList.add(new BusinessEnterBean("开放平台","开发中敬请期待","1"));
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("商家入驻");
        listview=(ListView)findViewById(R.id.listview);

        adapter=new MyAdapter(this,imgList,beanList);
        listview.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    /**
     * Adapter over the two parallel lists. The row count comes from imgList alone, so beanList
     * must be at least as long.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<Integer> imgList;
        private List<BusinessEnterBean> beanList;

        public MyAdapter(Context context, List<Integer> imgList, List<BusinessEnterBean> beanList) {
            this.mContext = context;
            this.imgList = imgList;
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's drawable id, not its BusinessEnterBean.
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            // A recycled row reuses the Holder kept in its tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                holder=new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_enter,null);
                holder.imageView=(ImageView) convertView.findViewById(R.id.img);
                holder.name=(TextView)convertView.findViewById(R.id.tv_name);
                holder.content=(TextView)convertView.findViewById(R.id.tv_content);
                holder.type=(TextView)convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            holder.imageView.setImageResource(imgList.get(position));
            holder.name.setText(beanList.get(position).getName());
            holder.content.setText(beanList.get(position).getContent());

            // The label is chosen by the bean's type code. A code other than "0", "1" or "2"
            // leaves the label text as the view already had it.
            if(beanList.get(position).getType().equals("0")){
                holder.type.setText("申请入驻");
            }else if(beanList.get(position).getType().equals("1")){
                holder.type.setText("敬请期待");
                // Only type "1" switches the label to the grey hollow background and grey text
                // colour.
                holder.type.setBackground(mContext.getResources().getDrawable(R.drawable.background_hollow_graycf_3));
                holder.type.setTextColor(mContext.getResources().getColor(R.color.colorGraycf));
            }else if(beanList.get(position).getType().equals("2")){
                holder.type.setText("点击拨打");
            }
            // A fresh listener is set on every bind. It captures this row's position, and the
            // position alone decides the action.
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position==0){
                        // The page URL carries the current user id from Utils and type=0 as query
                        // parameters, and is passed under the key intent_all_to_webview_url.
                        startActivity(new Intent(BusinessEnterActivity.this,FullWebViewActivity.class).putExtra("intent_all_to_webview_url",ServerUrl.BusinessCooperation + "?memberId="
                            + Utils.getInstance().getUserId() + "&type=0"));
                    }else if (position==1){
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:0000-00000000");
                        intent.setData(data);
                        startActivity(intent);
                    }else if (position==2){
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:0000-00000000");
                        intent.setData(data);
                        startActivity(intent);
                    }else if (position==3){
                        ToastUtils.show("开发中敬请期待");
                    }
                }
            });
            return convertView;
        }

        class Holder{
            private ImageView imageView;
            private TextView name;
            private TextView content;
            private TextView type;
        }
    }
}
