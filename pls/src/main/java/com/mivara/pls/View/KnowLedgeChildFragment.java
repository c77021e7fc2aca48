/*
 * Shows one page of child knowledge entries for a single topic, with the topic's title, English
 * title and image above a list and previous/next controls below. The topic arrives as the "bean"
 * argument set by newInstance and is read back in initData. loadPage requests the current page
 * from the server, and the reply comes back through onResponse, which swaps in a new adapter and
 * updates the page label. The page buttons change the shared page counter before reloading, and
 * tapping a row opens KnowledgeInfoActivity for that entry.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.ChildKnowledgeAdapter;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.bean.KnowChildList;
import com.mivara.pls.bean.KnowLedgeNoChild;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowLedgeChildFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.previouRl)
    RelativeLayout previouRl;
    @BindView(R.id.nextRl)
    RelativeLayout nextRl;
    @BindView(R.id.pageTv)
    TextView pageTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.titleEnglishTv)
    TextView titleEnglishTv;
    @BindView(R.id.imgIv)
    ImageView imgIv;
    /**
     * Topic whose children are listed; its id is sent as "knowid" on every page request.
     */
    private KnowLedgeNoChild knowledge;

    private ChildKnowledgeAdapter adapter;
    /**
     * One-based page number sent to the server and shown in pageTv; onClick never lets it go below
     * 1.
     */
    private int page = 1;
    /**
     * Requested page size; a reply with exactly this many items is taken to mean a further page
     * may exist.
     */
    private int pageSize = 20;
    /**
     * Rows of the current page; onResponse replaces this reference, and onItemClick indexes into
     * it by list position.
     */
    private List<KnowChildBean> items = new ArrayList<>();

    /**
     * Stores the topic in the arguments bundle under "bean", which initData reads, so the fragment
     * must be built here for getArguments() to hold it.
     */
    public static  Fragment newInstance(KnowLedgeNoChild bean){
        KnowLedgeChildFragment knowledgeChildFragment = new KnowLedgeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        knowledgeChildFragment.setArguments(bundle);
        return knowledgeChildFragment;
    }

    public void setKnowledge(KnowLedgeNoChild knowledge) {
        this.knowledge = knowledge;
    }
    public KnowLedgeNoChild getKnowledge() {
        return knowledge;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_knowledge_child;
    }

    @Override
    protected void initData() {
        // Reloads the topic from the arguments, replacing any value passed in through
        // setKnowledge.
        knowledge = (KnowLedgeNoChild) getArguments().getSerializable("bean");
        titleTv.setText(knowledge.title);
        titleEnglishTv.setText(knowledge.title_english);
        loadImage(knowledge.img,imgIv);
    }

    @Override
    protected void bindListeners() {
        mListView.setOnItemClickListener(this);
        // The two page controls share this fragment's onClick and are told apart by view id.
        previouRl.setOnClickListener(this);
        nextRl.setOnClickListener(this);
    }

    @Override
    protected void loadFirstPage() {
        loadPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.previouRl:
                // Going back stops at page 1, so a tap on the first page sends no request.
                if(page>1){
                    page--;
                    loadPage();
                }
                break;
            case R.id.nextRl:
                // Moves on only after a full page: with pageSize 20, a page of 20 items goes from
                // page 2 to 3, while a page of 7 is treated as the last and nothing happens.
                if(items.size()==pageSize){
                    page++;
                    loadPage();
                }
                break;
        }
    }

    //加载页面
    private void loadPage(){
        // Builds the query for the knowledge-list service: max is the page size, page is the
        // current counter and knowid is the topic id, each sent as a string.
        Map<String, String> params = new HashMap<>();
        params.put("service", "Knowledge.KnowledgeList");
        params.put("max", pageSize+"");
        params.put("page", page+"");
        params.put("knowid", knowledge.id);
        ApiClient.getInstance().getKnowledgeList(
                new ApiRequest<>(
                        new ResponseListener() {
                            @Override
                            public void onResponse(Object data, int id) {
                                // Forwards the reply to the fragment's own onResponse so the list
                                // update runs in one place.
                                KnowLedgeChildFragment.this.onResponse(data, id);
                            }
                        },
                        context,
                        R.string.knowledge_list),
                params
        );
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // Empties the old rows and tells the old adapter before the list reference and adapter are
        // replaced below.
        items.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        items = ((KnowChildList)data).knowledge_list;
        adapter = new ChildKnowledgeAdapter(getActivity(),items);
        mListView.setAdapter(adapter);
        // Shows the page number that was requested, such as 3 after two taps on next.
        pageTv.setText("第"+page+"页");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the entry's id and title under the extra keys that KnowledgeInfoActivity.initData
        // reads.
        startActivity(new Intent(getActivity(),KnowledgeInfoActivity.class)
                .putExtra("id",items.get(position).id)
                .putExtra("title",items.get(position).title));
    }
}
