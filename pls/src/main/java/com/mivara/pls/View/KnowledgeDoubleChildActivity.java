/*
 * Shows a topic that has child sections as two tabs, each holding a KnowLedgeChildFragment for one
 * child. initData reads the page title and the topic from the intent extras "title" and "data".
 * initView builds the two fragments, hands them to the pager adapter and links the tab strip to
 * the pager.
 */
package com.mivara.pls.View;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.KnowledgeFragmentPagerAdapter;
import com.mivara.pls.bean.KnowLedge;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDoubleChildActivity extends BaseActivity2 {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private KnowledgeFragmentPagerAdapter adapter;
    private KnowLedge knowledge;
    /**
     * Pages in tab order, handed to the pager adapter.
     */
    private List<KnowLedgeChildFragment> fragments = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_double_child;
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        knowledge = (KnowLedge) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initView() {
        // Uses only the first two children, so the topic must have at least two, or get(1) throws
        // IndexOutOfBoundsException; any further children are not shown.
        KnowLedgeChildFragment fragment1 = (KnowLedgeChildFragment) KnowLedgeChildFragment.newInstance(knowledge.children.get(0));
        fragment1.setKnowledge(knowledge.children.get(0));
        KnowLedgeChildFragment fragment2 = (KnowLedgeChildFragment) KnowLedgeChildFragment.newInstance(knowledge.children.get(1));
        fragment2.setKnowledge(knowledge.children.get(1));
        fragments.add(fragment1);
        fragments.add(fragment2);
        adapter = new KnowledgeFragmentPagerAdapter(
                getSupportFragmentManager(),
                this,
                fragments);
        mViewPager.setAdapter(adapter);
        // The tabs are created from the pager adapter after it has been set, and fixed mode
        // spreads the two tabs across the full width.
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
