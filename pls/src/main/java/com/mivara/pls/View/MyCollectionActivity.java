/*
 * Shows the user's collections as two swipeable tabs, one fragment per tab, with the tab strip
 * kept in step with the pager.
 */
package com.mivara.pls.View;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.CollectionPagerAdapter;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity2 {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private List<Fragment> fragments;
    private CollectionPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initTitle() {
        setTitleText("我的收藏");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Fragments and titles are separate lists matched by index, so a new tab needs an entry in
        // both at the same position.
        fragments = new ArrayList<>();
        fragments.add(new CollectionQuestionFragment());
        fragments.add(new CollectionKnowFragment());
        List<String> titles = new ArrayList<>();
        titles.add("考题");
        titles.add("知识点");
        adapter = new CollectionPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first; fixed mode then spreads the two tabs across the width instead of
        // scrolling.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
