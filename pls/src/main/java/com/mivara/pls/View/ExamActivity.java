/*
 * Runs a timed exam. It fetches the question list for the exam id from the launching Intent, pages
 * through the questions in a ViewPager whose fragments are created a few at a time, and counts
 * down the exam time in the title. Each fragment reports answers through answerListener into
 * answeredMap, which drives auto-advance, the answer sheet and the answer string sent on hand-in.
 * Hand-in happens from the menu, after the last question is answered, or when the countdown
 * reaches zero, and its response opens ExamResultActivity. Every server response returns through
 * onRequestSuccess or onFavoriteResult, which tell requests apart by the string-resource id given
 * to each one.
 */
package com.mivara.pls.View;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.QuestionPagerAdapter;
import com.mivara.pls.bean.ExamHand;
import com.mivara.pls.bean.ExamQuestion;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.weight.AnswerSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExamActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {


    @BindView(R.id.mPager)ViewPager mPager;
    @BindView(R.id.progressBar)ProgressBar progressBar;
    @BindView(R.id.numTv)TextView numTv;
    @BindView(R.id.fab)FloatingActionButton fab;

    /**
     * Holds only the fragments created so far, which can be fewer than the questions; fragments
     * are appended in question order.
     */
    private List<ExamQuestionFragment> fragments;
    /**
     * Same list object as examQuestion.question_list. It is set only when the question list
     * arrives, so the menu and the answer sheet button do nothing until then.
     */
    private List<QuestionInfo> questions;
    private QuestionPagerAdapter pagerAdapter;

    /**
     * Each builder is created on first use and kept, so every later show() builds a fresh dialog
     * from the same settings.
     */
    private AlertDialog.Builder exitDialog;
    private AlertDialog.Builder submitDialog;
    /**
     * A new dialog is built on every open; onItemClick dismisses whichever one is current.
     */
    private AnswerSheetDialog answerSheetDialog;

    private ExamQuestion examQuestion;
    private ExamHand examHand;

    private String examId = "";

    /**
     * Number of pages built up front, and how far ahead onPageSelected keeps building: with 3, the
     * page two past the current one is made as soon as it is needed.
     */
    private int preloadCount = 3;
    /**
     * Ids of questions favorited while this screen is open. Only the presence of a key is read,
     * never the Boolean. The map starts empty, so questions favorited elsewhere show the normal
     * icon here.
     */
    private Map<String,Boolean> collectedMap = new HashMap<>();
    /**
     * Latest answer per question id. Answering the same question again replaces its entry, so the
     * size counts distinct answered questions.
     */
    private Map<String,String> answeredMap = new HashMap<>();
    private int pendingCount = 0;
    /**
     * One listener instance is shared by every question fragment.
     */
    private AnswerListener answerListener = new AnswerListener() {

        @Override
        public void onAnswered(String qid, String ans) {
            answeredMap.put(qid,ans);
            // Advances only while some question is still unanswered. With 5 questions, the fifth
            // distinct answer brings the size to 5, so the pager stays put and the submit dialog
            // opens instead.
            if(answeredMap.size() < questions.size()){
                mPager.setCurrentItem(mPager.getCurrentItem()+1,true);
            }
            if(answeredMap.size() == examQuestion.question_list.size()){
                showSubmitDialog();
            }
        }
    };

    /**
     * Stays -1 until the question list sets it from exam_time; onDestroy puts it back to -1.
     */
    private int minutes=-1;//考试分钟
    private int seconds=0;//考试秒数
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Created on the main thread when the activity is constructed, so it handles messages on the
     * main looper. The TimerTask runs on the Timer's own thread and posts here once a second so
     * that only this thread touches the title. Each message takes one second off minutes:seconds.
     */
    Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // At 0:00 the timer is stopped and the answers are handed in. The branch below then
            // also sees 0:00, calls onTimeUp, finds the timer already null and drops the task.
            if(minutes==0&&seconds==0){
                countdownTimer.cancel();
                countdownTimer =null;
                submitExam(buildAnswerData());
            }
            if(minutes == 0){
                if(seconds==0){
                    onTimeUp();
                    if(countdownTimer !=null){
                        countdownTimer.cancel();
                        countdownTimer =null;
                    }
                    if(countdownTask!=null){
                        countdownTask = null;
                    }
                }else {
                    // Last minute: seconds count down and zero minutes are written as 0 plus
                    // minutes, e.g. 00:45.
                    seconds--;
                    if (seconds >= 10) {
                        setTitleText("倒计时  " + "0" + minutes + ":" + seconds);
                    } else {
                        setTitleText("倒计时  " + "0" + minutes + ":" + "0" + seconds);
                    }
                }
            }else{
                // Borrows a whole minute when the seconds reach zero: with exam_time 30, the first
                // tick fires at once and shows 29:59.
                if(seconds==0){
                    seconds=59;
                    minutes--;
                    if(minutes>=10){
                        setTitleText("倒计时  " + minutes + ":" + seconds);
                    }else{
                        setTitleText("倒计时  " + "0"+minutes + ":" + seconds);
                    }
                }else{
                    seconds--;
                    // Minutes and seconds under 10 get a leading 0 (e.g. 09:05).
                    if(seconds>=10){
                        if(minutes>=10){
                            setTitleText("倒计时  " + minutes + ":" + seconds);
                        }else{
                            setTitleText("倒计时  " + "0"+minutes + ":" + seconds);
                        }
                    }else{
                        if(minutes>=10){
                            setTitleText("倒计时  " + minutes + ":" + "0"+seconds);
                        }else{
                            setTitleText("倒计时  " + "0"+minutes + ":" + "0"+seconds);
                        }
                    }
                }
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected void initData() {
        // Stays as the title until the first timer tick replaces it with the remaining time.
        setTitleText("倒计时");
        // The id comes from the launching Intent and is sent as-is with the question list request.
        examId = getIntent().getStringExtra("examid");
    }

    @Override
    protected void initListeners() {
        mPager.setOnPageChangeListener(this);
        fab.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        requestQuestionList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (questions == null) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.menu_collection:
                // Toggles the favorite state of the question on screen. The request chosen decides
                // which branch onFavoriteResult takes, and collectedMap changes only after the
                // response arrives.
                int position = mPager.getCurrentItem();
                final String qid = questions.get(position).id;
                if (collectedMap.containsKey(qid)) {
                    removeFavorite(qid);
                } else {
                    addFavorite(qid);
                }
                break;
            case R.id.menu_jiaojuan:
                showSubmitDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //更新进度条
    private void updateProgress(int position) {
        // Progress is one-based against the question count: page 0 of 20 shows 1/20 and fills one
        // step of a bar whose max is 20.
        progressBar.setProgress(position + 1);
        numTv.setText((position + 1) + "/" + questions.size());
    }


    @Override
    protected BaseContract.BasePresenter createExitCallback() {
        // Whenever the base class calls onExitRequested, a confirmation dialog is shown, and the
        // activity finishes only if the positive button is pressed.
        return new BaseContract.BasePresenter() {
            @Override
            public void onExitRequested() {//退出弹框
                showExitDialog();
            }
        };
    }

    private void showAnswerSheet(){
        //Map集合，用于传递已答题的题目信息给AnswerSheetDialog
        List<Integer> filledPosList = new ArrayList<>();
        // Maps pager position to question id for every answered question. For example, answers to
        // questions 0 and 2 of 4 give entries for positions 0 and 2 only. The dialog also receives
        // the total count and this activity as its item click listener.
        Map<Integer, String> filledQuestionsMap = new HashMap<>();
        for(int i=0; i<questions.size(); i++){
            String currentQid = questions.get(i).id;
            if(answeredMap.containsKey(currentQid)) {
                filledPosList.add(i);
                filledQuestionsMap.put(i, currentQid);
            }
        }
        answerSheetDialog = new AnswerSheetDialog(ExamActivity.this, R.style.dialog, filledQuestionsMap,questions.size(),ExamActivity.this);
        answerSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fab.show();
            }
        });
        answerSheetDialog.show();
    }

    private void showExitDialog() {
        if(exitDialog == null){
            exitDialog = new AlertDialog.Builder(this);
            exitDialog.setTitle("提示");
            exitDialog.setMessage("正在考试确认要退出吗？");
            exitDialog.setNegativeButton("取消",null);
            exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    private void showSubmitDialog() {
        if(submitDialog == null){
            submitDialog = new AlertDialog.Builder(this);
            submitDialog.setTitle("提示");
            submitDialog.setMessage("大神确认交卷吗？");
            submitDialog.setNegativeButton("取消",null);
            submitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hands in every question, answered or not, in the form built by
                    // buildAnswerData.
                    submitExam(buildAnswerData());
                }
            });
        }
        submitDialog.show();
    }


    /**
     * Builds one slot per question in list order, each followed by a comma, with unanswered slots
     * left empty: answers A, none and C give A,,C, with a trailing comma. No ids are included, so
     * a slot's position is its only link to a question.
     */
    private String buildAnswerData(){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<questions.size();i++){
            String qid = questions.get(i).id;
            if(answeredMap.containsKey(qid)){
                sb.append(answeredMap.get(qid));
            }
            sb.append(",");
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab:
                if (questions == null) {
                    break;
                }
                fab.hide();
                showAnswerSheet();
                break;

        }
    }

    private void requestQuestionList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.QuestionList");
        params.put("examid", examId);
        // The string resource id doubles as the request id handed back with the response, which is
        // what onRequestSuccess switches on.
        ApiRequest<ExamQuestion> request = new ApiRequest<ExamQuestion>(new ResponseListener() {
            public void onResponse(Object response, int request_id) {
                onRequestSuccess(response, request_id);
            }
        }, context, R.string.exam_question_list);
        ApiClient.getInstance().getExamQuestionList(request, params);
    }

    @Override
    public <T> void onRequestSuccess(T result, int id) {
        super.onRequestSuccess(result, id);
        switch (id) {
            case R.string.exam_hand_exam:
                examHand = (ExamHand) result;
                // Both beans go to ExamResultActivity, then this screen finishes so that back does
                // not return to the exam.
                startActivity(new Intent(this,ExamResultActivity.class).putExtra("bean",examHand)
                        .putExtra("questionBean",examQuestion));
                finish();
                break;

            case R.string.exam_question_list:
                // A list that comes after the exam is left starts no pages and no countdown.
                if (isDestroyed()) {
                    break;
                }
                examQuestion = (ExamQuestion) result;
                // exam_time is read as a whole number of minutes; Integer.parseInt throws if it is
                // not numeric. A value of 0 makes the first tick hand the exam in at once.
                minutes = Integer.parseInt(examQuestion.exam_time);
                questions = examQuestion.question_list;
                fragments = new ArrayList<>();
                // Only the first min(size, preloadCount) fragments are built now, e.g. 3 of 20 or
                // 2 of 2; onPageSelected adds the rest as the user moves forward.
                for (int i = 0; i < (questions.size() < preloadCount ? questions.size() : preloadCount); i++) {
                    ExamQuestionFragment fragment = new ExamQuestionFragment();
                    fragment.setQuestionInfo(questions.get(i));
                    fragment.setListener(answerListener);
                    fragments.add(fragment);
                }
                pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
                mPager.setAdapter(pagerAdapter);
                mPager.setCurrentItem(0);//开始刷题
                progressBar.setMax(questions.size());
                updateProgress(0);
                // The countdown starts only after the questions are on screen. It ticks
                // immediately and then every 1000 ms.
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        timerHandler.sendMessage(msg);
                    }
                };
                countdownTimer = new Timer();
                countdownTimer.schedule(countdownTask, 0, 1000);
                break;

        }
    }


    //收藏逻辑操作
    private void addFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteCreate");
        params.put("qid", qid);
        ApiRequest<String> request = new ApiRequest<String>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int request_id) {
                // qid is captured so the response handler knows which question it concerns, even
                // if the pager has moved on by then.
                onFavoriteResult(response, request_id, qid);
            }
        }, context, R.string.answer_favoritecreate);
        ApiClient.getInstance().favoriteCreate(request, params);
    }

    private void removeFavorite(final String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteDelete");
        params.put("qid", qid);
        ApiRequest<String> request = new ApiRequest<String>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int request_id) {
                onFavoriteResult(response, request_id, qid);
            }
        }, context, R.string.answer_favoritedelete);
        ApiClient.getInstance().favoriteCreate(request, params);
    }

    @Override
    public <T> void onFavoriteResult(T result, int request_id, String qid) {
        super.onFavoriteResult(result, request_id, qid);
        switch (request_id) {
            case R.string.answer_favoritecreate:
                collectedMap.put(qid,true);
                showToast(getString(R.string.str_collection_success));
                // The icon changes only if that question is still on screen. Otherwise
                // onPageSelected takes the state from collectedMap when the question is shown
                // again.
                if(questions != null && qid.equals(questions.get(mPager.getCurrentItem()).id)){
                    updateFavoriteIcon(true);
                }
                break;
            case R.string.answer_favoritedelete:
                collectedMap.remove(qid);
                showToast(getString(R.string.str_collection_cancel));
                if(questions != null && qid.equals(questions.get(mPager.getCurrentItem()).id)){
                    updateFavoriteIcon(false);
                }
                break;

        }
    }


    //把答题信息提交
    private void submitExam(final String data){
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.HandExam");
        params.put("data", data);
        ApiRequest<ExamHand> request = new ApiRequest<ExamHand>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int request_id) {
                onRequestSuccess(response, request_id);
            }
        }, context, R.string.exam_hand_exam);
        ApiClient.getInstance().handExam(request, params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 向后预加载一页题目
        if (position + preloadCount > fragments.size() && position + preloadCount <= questions.size()) {
            ExamQuestionFragment fragment = new ExamQuestionFragment();
            fragment.setQuestionInfo(questions.get(position + preloadCount -1));
            fragment.setListener(answerListener);
            fragments.add(fragment);
            pagerAdapter.notifyDataSetChanged();
        }
        updateProgress(position);
        String currentQid = questions.get(position).id;
        // The toolbar icon is reset on every page so it matches collectedMap for the question now
        // shown.
        if(collectedMap.containsKey(currentQid)){
            updateFavoriteIcon(true);
        }else{
            updateFavoriteIcon(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String qid = questions.get(position).id;
        // Only answered questions can be jumped to. Their pages have already been shown, so their
        // fragments exist.
        if(answeredMap.containsKey(qid)){
            mPager.setCurrentItem(position,true);
            answerSheetDialog.dismiss();
        }else{
            showToast("请先答题哦!");
        }
    }

    private void updateFavoriteIcon(boolean isFavorite){
        // Finds the menu_collection item view in the toolbar and swaps its drawable, so it depends
        // on menu_exam already being inflated there.
        if(isFavorite){
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_pressed));
        }else{
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }

    interface AnswerListener{
        public void onAnswered(String qid,String ans);
    }

    private void onTimeUp() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, so no further countdown hand-in starts from this
        // destroyed screen.
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(countdownTask !=null){
            countdownTask = null;
        }
        minutes=-1;
        seconds=-1;
        if(fragments!=null){
            fragments.clear();
        }
        fragments=null;
        if(questions!=null){
            // questions is the bean's own question_list, so clearing it also empties
            // examQuestion's list.
            questions.clear();
        }
        questions = null;
        super.onDestroy();
    }
}
