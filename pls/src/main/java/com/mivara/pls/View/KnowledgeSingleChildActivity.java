/*
 * Shows a topic that has no child sections by placing one KnowLedgeChildFragment in the container
 * view. initData reads the topic from the "data" extra and copies its id, titles and images into a
 * KnowLedgeNoChild, the type the fragment accepts. initView then adds that fragment in a single
 * transaction, so it depends on initData having already built noChild.
 */
package com.mivara.pls.View;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.bean.KnowLedge;
import com.mivara.pls.bean.KnowLedgeNoChild;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class KnowledgeSingleChildActivity extends BaseActivity2 {

    private KnowLedge knowledge;
    /**
     * The topic in the form the fragment needs; its id becomes the fragment's knowid, so the
     * topic's own id is used to list its entries.
     */
    private KnowLedgeNoChild noChild;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_single_child;
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        knowledge = (KnowLedge) getIntent().getSerializableExtra("data");
        // Copies field by field; any KnowLedge field not listed here does not reach the fragment.
        noChild = new KnowLedgeNoChild();
        noChild.id = knowledge.id;
        noChild.title = knowledge.title;
        noChild.title_english = knowledge.title_english;
        noChild.img = knowledge.img;
        noChild.img_small = knowledge.img_small;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        KnowLedgeChildFragment knowledgeChildFragment = (KnowLedgeChildFragment) KnowLedgeChildFragment.newInstance(noChild);
        knowledgeChildFragment.setKnowledge(noChild);
        // The fragment is added to containerFl under the tag "fragment" and shows up once the
        // transaction is committed.
        fragmentTransaction.add(R.id.containerFl,knowledgeChildFragment,"fragment");
        fragmentTransaction.commit();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
