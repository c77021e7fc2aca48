/*
 * Shows the questions of one exam paper one per page in a ViewPager, pairing each question with
 * the answer record at the same index, and lets the user add or remove the question on screen as a
 * favorite. initData reads the paper, the answer record and the starting page from the Intent.
 * initAdapter then builds one fragment per question, opens the pager at that page and sets up the
 * progress bar. Each page change refreshes the "n/total" counter and the favorite icon. The
 * favorite menu item sends a create or delete request, and its response updates collectedMap, the
 * only record of favorites here, which starts empty each time the screen opens.
 */
package com.mivara.pls.View;

import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.QuestionPagerAdapter;
import com.mivara.pls.bean.ExamHand;
import com.mivara.pls.bean.ExamQuestion;
import com.mivara.pls.bean.Question;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.bean.Result;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamSeeErrorListActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    @BindView(R.id.mPager)
    ViewPager mPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.numTv)
    TextView numTv;
    /**
     * One fragment per question, in the same order as questionList, so pager index i,
     * fragments.get(i) and questionList.get(i) all refer to the same question.
     */
    private List<ExamErrorQuestionFragment> fragments;
    private List<QuestionInfo> questionList;

    private QuestionPagerAdapter pagerAdapter;
    /**
     * examHand.question_list is read by the same index as the paper's questions, so it must hold
     * at least as many entries as questionList.
     */
    private ExamHand examHand;//做试卷的时候的答案
    private ExamQuestion examQuestion;
    private Result<Question> result;

    /**
     * The starting page from the Intent, 0 if absent; swiping does not update it, and it is only
     * refreshed when the favorite menu item is used.
     */
    private int currentPosition = 0;
    private boolean flag = true;
    /**
     * Keys are question ids; only presence is tested, so removing an entry is what marks a
     * question as not favorited.
     */
    private Map<String, Boolean> collectedMap = new HashMap<String, Boolean>();//保存的是已经收藏的

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_see_error_list;
    }

    @Override
    protected void initData() {
        setTitleText("我的错题");
        // initAdapter dereferences both examHand and examQuestion, so the caller must supply both
        // extras.
        examHand = (ExamHand) getIntent().getSerializableExtra("mExamHand");
        examQuestion = (ExamQuestion) getIntent().getSerializableExtra("questionBean");
        currentPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initListener() {
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initAdapter() {
        // questionList is the same list object as examQuestion.question_list, so clearing it in
        // onDestroy also empties the paper's list.
        questionList = examQuestion.question_list;
        fragments = new ArrayList<ExamErrorQuestionFragment>();
        for (int i = 0; i < questionList.size(); i++) {//传参到每一个Fragment
            ExamErrorQuestionFragment fragment = new ExamErrorQuestionFragment();
            fragment.setQuestionInfo(questionList.get(i));
            // Builds each fragment before the adapter exists, so every page already has its
            // question and its answer record when the pager first shows it.
            fragment.setExamInfo(examHand.question_list.get(i));
            fragments.add(fragment);
        }
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(currentPosition);
        // The max is the question count and progress is position + 1, so the last page fills the
        // bar, e.g. page index 9 of 10 gives progress 10 of 10.
        progressBar.setMax(questionList.size());
        updateProgress(currentPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exam_answer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_collection:
                // Reads the pager's item rather than trusting currentPosition, because
                // onPageSelected never writes that field.
                currentPosition = mPager.getCurrentItem();
                final String qid = questionList.get(currentPosition).id;
                // Acts as a toggle: a favorited question gets a delete request, any other an add
                // request; the map itself only changes when the response arrives in
                // onFavoriteResult.
                if (collectedMap.containsKey(qid)) {
                    removeFavorite(qid);
                } else {
                    addFavorite(qid);
                }
                break;
        }
        // Every item, including the favorite one, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter; requests go straight through ApiClient from this activity.
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Converts the zero-based pager position to a one-based count, e.g. position 0 of 5 questions
     * gives progress 1 and the text "1/5".
     */
    private void updateProgress(int position) {
        progressBar.setProgress(position + 1);
        numTv.setText((position + 1) + "/" + questionList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After these are nulled, a favorite response arriving late is filtered by the
        // questionList != null checks in onFavoriteResult.
        fragments.clear();
        fragments = null;
        questionList.clear();
        questionList = null;
    }

    /**
     * Sends Train.FavoriteCreate for qid; the resource id answer_favoritecreate goes with the
     * request and comes back as id, which onFavoriteResult switches on. qid is captured so the
     * response is matched to the question asked about, not to whatever page is showing by then.
     */
    private void addFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteCreate");
        params.put("qid", qid);
        ApiClient.getInstance().simpleRequest(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                ExamSeeErrorListActivity.this.onFavoriteResult(data, id, qid);
            }
        }, context, R.string.answer_favoritecreate), params);
    }

    /**
     * Mirror of addFavorite using Train.FavoriteDelete and the answer_favoritedelete resource id,
     * so the response takes the delete branch.
     */
    private void removeFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteDelete");
        params.put("qid", qid);
        ApiClient.getInstance().simpleRequest(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                ExamSeeErrorListActivity.this.onFavoriteResult(data, id, qid);
            }
        }, context, R.string.answer_favoritedelete), params);
    }

    @Override
    public <T> void onFavoriteResult(T data, int resourceId, String qid) {
        super.onFavoriteResult(data, resourceId, qid);
        switch (resourceId) {
            case R.string.answer_favoritecreate:
                collectedMap.put(qid, true);
                showToast(getString(R.string.str_collection_success));
                if (questionList != null && qid.equals(questionList.get(mPager.getCurrentItem()).id)) {
                    setCollectionIcon(true);
                }
                break;
            case R.string.answer_favoritedelete:
                collectedMap.remove(qid);
                showToast(getString(R.string.str_collection_cancel));
                if (questionList != null && qid.equals(questionList.get(mPager.getCurrentItem()).id)) {
                    setCollectionIcon(false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateProgress(position);
        // Pages are indexed the same way as questionList, so position gives the question whose
        // favorite state the icon must show.
        String id = questionList.get(position).id;
        // The menu item's view may not exist yet if the menu has not been inflated, so the icon is
        // only touched when it is found.
        if (getToolbar().findViewById(R.id.menu_collection) != null) {
            if (collectedMap.containsKey(id)) {
                setCollectionIcon(true);
            } else {
                setCollectionIcon(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void setQuestionIcon(boolean isAnswered) {
        if (isAnswered) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_question_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_question_normal));
        }
    }

    /**
     * Sets the icon directly on the toolbar's menu item view, cast to MenuView.ItemView: pressed
     * when favorited, normal otherwise.
     */
    private void setCollectionIcon(boolean isCollected) {
        if (isCollected) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_collection_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }

}
