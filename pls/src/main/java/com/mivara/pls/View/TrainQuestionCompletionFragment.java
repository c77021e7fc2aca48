/*
 * Shows one fill-in-the-blank training question and checks typed answers against the stored
 * answer. setQuestionInfo and setCompletionListener must be called before the view is set up,
 * since initData reads the question and the correct-answer dialog calls the listener. initData
 * places the matching option's text in descTv, and that text is both the revealed answer and the
 * string the input is compared with. A correct answer moves to the next question; a wrong one
 * clears the input for another try.
 */
package com.mivara.pls.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.bean.DialogBean;
import com.mivara.pls.bean.Option;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.listener.AnswerListener;
import com.mivara.pls.weight.ConfirmDialog;

/**
 * 训练-专项题目-填空题
 */
public class TrainQuestionCompletionFragment extends BaseFragment {
	@BindView(R.id.questionTv)
	TextView questionTv;
	@BindView(R.id.answerEt)
	EditText answerEt;
	@BindView(R.id.commitBtn)
	Button commitBtn;
	@BindView(R.id.answerBtn)
	Button answerBtn;
	@BindView(R.id.descTv)
	TextView descTv;
	@BindView(R.id.btnsLl)
	LinearLayout btnsLl;
	@BindView(R.id.descLl)
	LinearLayout descLl;
	/**
	 * Must be non-null before initData runs, or the text lookups fail.
	 */
	private QuestionInfo questionInfo;
	private ConfirmDialog correctDialog;
	private ConfirmDialog wrongDialog;
	private DialogBean correctDialogBean;
	private DialogBean wrongDialogBean;
	/**
	 * True while the input box is shown and the answer panel hidden; answerBtn flips it.
	 */
	private boolean answerHidden = true;
	/**
	 * Called only from the correct dialog, to move on to the next question.
	 */
	AnswerListener completionListener;

	public void setQuestionInfo(QuestionInfo questionInfo) {
		this.questionInfo = questionInfo;
	}

	public void setCompletionListener(AnswerListener completionListener) {
		this.completionListener = completionListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_question_completion_train;
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void setListeners() {
		answerBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		questionTv.setText(questionInfo.question);
		// The loop stops at the first option whose value equals the answer; if none matches,
		// descTv keeps its layout text and that becomes the expected answer.
		for (Option opt : questionInfo.opt_list) {
			if (questionInfo.answer.equals(opt.value)) {
				descTv.setText(opt.text);
				break;
			}
		}
		initDialogs();
	}

	private void initDialogs() {
		correctDialogBean = new DialogBean();
		correctDialogBean.setButtonStr("继续答题");
		correctDialogBean.setDesc("恭喜您回答正确！");
		correctDialogBean.setShowCancel(false);
		correctDialogBean.setImg(R.mipmap.icon_dialog_true);

		wrongDialogBean = new DialogBean();
		wrongDialogBean.setButtonStr("重新作答");
		wrongDialogBean.setDesc("回答错误！");
		wrongDialogBean.setShowCancel(false);
		wrongDialogBean.setImg(R.mipmap.icon_dialog_false);

		// Both dialogs hide the cancel button, so confirm is the only way to close them.
		correctDialog = new ConfirmDialog(mContext, R.style.dialog, correctDialogBean, new ConfirmDialog
				.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				completionListener.nextQuestion();
			}

			@Override
			public void onCancel() {

			}
		});
		wrongDialog = new ConfirmDialog(mContext, R.style.dialog, wrongDialogBean, new ConfirmDialog
				.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				// Retrying hides the answer panel and empties the input; it does not change
				// answerBtn's label or the input's visibility.
				answerHidden = true;
				answerEt.setText("");
				descLl.setVisibility(View.GONE);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commitBtn:
				// An empty input only shows a toast and opens no dialog.
				if (answerEt.getText().toString().length() == 0) {
					showToast("请填写您的答案");
				} else {
					// The comparison is exact, so case, spacing or punctuation differences count
					// as wrong.
					if (answerEt.getText().toString().equals(descTv.getText().toString())) {
						correctDialog.show();
					} else {
						wrongDialog.show();
					}
				}
				break;
			case R.id.answerBtn:
				// Showing the answer hides the input box, and the second tap brings the input back
				// and hides the answer again.
				if (answerHidden) {
					answerHidden = false;
					answerBtn.setText(getString(R.string.str_train_reset_answer));
					answerEt.setVisibility(View.GONE);
					descLl.setVisibility(View.VISIBLE);
				} else {
					answerHidden = true;
					answerBtn.setText(getString(R.string.str_train_see_answer));
					answerEt.setVisibility(View.VISIBLE);
					descLl.setVisibility(View.GONE);
				}
				break;
		}
	}
}
