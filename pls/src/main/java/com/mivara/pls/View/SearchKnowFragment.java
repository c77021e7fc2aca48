/*
 * Shows the knowledge hits of a search as a list of titles and opens a detail screen for the
 * tapped entry. SearchActivity stores the list with setItems on the first search and with
 * updateItems on later ones. initView turns the stored items into titles for a new list adapter.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.QuestionTitleAdapter;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchKnowFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    @BindView(R.id.mListView)
    ListView mListView;

    private QuestionTitleAdapter adapter;

    private List<KnowChildBean> items;

    public void setItems(List<KnowChildBean> items){
        this.items = items;
    }

    /**
     * Replacing the list and rerunning initView builds a fresh adapter, so the visible rows match
     * the new items.
     */
    public void updateItems(List<KnowChildBean> items){
        this.items = items;
        initView();
    }

    public static Fragment newInstance() {
        return new SearchKnowFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        List<String> titles = new ArrayList<>();
        // initView reads items directly, so a list must be stored before it runs. An empty list
        // gives an empty list view.
        for (int i = 0; i < items.size(); i++){
            titles.add(items.get(i).title);
        }
        adapter = new QuestionTitleAdapter(getActivity(), titles);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position indexes items, which is in the same order as the titles shown. The id and
        // title passed on therefore belong to the tapped row.
        startActivity(new Intent(getActivity(), KnowledgeInfoActivity.class)
                .putExtra("id", items.get(position).id)
                .putExtra("title", items.get(position).title));
    }

}
