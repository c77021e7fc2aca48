/*
 * Runs a fill-in-the-blank exam one question at a time. initData fills the numeral table and
 * requests the exam's questions. The reply is flattened into answers and the first question is
 * shown. Each press of next sends the typed answer; on success the other-answers page opens for
 * that question and index moves on. Both server replies arrive through onResponse and are told
 * apart by the request id.
 */
package com.mivara.pls.View;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.bean.OtherAnswerList;
import com.mivara.pls.bean.QuestionComplexList;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.bean.QuestionOfType;
import com.mivara.pls.bean.SchoolAnswerBean;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填空题答题页面
 */
public class SchoolAnswerActivity extends BaseActivity2 {
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.numTv)
    TextView numTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.answerEt)
    EditText answerEt;
    @BindView(R.id.nextBtn)
    Button nextBtn;
    /**
     * Read from the "bean" extra. Its id goes with every request and its title heads the page, so
     * the intent must carry it.
     */
    private Exam_list exam;
    private QuestionComplexList questionList;
    /**
     * Holds one entry per question across all groups, in server order. index points at the
     * question on screen.
     */
    private List<SchoolAnswerBean> answers = new ArrayList<>();
    private int index = 0;
    /**
     * Turns a group's typeid into a Chinese numeral for the heading. Only 0 to 9 have an entry.
     */
    private Map<Integer,String> chineseNumbers = new HashMap<>();
    /**
     * Holds the last text submitted, so the success reply can pass it to the other-answers page.
     */
    private String answer = "";
    /**
     * Set once the final question has been answered. From then on, next only shows a toast and
     * sends nothing.
     */
    private boolean lastReached = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_answer;
    }

    @Override
    protected void initTitle() {
        exam = (Exam_list) getIntent().getSerializableExtra("bean");
        setTitleText(exam.title);
    }

    @Override
    protected void initListeners() {
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        chineseNumbers.put(0,"零");
        chineseNumbers.put(1,"一");
        chineseNumbers.put(2,"二");
        chineseNumbers.put(3,"三");
        chineseNumbers.put(4,"四");
        chineseNumbers.put(5,"五");
        chineseNumbers.put(6,"六");
        chineseNumbers.put(7,"七");
        chineseNumbers.put(8,"八");
        chineseNumbers.put(9,"九");
        loadQuestions();
    }

    @Override
    protected BaseContract.BasePresenter getExitListener() {
        return new BaseContract.BasePresenter() {
            @Override
            public void onBack() {
                // Leaving asks first. The positive button finishes the activity; the negative one
                // only closes the dialog and stays on the current question.
                showDialog("注意", "如果没有做完所有题目,退出后将亲清空做题记录！再次进入时即重新开始做题。！"
                                , "退出", "继续做题", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.nextBtn){
            // Checked before reading the field, so no request is sent after the last question.
            if(lastReached){
                showToast("已经是最后一道题了");
                return;
            }
            // No question to answer: the list has not come, or it has none.
            if(answers.isEmpty()){
                return;
            }
            answer = answerEt.getText().toString();
            // An empty field is refused here; nothing goes to the server until the answer has
            // text.
            if(answer.length()==0){
                showToast("请填写答案");
                return;
            }
            // the answer is quoted so that quotes or backslashes in it keep the JSON valid
            String data = "{\"qid\":"+answers.get(index).id+",\"qtype\":"+answers.get(index).type+",\"answer\":"+JSONObject.quote(answer)+"}";
            // For id 12, type 3 and answer x, data is {"qid":12,"qtype":3,"answer":"x"}, sent as
            // one form field.
            submitAnswer(data);
        }
    }

    private void showQuestion(){
        // For typeid 3, describe X, number 5 and sid 2, this shows 三、X, then (共5题), then "2. "
        // before the question. The field is cleared for the new answer.
        SchoolAnswerBean bean = answers.get(index);
        typeTv.setText(chineseNumbers.get(bean.typeid)+"、"+bean.describe);
        numTv.setText("(共"+bean.number+"题)");
        titleTv.setText(bean.sid+". "+bean.question);
        answerEt.setText("");
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // A reply that comes after the page is left shows nothing.
        if(isDestroyed()){
            return;
        }
        // Handles the list reply. Groups that are null or have a number of 0 or less are skipped.
        // Every question of the remaining groups becomes one bean carrying its group's typeid,
        // number and describe. sid, type and id arrive as strings and are parsed, so a non-numeric
        // value throws.
        if(id ==R.string.school_answer_list){
            questionList = (QuestionComplexList) data;
            if(questionList.question_data!=null && questionList.question_data.size()>0){
                for (QuestionOfType mQuestionOfType : questionList.question_data) {
                    if(mQuestionOfType==null || mQuestionOfType.number<=0){
                        continue;
                    }
                    for (QuestionInfo mQuestionInfo : mQuestionOfType.question_list) {
                        SchoolAnswerBean mSchoolAnswerBean = new SchoolAnswerBean();
                        mSchoolAnswerBean.typeid = mQuestionOfType.typeid;
                        mSchoolAnswerBean.number = mQuestionOfType.number;
                        mSchoolAnswerBean.describe = mQuestionOfType.describe;
                        mSchoolAnswerBean.sid = Integer.parseInt(mQuestionInfo.sid);
                        mSchoolAnswerBean.type = Integer.parseInt(mQuestionInfo.type);
                        mSchoolAnswerBean.id = Integer.parseInt(mQuestionInfo.id);
                        mSchoolAnswerBean.question = mQuestionInfo.question;
                        answers.add(mSchoolAnswerBean);
                    }
                }
                // Every list reply starts again at the first question.
                index = 0;
                if(answers.size()>0){
                    showQuestion();
                }else{
                    showEmpty("没有数据");
                }
            }else{
                showEmpty("没有数据");
            }
        }else if(id == R.string.school_answer_hand){
            showToast("提交答案成功");
            Intent mIntent = new Intent(this,SchoolOtherAnswerActivity.class);
            mIntent.putExtra("bean",exam);
            mIntent.putExtra("question",answers.get(index).question);
            mIntent.putExtra("answer",answer);
            mIntent.putParcelableArrayListExtra("other_answer_list", ((OtherAnswerList)data).other_answer_list);
            startActivity(mIntent);

            // Advances only while a next entry exists. For example, with 4 questions, index 3 sets
            // lastReached instead of moving on.
            if(index+1<answers.size()){
                index++;
                showQuestion();
            }else{
                lastReached = true;
                showToast("已经是最后一道题了");
            }
        }
    }

    /**
     * Sends one answer for this exam. The reply comes back through onResponse tagged with
     * school_answer_hand.
     */
    private void submitAnswer(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.HandComplexExam");
        params.put("examid",exam.id);
        params.put("data",data);
        ApiClient.getInstance().submitComplexExam(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onResult(Object response, int requestId) {
                        SchoolAnswerActivity.this.onResponse(response, requestId);
                    }
                }, this, R.string.school_answer_hand), params);
    }

    /**
     * Requests the question groups of this exam. The reply reaches onResponse tagged with
     * school_answer_list.
     */
    private void loadQuestions() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.QuestionComplexList");
        params.put("examid",exam.id);
        ApiClient.getInstance().getQuestionComplexList(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onResult(Object response, int requestId) {
                        SchoolAnswerActivity.this.onResponse(response, requestId);
                    }
                }, this, R.string.school_answer_list), params);

    }
}
