/*
 * Hosts three child fragments in a ViewPager, with a tab header whose underline and text colors
 * follow the selected page. Header taps, swipes, setViewpagerSelect and onEventMainThread all
 * change pages through setCurrentItem, and onPageSelected then restyles the tabs. toSeeList
 * mirrors the current page as "0", "1" or "2", and tapping the top-right image opens
 * DotListActivity with that value as the "type" extra. The page order fixed in initView is the
 * index every switch relies on.
 */
package com.jalsafen.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.activity.DotListActivity;
import com.jalsafen.user.adapter.FindPageAdapter;
import com.jalsafen.user.fragment.find.AgentFragment;
import com.jalsafen.user.fragment.find.CustomerServiceFragment;
import com.jalsafen.user.fragment.find.EngineerFragment;
import com.jalsafen.user.util.ProductEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 */
public class FindFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached so that onCreateView inflates the layout and calls initView only once per fragment
     * instance.
     */
    private View view;
    /**
     * viewpager
     */
    private ViewPager viewPager;
    /**
     * fragment集合
     */
    private List<Fragment> listFragments;
    /**
     * viewPager适配器
     */
    private FindPageAdapter findPageAdapter;
    private LinearLayout discovery_head;
    /**
     * 人工售后布局
     */
    private LinearLayout discovery_shouhou_ll;
    /**
     * 租赁代理布局
     */
    private LinearLayout discovery_agent_ll;
    /**
     * 工程商布局
     */
    private LinearLayout discovery_engineer_ll;
    /**
     * 人工售后下划线
     */
    private View discovery_shouhou_v;
    /**
     * 租赁代理下划线
     */
    private View discovery_agent_v;
    /**
     * 工程商下划线
     */
    private View discovery_engineer_v;
    /**
     * 顶部人工售后文字
     */
    private TextView discovery_shouhou;
    /**
     * 顶部租赁代理文字
     */
    private TextView discovery_agent;
    /**
     * 顶部工程商文字
     */
    private TextView discovery_engineer;
    /**
     * 右上角图片
     */
    private ImageView rightImage;
    /**
     * 是去到哪个界面
     */
    private String toSeeList="0";
    /**
     * 人工客服
     */
    private CustomerServiceFragment customerServiceFragment;
    /**
     * 租赁代理
     */
    private AgentFragment agentFragment;
    /**
     * 工程商
     */
    private EngineerFragment engineerFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.discovery_layout, null);
            initView();
        }
        return view;
    }

    /**
     * 供外部调用，切换viewpager
     * @param position
     */
    public void setViewpagerSelect(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * The order of listFragments fixes the page indices: 0 is the customer service page, 1 the
     * agent page and 2 the engineer page, matching every switch in this class.
     */
    private void initView() {
        listFragments = new ArrayList<>();
        //绑定
        customerServiceFragment=new CustomerServiceFragment();
        agentFragment=new AgentFragment();
        engineerFragment=new EngineerFragment();

        //将fragment放入到viewPager的集合中
        listFragments.add(customerServiceFragment);
        listFragments.add(agentFragment);
        listFragments.add(engineerFragment);

        discovery_shouhou_ll = (LinearLayout) view.findViewById(R.id.discovery_shouhou_ll);
        discovery_agent_ll = (LinearLayout) view.findViewById(R.id.discovery_agent_ll);
        discovery_engineer_ll = (LinearLayout) view.findViewById(R.id.discovery_engineer_ll);
        discovery_shouhou_ll.setOnClickListener(this);
        discovery_agent_ll.setOnClickListener(this);
        discovery_engineer_ll.setOnClickListener(this);

        discovery_shouhou_v = view.findViewById(R.id.discovery_shouhou_v);
        discovery_agent_v = view.findViewById(R.id.discovery_agent_v);
        discovery_engineer_v = view.findViewById(R.id.discovery_engineer_v);

        discovery_shouhou = (TextView) view.findViewById(R.id.discovery_shouhou);
        discovery_agent = (TextView) view.findViewById(R.id.discovery_agent);
        discovery_engineer = (TextView) view.findViewById(R.id.discovery_engineer);

        viewPager = (ViewPager) view.findViewById(R.id.find_viewPager);
        //设置缓存，避免销毁重新加载
        viewPager.setOffscreenPageLimit(3);
        //设置viewPager的adapter
        findPageAdapter=new FindPageAdapter(getChildFragmentManager(),listFragments);
        viewPager.setAdapter(findPageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case shows exactly one underline, colors its title colorWhite and the other
                // two colorLightWhite, and stores the page index as a string in toSeeList.
                switch (position) {
                    case 0:
                        discovery_shouhou_v.setVisibility(View.VISIBLE);
                        discovery_agent_v.setVisibility(View.INVISIBLE);
                        discovery_engineer_v.setVisibility(View.INVISIBLE);
                        discovery_shouhou.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        discovery_agent.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        discovery_engineer.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        toSeeList="0";
                        break;
                    case 1:
                        discovery_shouhou_v.setVisibility(View.INVISIBLE);
                        discovery_agent_v.setVisibility(View.VISIBLE);
                        discovery_engineer_v.setVisibility(View.INVISIBLE);
                        discovery_shouhou.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        discovery_agent.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        discovery_engineer.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        toSeeList="1";
                        break;
                    case 2:
                        discovery_shouhou_v.setVisibility(View.INVISIBLE);
                        discovery_agent_v.setVisibility(View.INVISIBLE);
                        discovery_engineer_v.setVisibility(View.VISIBLE);
                        discovery_shouhou.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        discovery_agent.setTextColor(getActivity().getResources().getColor(R.color.colorLightWhite));
                        discovery_engineer.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        toSeeList="2";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rightImage = (ImageView) view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);
    }

    /**
     * 根据事件类型切换页面
     * @param event
     */
    public void onEventMainThread(ProductEvent event) {
        // The event type is matched against the child class names to pick a page. Any other string
        // leaves the pager unchanged.
        if (event.getType().equals("CustomerServiceFragment")) {
            viewPager.setCurrentItem(0);
            findPageAdapter.notifyDataSetChanged();
        } else if (event.getType().equals("AgentFragment")) {
            viewPager.setCurrentItem(1);
            findPageAdapter.notifyDataSetChanged();
        } else if (event.getType().equals("EngineerFragment")) {
            viewPager.setCurrentItem(2);
            findPageAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onClick(View v) {
        // Header taps also trigger onPageSelected, which sets toSeeList to the same value again
        // and updates the tab styling.
        switch (v.getId()){
            case R.id.discovery_shouhou_ll:
                viewPager.setCurrentItem(0);
                toSeeList="0";
                break;
            case R.id.discovery_agent_ll:
                viewPager.setCurrentItem(1);
                toSeeList="1";
                break;
            case R.id.discovery_engineer_ll:
                viewPager.setCurrentItem(2);
                toSeeList="2";
                break;
            case R.id.right_image:
                // For example, while the agent page is selected, the activity receives "1" as its
                // "type" extra.
                getContext().startActivity(new Intent(getActivity(), DotListActivity.class).putExtra("type",toSeeList));
                break;
        }
    }

    /**
     * Returns null until onCreateView has built the view.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }
}
