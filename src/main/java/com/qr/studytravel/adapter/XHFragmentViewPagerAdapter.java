/*
 * Supplies ViewPager pages, one WaterFilterFragment for each DeviceMgrBean, and the page count
 * follows the list size.
 */
package com.qr.studytravel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.fragment.WaterFilterFragment;

import java.util.List;

/**
 * 自定义用于ViewPager的viewpageradapter
 */
public class XHFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<DeviceMgrBean> mList;

    public XHFragmentViewPagerAdapter(FragmentManager fm, List<DeviceMgrBean> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position, so a later change to the bean at that index does not reach an existing page.
        return  WaterFilterFragment.newInstance(position,mList.get(position));
    }


    @Override
    public int getCount() {
        return mList.size();
    }

}
