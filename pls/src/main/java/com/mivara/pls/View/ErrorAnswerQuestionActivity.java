/*
 * Lets the user re-answer the wrong questions of one group, one question per ViewPager page. It
 * tracks which questions are answered, which show their explanation and which are favorites.
 * initTitle reads "knowid" and "flag" from the intent and initData requests the questions.
 * onSuccess builds at most pageSize pages, and onPageSelected appends more as the user moves
 * forward. Each page reports through answerListener and clearListener: a correct answer clears the
 * question on the server when flag was true, and once every question is answered the screen moves
 * on to TrainShareActivity. The toolbar icons are redrawn from markedMap and collectedMap.
 */
package com.mivara.pls.View;

import android.content.Intent;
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
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.ErrorQuestion;
import com.mivara.pls.bean.ErrorQuestionInfo;
import com.mivara.pls.listener.AnswerListener;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorAnswerQuestionActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    @BindView(R.id.mPager)
    ViewPager mPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.numTv)
    TextView numTv;

    private String knowId;
    private List<ErrorQuestionFragment> fragments;
    private List<ErrorQuestionInfo> questions;
    private QuestionPagerAdapter pagerAdapter;

    /**
     * Number of pages built up front; later pages are added one at a time as the user pages
     * forward.
     */
    private int pageSize = 3;
    /**
     * Whether the current page shows its explanation. It is reset from markedMap on each page
     * change and toggled by the question menu item.
     */
    private boolean isMarked = false;
    /**
     * Per question id, whether its explanation has been opened, either from the menu or by
     * answering.
     */
    private Map<String, Boolean> markedMap = new HashMap<>();
    /**
     * Ids already answered, so markedCount grows only once per question even if onAnswered fires
     * again for the same id.
     */
    private Map<String, Boolean> answeredMap = new HashMap<>();
    /**
     * Ids confirmed as favorites by the server during this session; only the presence of a key is
     * checked.
     */
    private Map<String, Boolean> collectedMap = new HashMap<>();
    /**
     * Number of distinct answered questions. When it reaches questions.size(), the screen
     * finishes.
     */
    private int markedCount = 0;
    /**
     * Taken from the "flag" extra, default true. ErrorActivity passes its switch state here.
     */
    private boolean isClearEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_answer_question;
    }

    @Override
    protected void initTitle() {
        setTitleText("错题");
        knowId = getIntent().getStringExtra("knowid");
        isClearEnabled = getIntent().getBooleanExtra("flag", true);
    }

    @Override
    protected void initListener() {
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        loadQuestions();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 更新进度
     */
    private void updateProgress(int position) {
        // Pages count from 0 but the display counts from 1. For example, position 0 of 5 questions
        // shows "1/5" and sets progress to 1 of a maximum of 5.
        int num = position + 1;
        progressBar.setProgress(num);
        numTv.setText(num + "/" + questions.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both lists. onSuccess checks isDestroyed, so a late response does not rebuild
        // them.
        if (fragments != null)
            fragments.clear();
        fragments = null;
        if (questions != null)
            questions.clear();
        questions = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int currentPosition = 0;
        switch (id) {
            case R.id.menu_question:
                if (fragments != null) {
                    try {
                        currentPosition = mPager.getCurrentItem();
                        // Toggles the explanation of the current page and records it under the
                        // question id so onPageSelected can restore it. Any exception in this
                        // block is caught and printed.
                        if (isMarked) {
                            isMarked = false;
                            markedMap.put(questions.get(currentPosition).id, isMarked);
                            updateQuestionIcon(isMarked);
                        } else {
                            isMarked = true;
                            markedMap.put(questions.get(currentPosition).id, isMarked);
                            updateQuestionIcon(isMarked);
                        }
                        fragments.get(currentPosition).setDescVisible(isMarked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.menu_collection:
                // Does nothing until questions have loaded, because the current page would have no
                // id.
                if (questions == null || questions.isEmpty()) {
                    break;
                }
                currentPosition = mPager.getCurrentItem();
                String qid = questions.get(currentPosition).id;
                // The icon is not changed here. onFavoriteResult updates collectedMap and the icon
                // only after the server answers.
                if (collectedMap.containsKey(qid)) {
                    removeFavorite(qid);
                } else {
                    addFavorite(qid);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Given to every page fragment as its correct listener. When isClearEnabled is true, the
     * reported id is cleared from the wrong-answer set on the server.
     */
    private ErrorQuestionSingleActivity.OnCorrectListener clearListener = new ErrorQuestionSingleActivity.OnCorrectListener() {
        @Override
        public void onCorrect(String qid) {
            if (isClearEnabled)
                clearErrorQuestion(qid);
        }
    };

    /**
     * 清空错题
     */
    private void clearErrorQuestion(String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Error.ClearErrorQuetion");
        params.put("clearAll", "0");
        params.put("qid", qid);
        // The request has no listener and no loading indicator, so its outcome is not shown on
        // this screen.
        ApiClient.getInstance().submit(new ApiRequest<>(null, context, 0).setShowLoading(false), params);
    }


    private void loadQuestions() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Error.QuestionList");
        // knowId is the group id read from the "knowid" extra in initTitle.
        params.put("knowid", knowId);

        ApiClient.getInstance().loadErrorQuestions(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                ErrorAnswerQuestionActivity.this.onSuccess(data, requestId);
            }
        }, context, R.string.error_question_list), params);

    }
    private AnswerListener answerListener = new AnswerListener() {
        @Override
        public void onPrevious() {

        }

        @Override
        public void onAnswered(String qid) {

            isMarked = true;

            if (!answeredMap.containsKey(qid)) {
                answeredMap.put(qid, true);
                markedMap.put(qid, true);
                markedCount++;
            }
            updateQuestionIcon(true);
            if (markedCount == questions.size()) {
                startActivity(new Intent(ErrorAnswerQuestionActivity.this,TrainShareActivity.class));
                finish();
            }
        }

        @Override
        public void onNext() {

        }
        @Override
        public void onFinish() {

        }
    };


    /**
     * 添加收藏
     */
    private void addFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteCreate");
        params.put("qid", qid);
        ApiClient.getInstance().submit(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                // The requestId, not data, tells onFavoriteResult whether the favorite was added
                // or removed.
                onFavoriteResult(qid, requestId);
            }
        }, context, R.string.answer_favoritecreate), params);
    }

    /**
     * 取消收藏
     */
    private void removeFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteDelete");
        params.put("qid", qid);
        ApiClient.getInstance().submit(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                onFavoriteResult(qid, requestId);
            }
        }, context, R.string.answer_favoritedelete), params);
    }

    private void onFavoriteResult(String qid, int requestId) {
        switch (requestId) {
            case R.string.answer_favoritecreate:
                //添加收藏成功
                collectedMap.put(qid, true);
                showToast(getString(R.string.str_collection_success));
                // The icon is updated only if the user is still on that question; otherwise
                // onPageSelected draws it from collectedMap later.
                if (questions != null && qid.equals(questions.get(mPager.getCurrentItem()).id)) {
                    updateCollectionIcon(true);
                }
                break;
            case R.string.answer_favoritedelete:
                //取消收藏成功
                collectedMap.remove(qid);
                showToast(getString(R.string.str_collection_cancel));
                if (questions != null && qid.equals(questions.get(mPager.getCurrentItem()).id)) {
                    updateCollectionIcon(false);
                }
                break;
        }
    }
    @Override
    public <T> void onSuccess(T data, int requestId) {
        super.onSuccess(data, requestId);
        // A response that arrives after the activity is destroyed is ignored, so no fragments or
        // adapter are set up on a dead screen.
        if (isDestroyed()) {
            return;
        }
        questions = ((ErrorQuestion) data).question_list;
        fragments = new ArrayList<>();
        // Builds only min(size, pageSize) pages now. For example, 10 questions give 3 fragments,
        // and the rest come from onPageSelected.
        for (int i = 0; i < (questions.size() < pageSize ? questions.size() : pageSize); i++) {
            ErrorQuestionFragment fragment = new ErrorQuestionFragment();
            fragment.setQuestionInfo(questions.get(i));
            fragment.setQuestionListener(answerListener);
            fragment.setCorrectListener(clearListener);
            fragments.add(fragment);
        }
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);

        // The maximum equals the question count, so updateProgress can pass 1-based numbers
        // directly.
        progressBar.setMax(questions.size());
        updateProgress(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 翻页时按需追加下一道题的页面
        if ((pageSize + position) > fragments.size() && (pageSize + position) <= questions.size()) {
            // Example with pageSize 3 and 10 questions: selecting page 1 while 3 fragments exist
            // adds the question at index 3, keeping two pages built beyond the current one. With
            // only 3 questions, 4 > size stops the append.
            ErrorQuestionFragment fragment = new ErrorQuestionFragment();
            fragment.setQuestionInfo(questions.get(pageSize + position - 1));
            fragment.setQuestionListener(answerListener);
            fragment.setCorrectListener(clearListener);
            fragments.add(fragment);
            pagerAdapter.notifyDataSetChanged();
        }
        updateProgress(position);
        String questionId = questions.get(position).id;
        // Restores the explanation state and the question icon for the page just shown; a page
        // never opened shows neither.
        if (markedMap.containsKey(questionId)) {
            isMarked = true;
            updateQuestionIcon(markedMap.get(questionId));
            fragments.get(position).setDescVisible(isMarked);
        } else {
            isMarked = false;
            updateQuestionIcon(false);
            fragments.get(position).setDescVisible(isMarked);
        }
        // Draws the favorite icon from the ids favorited during this session.
        if (collectedMap.containsKey(questionId)) {
            updateCollectionIcon(true);
        } else {
            updateCollectionIcon(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 更新解析图标
     */
    private void updateQuestionIcon(boolean isMarked) {
        // The icon is looked up as a toolbar menu item view, so this depends on
        // onCreateOptionsMenu having already inflated menu_answer.
        if (isMarked) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_question_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_question_normal));
        }
    }
    /**
     * Uses the same toolbar lookup for the favorite item; the pressed drawable means the question
     * is a favorite.
     */
    private void updateCollectionIcon(boolean isCollected) {
        if (isCollected) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_collection_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection))
                    .setIcon(getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }
}
