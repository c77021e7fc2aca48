/*
 * Shows one multiple-choice question with its options, lets the user answer once, and hosts a
 * comment panel for that question. setQuestion must be called before initViews fills the text
 * views and inflates one option row per entry. Tapping a row sends the answer, notifies the
 * listeners, reveals the explanation and colours the picked row, plus the correct one if the pick
 * was wrong, then locks every row. The comment icon fetches Train.BbsList and rebuilds the panel,
 * and sending posts Train.BbsCreate and prepends the returned comment. Both replies arrive in
 * onResult, switched on the resource id given to each ApiRequest.
 */
package com.mivara.pls.View;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.BbsList;
import com.mivara.pls.bean.Bbs_list;
import com.mivara.pls.bean.Option;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.listener.AnswerListener;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends BaseFragment {

    @BindView(R.id.questionTv)
    TextView questionTv;
    @BindView(R.id.answerTv)
    TextView answerTv;
    @BindView(R.id.descTv)
    TextView descTv;
    @BindView(R.id.plLl)
    LinearLayout plLl;
    @BindView(R.id.plBottomLl)
    LinearLayout plBottomLl;
    @BindView(R.id.bbsLl)
    LinearLayout bbsLl;
    @BindView(R.id.bbsIv)
    ImageView bbsIv;
    @BindView(R.id.sendTv)
    TextView sendTv;
    @BindView(R.id.descLl)
    LinearLayout descLl;
    @BindView(R.id.optionsLl)
    LinearLayout optionsLl;
    @BindView(R.id.cancelBbsIv)
    ImageView cancelBbsIv;
    @BindView(R.id.bbsEt)
    EditText bbsEt;
    private QuestionInfo question;
    /**
     * Told the question id only when the chosen option matches the answer.
     */
    private ErrorQuestionSingleActivity.OnCorrectListener resultListener;
    /**
     * Told the question id on every answer, right or wrong, before the result is shown.
     */
    AnswerListener answerListener;
    /**
     * Kept in display order with the newest comment at index 0; replaced wholesale by a list load
     * and grown at the front by each sent comment.
     */
    private List<Bbs_list> bbsList = new ArrayList<>();
    /**
     * Row i of optionsLl is built from entry i of this list, and the selection code relies on that
     * one-to-one order.
     */
    private List<Option> optionList = new ArrayList<>();

    public void setQuestion(QuestionInfo bean) {
        this.question = bean;
    }

    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    public void setResultListener(ErrorQuestionSingleActivity.OnCorrectListener listener) {
        this.resultListener = listener;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        bbsIv.setOnClickListener(this);
        cancelBbsIv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    /**
     * Lets the host show or hide the explanation block; onOptionSelected also forces it visible
     * after an answer.
     */
    public void setDescVisible(boolean flag) {
        if (flag) {
            descLl.setVisibility(View.VISIBLE);
        } else {
            descLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // Fills the views only while the fragment is not yet resumed and a question was set; with
        // a null question the screen stays blank and no option rows exist.
        if (!isResumed()) {
            if (question != null) {
                questionTv.setText(question.question);
                optionList = question.opt_list;
                answerTv.setText(question.answer);
                descTv.setText(question.describe);

                showOptions();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbsIv:
                loadBbsList();
                break;

            case R.id.sendTv:
                // Empty input is ignored without a message; submitBbs reads the field again
                // itself.
                String content = bbsEt.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    submitBbs();

                }
                break;
            case R.id.cancelBbsIv:
                // Hides the panel and its input bar and brings back the icon that reopens them;
                // the loaded comments stay in bbsList and bbsLl.
                plLl.setVisibility(View.GONE);
                plBottomLl.setVisibility(View.GONE);
                bbsIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showOptions() {
        // index is captured as a final copy so each row's listener reports its own position, e.g.
        // the third row always passes 2.
        for (int i = 0; i < optionList.size(); i++) {
            final int index = i;
            Option bean = optionList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
            TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
            contentTv.setText(bean.value + "  " + bean.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelected(index, optionList.get(index).value);

                }
            });
            optionsLl.addView(view);
        }
    }


    /**
     * The answer is posted before any UI change and its reply is not awaited. Example: answer "C",
     * options A to D, user taps B: B is marked wrong, the loop finds C at index 2 and marks it
     * right, and all four rows become unclickable.
     */
    private void onOptionSelected(int index, String value) {
        submitAnswer(value);
        if (answerListener != null) {
            answerListener.onAnswer(question.id);
        }
        descLl.setVisibility(View.VISIBLE);
        // Assumes child index equals option index, as showOptions appends rows in list order.
        View view = optionsLl.getChildAt(index);
        if (value.equals(question.answer)) {
            //选择正确
            setOptionState(view, true);
            if (resultListener != null) {
                resultListener.onCorrect(question.id);
            }
        } else {
            //选择错误
            setOptionState(view, false);
            //显示正确选项
            for (int i = 0; i < optionList.size(); i++) {
                // Stops at the first option whose value equals the answer; if none matches, only
                // the wrong pick is marked.
                if (optionList.get(i).value.equals(question.answer)) {
                    setOptionState(optionsLl.getChildAt(i), true);
                    break;
                }
            }

        }

        //选择答案后，不能再选

        for (int i = 0; i < optionsLl.getChildCount(); i++) {
            // Disabling clicks on each row is what enforces a single answer per question.
            optionsLl.getChildAt(i).setClickable(false);
        }
    }

    /**
     * Both states use white text and show the result icon; only the border drawable and the icon
     * image differ.
     */
    private void setOptionState(View view, boolean correct) {
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        LinearLayout mainLl = (LinearLayout) view.findViewById(R.id.mainLl);
        ImageView resultIv = (ImageView) view.findViewById(R.id.resultIv);
        if (correct) {
            mainLl.setBackgroundResource(R.drawable.bg_border_true);
            contentTv.setTextColor(Color.parseColor("#ffffff"));
            resultIv.setVisibility(View.VISIBLE);
            resultIv.setImageResource(R.mipmap.icon_true);
        } else {
            mainLl.setBackgroundResource(R.drawable.bg_border_false);
            contentTv.setTextColor(Color.parseColor("#ffffff"));
            resultIv.setVisibility(View.VISIBLE);
            resultIv.setImageResource(R.mipmap.icon_false);

        }
    }

    /**
     * A non-null comment is inserted at the front of both bbsList and bbsLl, keeping them in the
     * same order; null means rebuild bbsLl from the whole bbsList in list order.
     */
    private void showBbs(Bbs_list object) {
        if (object != null) {
            bbsList.add(0, object);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bbs, null);
            ImageView faceIv = (ImageView) view.findViewById(R.id.faceIv);
            ImageView heartIv = (ImageView) view.findViewById(R.id.heartIv);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            TextView dateTv = (TextView) view.findViewById(R.id.dateTv);
            TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
            TextView numTv = (TextView) view.findViewById(R.id.numTv);
            Bbs_list bean = object;
            loadImage(bean.user_photo, faceIv);
            nameTv.setText(bean.user_nickname);
            dateTv.setText(bean.date);
            numTv.setText(bean.praise_num);
            contentTv.setText(bean.content);
            bbsLl.addView(view, 0);
        } else {
            // Removing all rows first keeps a repeated list load from duplicating comments.
            bbsLl.removeAllViews();
            for (int i = 0; i < bbsList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bbs, null);
                ImageView faceIv = (ImageView) view.findViewById(R.id.faceIv);
                ImageView heartIv = (ImageView) view.findViewById(R.id.heartIv);
                TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                TextView dateTv = (TextView) view.findViewById(R.id.dateTv);
                TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
                TextView numTv = (TextView) view.findViewById(R.id.numTv);
                Bbs_list bean = bbsList.get(i);
                loadImage(bean.user_photo, faceIv);
                nameTv.setText(bean.user_nickname);
                dateTv.setText(bean.date);
                numTv.setText(bean.praise_num);
                contentTv.setText(bean.content);
                bbsLl.addView(view);
            }
        }

    }

    @Override
    public <T> void onResult(T data, int id) {
        super.onResult(data, id);
        switch (id) {
            case R.string.question_bbslist:
                BbsList bbsList = (BbsList) data;
                // Replaces the list instead of merging, so comments added earlier by sending are
                // dropped unless the server returns them.
                this.bbsList = bbsList.bbs_list;
                plLl.setVisibility(View.VISIBLE);
                plBottomLl.setVisibility(View.VISIBLE);
                bbsIv.setVisibility(View.GONE);
                showBbs(null);

                break;
            case R.string.question_bbsCreate:
                showToast("评论成功");
                BbsList bbsCreate = (BbsList) data;
                // Takes the first item of the create reply as the new comment; an empty list would
                // throw here.
                showBbs(bbsCreate.bbs_list.get(0));
                break;
        }
    }
    /**
     * Fire-and-forget: onNext, onError and onCompleted are empty, so the reply and any failure are
     * ignored and the UI never waits on them.
     */
    private void submitAnswer(String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.Answer");
        params.put("qid", "" + question.id);
        params.put("answer", "" + answer);

        ApiClient.getInstance().post(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }
        }, params);
    }

    private void submitBbs(){
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.BbsCreate");
        params.put("qid", "" + question.id);
        params.put("content", "" + bbsEt.getText().toString());

        // Sends the raw input text; the field is not cleared here, so it keeps its content after a
        // successful send.
        ApiClient.getInstance().createBbs(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object object, int successCode) {
                QuestionFragment.this.onResult(object, successCode);
            }

        }, context, R.string.question_bbsCreate), params);
    }

    private void loadBbsList(){
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.BbsList");
        params.put("qid", "" + question.id);

        // The reply is routed to onResult under R.string.question_bbslist, which opens the panel
        // and rebuilds it.
        ApiClient.getInstance().getBbsList(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object object, int successCode) {
                QuestionFragment.this.onResult(object, successCode);
            }

        }, context, R.string.question_bbslist), params);
    }

}
