/*
 * Loads a training question list from the server, builds one TrainQuestionFragment per question
 * and shows them in a pager that only moves through the listener's next and previous calls. The
 * call order is initData, then requestQuestionList, then onDataLoaded, then the handler message
 * that attaches the adapter and starts the progress display at question 1. Toolbar items toggle a
 * per-question mark, which shows the fragment's description, and a favorite that is stored on the
 * server; onPageSelected restores both icons from the answers and favorites maps on each page
 * change. When every question id has been reported answered, TrainShareActivity is started. A
 * second pager with its own listener counts completion fragments and opens the same share screen.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.mivara.pls.bean.Option;
import com.mivara.pls.bean.Question;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.listener.AnswerListener;
import com.mivara.pls.util.CommonUtils;
import com.mivara.pls.weight.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习主界面
 */
public class TrainAnswerActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    /**
     * Both pagers have swiping turned off in initData.
     */
    @BindView(R.id.mPager)
    NoScrollViewPager mPager;
    @BindView(R.id.mCompletionPager)
    NoScrollViewPager mCompletionPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.numTv)
    TextView numTv;
    private List<TrainQuestionFragment> fragments;
    private List<QuestionInfo> questionInfos;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * When true, the request sends knowid "0" and isMore "1" instead of the knowid extra.
     */
    private boolean isMore = false;
    private List<TrainQuestionCompletionFragment> completionFragments = new ArrayList<>();
    private String knowId;
    // 是否锁定当前题目
    private boolean answerLocked = false;
    // true当前点击了标记
    private boolean marked = false;
    // key为questionid, value为是否标记，没有表示没有做过标记
    private Map<String, Boolean> answers = new HashMap<>();
    /**
     * Ids reported answered, only ever set to true; its size is compared with the question count
     * to detect that the set is finished.
     */
    private Map<String, Boolean> answered = new HashMap<>();
    // 已完成的填空题数量
    private int completedCount = 0;
    /**
     * Kept after loading so onAnswered can compare against its question_list size.
     */
    private Question question;
    // 已收藏的题目id
    private Map<String, Boolean> favorites = new HashMap<>();
    public static final int MSG_QUESTIONS_READY = 1;

    /**
     * A Handler created with no Looper binds to the Looper of the creating thread, here the main
     * thread that builds the activity, so the adapter is attached on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUESTIONS_READY:
                    dismissLoading();
                    pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(),
                            fragments);
                    mPager.setAdapter(pagerAdapter);
                    mPager.setCurrentItem(0);
                    // For 20 questions the maximum is 20 and updateProgress(0) shows "1/20".
                    progressBar.setMax(questionInfos.size());
                    updateProgress(0);
                    break;
            }

        }
    };

    public AnswerListener questionListener = new AnswerListener() {
        @Override
        public void onAnswered(String questionId) {
            if (answerLocked) {
                return;
            }
            // Answering also marks the question, so the icon turns pressed and onPageSelected
            // later restores the page as marked.
            marked = true;
            answers.put(questionId, true);
            answered.put(questionId, true);
            setQuestionIcon(marked);
            // 答案已经全部作答完成
            if (answered.size() == question.question_list.size()) {
                Intent intent = new Intent(TrainAnswerActivity.this, TrainShareActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onNext() {
            // The last valid index is size - 1, so a move past it is refused with a toast.
            if (mPager.getCurrentItem() + 1 == questionInfos.size()) {
                showToast("已经是最后一道题了");
                return;
            }
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);

        }

        @Override
        public void onPrevious() {
            // Index 0 has no previous question.
            if (mPager.getCurrentItem() == 0) {
                showToast("已经是第一道题了");
                return;
            }
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }

        @Override
        public void onUnanswered() {
            setQuestionIcon(false);
        }
    };

    /**
     * Handles the completion pager, which is tracked separately from the main pager.
     */
    private AnswerListener completionListener = new AnswerListener() {
        @Override
        public void onAnswered(String questionId) {
            // This counts callbacks, not distinct ids. When it reaches the number of completion
            // fragments, the share screen opens and this activity finishes.
            ++completedCount;
            if (completedCount == completionFragments.size()) {
                Intent intent = new Intent(TrainAnswerActivity.this, TrainShareActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onNext() {
            // Going forward from the last completion page ends the exercise in the same way as
            // answering them all.
            if (mCompletionPager.getCurrentItem() + 1 == completionFragments.size()) {
                Intent intent = new Intent(TrainAnswerActivity.this, TrainShareActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            mCompletionPager.setCurrentItem(mCompletionPager.getCurrentItem() + 1, true);

            // The progress is read after the move, so it shows the new position.
            updateProgress(mCompletionPager.getCurrentItem());
        }


        @Override
        public void onPrevious() {

        }

        @Override
        public void onUnanswered() {

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initTitle() {
        setTitleText("每日训练");
    }

    @Override
    protected void initListener() {
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        // These extras decide the parameters that requestQuestionList sends.
        knowId = getIntent().getStringExtra("knowid");
        isMore = getIntent().getBooleanExtra("isMore", false);
        // 是否可以左右滑动
        mPager.setScrollble(false);
        mCompletionPager.setScrollble(false);

        requestQuestionList();
    }

    @Override
    public void onClick(View v) {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_train_answer, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the list has loaded, no page exists whose state could be toggled.
        if (fragments == null || fragments.size() == 0) {
            return super.onOptionsItemSelected(item);
        }
        int position;
        String id;
        switch (item.getItemId()) {

            case R.id.menu_collection:
                // 收藏
                position = mPager.getCurrentItem();
                id = questionInfos.get(position).id;
                if (favorites.containsKey(id)){
                    removeFavorite(id);
                }else {
                    addFavorite(id);
                }
                break;
            case R.id.menu_question:
                if (fragments == null || fragments.size() == 0) {
                    return super.onOptionsItemSelected(item);
                }
                position = mPager.getCurrentItem();
                // The mark toggles. The new value is stored under the current question id, the
                // icon is updated and the fragment's description is shown or hidden to match.
                if (marked) {
                    marked = false;
                    answers.put(questionInfos.get(position).id, marked);
                    setQuestionIcon(marked);
                } else {
                    marked = true;
                    answers.put(questionInfos.get(position).id, marked);
                    setQuestionIcon(marked);
                }

                fragments.get(position).setDescVisible(marked);

                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * current is zero-based. Index 4 of 20 sets the progress to 5 and the text to "5/20".
     */
    private void updateProgress(int current) {
        int num = current + 1;
        progressBar.setProgress(num);
        numTv.setText(num + "/" + progressBar.getMax());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lists are emptied before the references are dropped, so the fragments and question data
        // are released together with the activity.
        if (fragments != null) {
            fragments.clear();
        }
        fragments = null;
        if (questionInfos != null) {
            questionInfos.clear();
        }
        questionInfos = null;

        if (completionFragments != null) {
            completionFragments.clear();
        }
        completionFragments = null;
        question = null;
    }

    @Override
    public <T> void onDataLoaded(T result, int tag) {
        super.onDataLoaded(result, tag);
        // The tag is the resource id that requestQuestionList passes to ApiRequest, which tells
        // this response apart from others.
        if (tag == R.string.train_question_list) {
            question = (Question) result;
            questionInfos = question.question_list;
            fragments = new ArrayList<>();
            showLoading("正在加载题目...");
            // Calling run() directly executes the loop on the current thread. The message sent at
            // the end is handled only after this callback returns, once all fragments exist.
            new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < questionInfos.size(); i++) {
                            TrainQuestionFragment fragment = new TrainQuestionFragment();
                            fragment.setQuestion(questionInfos.get(i));
                            fragment.setListener(questionListener);
                            fragments.add(fragment);
                        }

                        handler.sendEmptyMessage(MSG_QUESTIONS_READY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.run();

        }
    }

    private void requestQuestionList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.QuestionList");
        // The isMore request ignores knowId.
        if (isMore) {
            params.put("knowid", "0");
            params.put("isMore", "1");
        } else {
            params.put("knowid", knowId);
        }
        // The requestId given back is compared in onDataLoaded with the train_question_list tag.
        ApiClient.getInstance().getQuestionList(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int requestId) {
                onDataLoaded(response, requestId);
            }
        }, context, R.string.train_question_list), params);
    }

    private void addFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteCreate");
        params.put("qid", qid);
        // qid is captured so the result handler knows which question the server call was for.
        ApiClient.getInstance().updateFavorite(new ApiRequest<>(new ResponseListener() {
            @Override
            public 
            void onResponse(Object response, int requestId) {
                onFavoriteResult(response, requestId, qid);
            }
        }, context, R.string.answer_favoritecreate), params);
    }

    private void removeFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteDelete");
        params.put("qid", qid);
        ApiClient.getInstance().updateFavorite(new ApiRequest<>(new ResponseListener() {
            @Override
            public
            void onResponse(Object response, int requestId) {
                onFavoriteResult(response, requestId, qid);
            }
        }, context, R.string.answer_favoritedelete), params);
    }

    @Override
    public <T> void onFavoriteResult(T response, int tag, String qid) {
        super.onFavoriteResult(response, tag, qid);
        switch (tag) {
            case R.string.answer_favoritecreate:
                favorites.put(qid, true);
                // The icon changes only if the user is still on that question. A result that
                // arrives after paging away updates only the map.
                if (qid.equals(questionInfos.get(mPager.getCurrentItem()).id)) {
                    setCollectionIcon(true);
                }
                showToast(getString(R.string.str_collection_success));
                break;
            case R.string.answer_favoritedelete:
                favorites.remove(qid);
                if (qid.equals(questionInfos.get(mPager.getCurrentItem()).id)) {
                    setCollectionIcon(false);
                }
                showToast(getString(R.string.str_collection_cancel));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateProgress(position);
        String id = questionInfos.get(position).id;
        // Any entry, even false, sets marked and shows the description. The icon follows the
        // stored value.
        if (answers.containsKey(id)) {
            marked = true;
            setQuestionIcon(answers.get(id));
            fragments.get(position).setDescVisible(marked);
        } else {
            marked = false;
            setQuestionIcon(false);
            fragments.get(position).setDescVisible(marked);
        }
        // Questions with no entry show the normal icon.
        if (favorites.containsKey(id)){
            setCollectionIcon(favorites.get(id));
        }else{
            setCollectionIcon(false);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The toolbar's menu item view is looked up by id on each call, and its drawable is swapped.
     */
    private void setCollectionIcon(boolean isCollected) {
        if (isCollected) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }

    private void setQuestionIcon(boolean isMarked) {
        if (isMarked) {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question)).setIcon(getResources().getDrawable(R.mipmap.icon_question_pressed));
        } else {
            ((MenuView.ItemView) getToolbar().findViewById(R.id.menu_question)).setIcon(getResources().getDrawable(R.mipmap.icon_question_normal));
        }
    }

    private void maybeAddCompletion(QuestionInfo questionInfo) {
        List<Option> options = questionInfo.opt_list;
        if (options == null) return;
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            // 任一选项长度大于10则停止
            if (option.text.length() > 10) break;
            if (i == options.size() - 1) {
                if (!CommonUtils.isEmpty(questionInfo.question)) {
                    addCompletionFragment(questionInfo);
                }
            }
        }
    }

    private void addCompletionFragment(QuestionInfo questionInfo) {
        TrainQuestionCompletionFragment fragment = new TrainQuestionCompletionFragment();
        fragment.setQuestionInfo(questionInfo);
        fragment.setCompletionListener(completionListener);
        completionFragments.add(fragment);
    }
}
