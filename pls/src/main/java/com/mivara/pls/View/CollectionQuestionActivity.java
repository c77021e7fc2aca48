/*
 * Shows one stored question inside a QuestionFragment, with toolbar items to favourite it and to
 * show or hide its explanation. It can also clear the question from the wrong-answer list.
 * loadData copies the question from the "bean" extra into a QuestionInfo and adds the fragment to
 * containerFl. The fragment's result listener triggers the clear request, and its answer listener
 * lights the explanation icon. All three kinds of server reply return to onDataLoaded, which tells
 * them apart by request id. On back, a result of 1 is set if a clear succeeded.
 */
package com.mivara.pls.View;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.MenuView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.ErrorQuesionInfo;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.listener.QuestionListener;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CollectionQuestionActivity extends BaseActivity2{
    /**
     * Created in loadData. The menu handler calls into it, so the explanation toggle relies on
     * loadData having run.
     */
    private QuestionFragment questionFragment;
    /**
     * Also supplies the id for the favourite requests sent from the menu.
     */
    private ErrorQuesionInfo errorQuestion;
    private String title;
    private boolean isClearEnabled = true; //是否可以清除错题
    private boolean resultOk = false;//是否已经标记为已掌握，返回时回调
    private boolean isCollected = false;//是否收藏过此题
    private boolean showAnswer = false;//是否点亮解题

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_question_single;
    }

    @Override
    protected void readIntent() {
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
            // With no title extra, a fixed default heading is shown.
            setToolbarTitle("练习错题");
        }else {
            setToolbarTitle(title);
        }

        // With flag false, the fragment can still report a result, but clearErrorQuestion is never
        // called.
        isClearEnabled = getIntent().getBooleanExtra("flag", true);
        isCollected = getIntent().getBooleanExtra("collectionFlag", false);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // The bean extra is required; without it errorQuestion is null and the copying below
        // throws.
        errorQuestion = (ErrorQuesionInfo)getIntent().getSerializableExtra("bean");
        // Only these six fields are copied; the fragment gets a new QuestionInfo, not the stored
        // object.
        QuestionInfo bean = new QuestionInfo();
        bean.id = errorQuestion.id;
        bean.type = errorQuestion.type;
        bean.question = errorQuestion.question;
        bean.opt_list = errorQuestion.opt_list;
        bean.answer = errorQuestion.answer;
        bean.describe = errorQuestion.describe;

        // The question and both listeners are handed over before the transaction adds the
        // fragment.
        questionFragment = new QuestionFragment();
        questionFragment.setQuestion(bean);
        questionFragment.setResultListener(clearErrorListener);
        questionFragment.setAnswerListener(questionListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.containerFl, questionFragment,"fragment");
        transaction.commit();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answer_collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_collection) {
            // As in the knowledge screen, the choice rests on isCollected, which changes only
            // after the server confirms.
            if (isCollected) {
                removeTrainFavorite(errorQuestion.id);
            }else{
                addTrainFavorite(errorQuestion.id);
            }
        }else if (id == R.id.menu_question){
            // Flips showAnswer. For example, false becomes true, the fragment shows its
            // explanation and the icon changes to the pressed variant.
            if (showAnswer){
                showAnswer = false;
            }else{
                showAnswer = true;
            }

            questionFragment.setDescVisible(showAnswer);

            updateQuestionIcon(showAnswer);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseContract.BasePresenter getBackListener() {
        // Back returns 1 only after a clear reply has set resultOk; otherwise it finishes with no
        // result set.
        return new BaseContract.BasePresenter(){

            @Override
            public void onBack() {
                if (resultOk){
                    // the result has to be set before finish() to reach the caller
                    setResult(1);
                    finish();
                }else{
                    finish();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
    }

    private void clearErrorQuestion(String qid) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "Error.ClearErrorQuetion");
        map.put("clearAll", "0");
        map.put("qid", qid);

        // The reply comes back with id error_see_all, which onDataLoaded uses to set resultOk.
        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionQuestionActivity.this.onDataLoaded(data, id);
            }

        }, mContext, R.string.error_see_all), map);
    }

    /**
     * Receives the fragment's request to clear a question, and does nothing when the caller passed
     * flag false.
     */
    private ErrorQuestionSingleActivity.ClearErrorListener clearErrorListener = new ErrorQuestionSingleActivity.ClearErrorListener() {

        @Override
        public void onClearError(String errorId) {
            if (isClearEnabled) {
                clearErrorQuestion(errorId);
            }
        }
    };

    @Override
    public <T> void onDataLoaded(T data, int id) {
        super.onDataLoaded(data, id);
        // Request ids route the replies. The two favourite ids update isCollected, the toast and
        // the icon. error_see_all records that a clear succeeded. Other ids are ignored.
        switch (id){
            case R.string.answer_favoritecreate:
                showToast(getString(R.string.str_collection_success));
                isCollected = true;
                updateCollectionIcon(isCollected);
                break;
            case R.string.answer_favoritedelete:
                showToast(getString(R.string.str_train_collect_no));
                isCollected = false;
                updateCollectionIcon(isCollected);
                break;
            case R.string.error_see_all:
                resultOk = true;
                break;
        }
    }

    /**
     * Uses the Train favourite services, with the question id sent as qid.
     */
    private void addTrainFavorite(final String qid){
        Map<String, String> map = new HashMap<>();
        map.put("service", "Train.FavoriteCreate");
        map.put("qid", qid);

        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionQuestionActivity.this.onDataLoaded(data, id);
            }

        }, mContext, R.string.answer_favoritecreate), map);
    }


    private void removeTrainFavorite(final String qid){
        Map<String, String> map = new HashMap<>();
        map.put("service", "Train.FavoriteDelete");
        map.put("qid", qid);

        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionQuestionActivity.this.onDataLoaded(data, id);
            }

        }, mContext, R.string.answer_favoritedelete), map);
    }

    /**
     * Only onShowDescribe takes action. When the fragment reveals the explanation itself,
     * showAnswer and the icon are updated to match, so the next menu tap hides it.
     */
    private QuestionListener questionListener = new QuestionListener() {

        @Override
        public void onNextClick() {
        }

        @Override
        public void onPreviousClick() {
        }

        @Override
        public void onSubmitClick() {

        }

        @Override
        public void onShowDescribe(String describe) {
            showAnswer = true;
            updateQuestionIcon(true);
        }

    };

    /**
     * Swaps the explanation item's icon between pressed and normal. The cast assumes the item's
     * toolbar view implements MenuView.ItemView.
     */
    private void updateQuestionIcon(boolean select) {
        if (select){
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_question)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_question_pressed));
        }else{
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_question)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_question_normal));
        }
    }

    /**
     * Same icon swap for the favourite item, driven by isCollected.
     */
    private void updateCollectionIcon(boolean select) {
        if (select){
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_collection_pressed));
        }else{
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }
}
