/*
 * Shows the question hits of a search as a list of question texts and opens a single-question
 * screen for the tapped one. SearchActivity stores the list through setItems on the first search
 * and through updateItems later. updateItems reruns initView to rebuild the adapter. A tap copies
 * the chosen QuestionInfo field by field into an ErrorQuesionInfo and sends it in the intent.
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
import com.mivara.pls.bean.ErrorQuesionInfo;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    @BindView(R.id.mListView)
    ListView mListView;

    private QuestionTitleAdapter adapter;

    private List<QuestionInfo> items;

    public void setItems(List<QuestionInfo> items){
        this.items = items;
    }

    public void updateItems(List<QuestionInfo> items){
        this.items = items;
        initView();
    }

    public static Fragment newInstance() {
        return new SearchQuestionFragment();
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
        // Texts are taken in list order, so a row position maps straight back to the same index in
        // items.
        for (int i = 0; i < items.size(); i++){
            titles.add(items.get(i).question);
        }
        adapter = new QuestionTitleAdapter(getActivity(), titles);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Copies id, answer, describe, question, options and type from the tapped item.
        // user_answer is set to an empty string rather than left at its default.
        ErrorQuesionInfo bean = new ErrorQuesionInfo();
        bean.id = items.get(position).id;
        bean.answer = items.get(position).answer;
        bean.describe = items.get(position).describe;
        bean.question = items.get(position).question;
        bean.opt_list = items.get(position).opt_list;
        bean.type = items.get(position).type;
        bean.user_answer = "";
        Intent mIntent = new Intent(getActivity(), ErrorQuestionSingleActivity.class);
        mIntent.putExtra("bean", bean);
        // The screen is started for a result with request code 1, with the flag extra set to false
        // and a fixed title.
        mIntent.putExtra("flag", false);
        mIntent.putExtra("title", "\u8003\u9898");
        startActivityForResult(mIntent, 1);
    }
}
