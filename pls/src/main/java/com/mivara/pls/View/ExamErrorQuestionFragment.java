/*
 * Shows one question from a finished exam for review: its text, its options with the correct one
 * marked (and the chosen one too when the answer was wrong), and the stored answer and
 * explanation. A comment panel can be opened, which loads the question's comments from the server,
 * and newly posted comments appear at its top. Both network calls return through onRequestSuccess,
 * which tells them apart by the string-resource id given to each request. setQuestionInfo and
 * setExamInfo must both be called before the view is built, because initViews and showOptions read
 * them without checks.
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
import com.mivara.pls.bean.ExamQuestionInfo;
import com.mivara.pls.bean.Option;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamErrorQuestionFragment extends BaseFragment {
    @BindView(R.id.questionTv)TextView questionTv;
    @BindView(R.id.optionsLl)LinearLayout optionsLl;
    @BindView(R.id.plLl)LinearLayout plLl;
    @BindView(R.id.bbsIv)ImageView bbsIv;
    @BindView(R.id.bbsLl)LinearLayout bbsLl;
    @BindView(R.id.bbsEt)EditText bbsEt;
    @BindView(R.id.sendTv)TextView sendTv;
    @BindView(R.id.plBottomLl)LinearLayout plBottomLl;
    @BindView(R.id.answerTv)TextView answerTv;
    @BindView(R.id.descTv)TextView descTv;
    @BindView(R.id.cancelBbsIv)ImageView cancelBbsIv;

    /**
     * questionInfo supplies the text, options, answer, explanation and the id used for comment
     * requests; examInfo supplies the correct and handed-in answers used for marking.
     */
    private QuestionInfo questionInfo;
    private ExamQuestionInfo examInfo;
    /**
     * Comments in display order, newest first. A list load replaces it entirely, and each posted
     * comment is inserted at its front.
     */
    private List<Bbs_list> bbsList = new ArrayList<Bbs_list>();
    private List<Option> options = new ArrayList<Option>();
    private int selectedOption = -1;
    private int answerIndex = -1;

    public void setQuestionInfo(QuestionInfo questionInfo){
        this.questionInfo = questionInfo;
    }
    public void setExamInfo(ExamQuestionInfo examInfo){
        this.examInfo = examInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_error_question;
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

    @Override
    protected void initViews() {
        questionTv.setText(questionInfo.question);
        // Points options at the question's own list, replacing the empty default before
        // showOptions reads it.
        options = questionInfo.opt_list;
        answerTv.setText(questionInfo.answer);
        descTv.setText(questionInfo.describe);
        showOptions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bbsIv:
                loadBbsList();
                break;
            case R.id.cancelBbsIv:
                // Hides the panel and brings back the open button. The comment views stay in
                // place; the next load rebuilds them anyway.
                plLl.setVisibility(View.GONE);
                plBottomLl.setVisibility(View.GONE);
                bbsIv.setVisibility(View.VISIBLE);

                break;
            case R.id.sendTv:
                String content = bbsEt.getText().toString();
                // Blank text sends nothing.
                if(!TextUtils.isEmpty(content)){
                    submitBbs();
                }

                break;
        }
    }


    private void showOptions(){
        for (int i = 0; i < options.size(); i++) {
            final Option bean = options.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
            TextView contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            LinearLayout mainLl = (LinearLayout) itemView.findViewById(R.id.mainLl);
            ImageView resultIv = (ImageView) itemView.findViewById(R.id.resultIv);
            contentTv.setText(bean.value + "  " + bean.text);

            // Marking rule: with answer B, hand_answer A and is_right "0", B gets the true style,
            // A the false style, and the other options stay plain. When is_right is anything other
            // than "0", only the correct option is styled.
            if(options.get(i).value.equals(examInfo.answer)){
                mainLl.setBackgroundResource(R.drawable.bg_border_true);
                contentTv.setTextColor(Color.parseColor("#ffffff"));
                resultIv.setVisibility(View.VISIBLE);
                resultIv.setImageResource(R.mipmap.icon_true);
            }else{
                if("0".equals(examInfo.is_right)){//错了
                    if(options.get(i).value.equals(examInfo.hand_answer)){
                        mainLl.setBackgroundResource(R.drawable.bg_border_false);
                        contentTv.setTextColor(Color.parseColor("#ffffff"));
                        resultIv.setVisibility(View.VISIBLE);
                        resultIv.setImageResource(R.mipmap.icon_false);
                    }
                }
            }
            optionsLl.addView(itemView);
        }
    }


    private void showBbsItem(Bbs_list bbs){
        // Given a comment, it inserts it at the front of bbsList and adds its view at the top of
        // the panel. Given null, it rebuilds every view from bbsList in order. Both paths fill the
        // same fields from item_bbs.
        if(bbs!=null){
            bbsList.add(0,bbs);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bbs, null);
            ImageView faceIv = (ImageView) itemView.findViewById(R.id.faceIv);
            ImageView heartIv = (ImageView) itemView.findViewById(R.id.heartIv);
            TextView nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            TextView dateTv = (TextView) itemView.findViewById(R.id.dateTv);
            TextView contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            TextView numTv = (TextView) itemView.findViewById(R.id.numTv);
            loadImage(bbs.user_photo,faceIv);
            nameTv.setText(bbs.user_nickname);
            dateTv.setText(bbs.date);
            numTv.setText(bbs.praise_num);
            contentTv.setText(bbs.content);
            bbsLl.addView(itemView,0);
        }else{
            // Clearing first keeps a reload from duplicating comments already on screen.
            bbsLl.removeAllViews();
            for (int i = 0; i < bbsList.size(); i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bbs, null);
                ImageView faceIv = (ImageView) itemView.findViewById(R.id.faceIv);
                ImageView heartIv = (ImageView) itemView.findViewById(R.id.heartIv);
                TextView nameTv = (TextView) itemView.findViewById(R.id.nameTv);
                TextView dateTv = (TextView) itemView.findViewById(R.id.dateTv);
                TextView contentTv = (TextView) itemView.findViewById(R.id.contentTv);
                TextView numTv = (TextView) itemView.findViewById(R.id.numTv);
                Bbs_list item = bbsList.get(i);
                loadImage(item.user_photo,faceIv);
                nameTv.setText(item.user_nickname);
                dateTv.setText(item.date);
                numTv.setText(item.praise_num);
                contentTv.setText(item.content);
                bbsLl.addView(itemView);
            }
        }
    }

    @Override
    public <T> void onRequestSuccess(T result, int id) {
        super.onRequestSuccess(result, id);
        switch (id){
            case R.string.question_bbsCreate:
                BbsList reply = (BbsList) result;
                showToast("评论成功");
                // The first entry of the returned list is taken as the newly created comment and
                // shown at the top.
                showBbsItem(reply.bbs_list.get(0));
                break;
            case R.string.question_bbslist:
                // The loaded list replaces the local one, including comments posted earlier on
                // this screen. The panel is then shown and the open button hidden.
                bbsList = ((BbsList) result).bbs_list;
                plLl.setVisibility(View.VISIBLE);
                plBottomLl.setVisibility(View.VISIBLE);
                bbsIv.setVisibility(View.GONE);
                showBbsItem(null);
                break;
        }
    }



    private void submitBbs() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.BbsCreate");
        // Prefixing "" turns the id into a String whatever its declared type.
        params.put("qid", "" + questionInfo.id);
        params.put("content", ""+bbsEt.getText().toString());
        ApiRequest<BbsList> request = new ApiRequest<BbsList>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int request_id) {
                onRequestSuccess(response, request_id);
            }
        }, context, R.string.question_bbsCreate);
        ApiClient.getInstance().bbsCreate(request, params);
    }

    private void loadBbsList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.BbsList");
        params.put("qid", ""+questionInfo.id);
        ApiRequest<BbsList> request = new ApiRequest<BbsList>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int request_id) {
                onRequestSuccess(response, request_id);
            }
        }, context, R.string.question_bbslist);
        ApiClient.getInstance().bbsList(request, params);
    }

}
