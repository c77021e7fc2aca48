/*
 * Drives the training home screen: it fetches the day's training summary, shows the counters, the
 * recent-answers chart and the plan and clock option lists, and routes taps to the matching
 * activities or dialogs. The index request runs on every onStart, and its reply lands in
 * onDataReceived, which stores it in train and calls refreshTrainInfo to update the views and
 * rebuild both dialogs. Choosing a plan option sends a set-plan request, whose reply updates the
 * plan count and saves today's date so that tapping the plan row opens no dialog again today. A
 * handler and runnable pair chains the hint-image fade-out and the button fade-in.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.bean.TodayPlan;
import com.mivara.pls.bean.Train;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.util.CommonUtils;
import com.mivara.pls.weight.OnOptionSelectedListener;
import com.mivara.pls.weight.OptionDialog;
import com.mivara.pls.weight.SimpleLineChart;
import com.mivara.pls.weight.picker.ClockPickerDialog;
import com.nineoldandroids.animation.Animator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainFragment extends BaseFragment implements OnOptionSelectedListener {
	/**
	 * Shared by getInstance, so every caller gets the same fragment object and the state below.
	 */
	public static TrainFragment instance;
	@BindView(R.id.signLl)
	LinearLayout signLl;
	@BindView(R.id.planLl)
	LinearLayout planLl;
	@BindView(R.id.nextBtn)
	Button nextBtn;
	@BindView(R.id.zhishidianLl)
	LinearLayout zhishidianLl;
	@BindView(R.id.cuotiLl)
	LinearLayout cuotiLl;
	@BindView(R.id.planNumTv)
	TextView planNumTv;
	@BindView(R.id.clockNumTv)
	TextView clockNumTv;
	@BindView(R.id.answerNumTv)
	TextView answerNumTv;
	@BindView(R.id.errorTv)
	TextView errorTv;
	@BindView(R.id.tipTv)
	TextView tipTv;
	@BindView(R.id.hbtIb)
	ImageButton hbtIb;
	@BindView(R.id.hbtIv)
	ImageView hbtIv;
	/**
	 * Latest index reply; null until the first reply arrives, and refreshTrainInfo and the
	 * set-plan branch read it.
	 */
	private Train train;
	private OptionDialog planDialog;
	private ClockPickerDialog clockDialog;
	private String[] planOptions = {"50", "100", "200", "300"};
	/**
	 * Clock values parsed from the reply; its null check in showSignDialog also guards
	 * clockDialog, because both are set together.
	 */
	private List<Integer> clockList;
	/**
	 * True only when today's plan is exactly met; then nextBtn starts an extra practice round
	 * instead of opening the list.
	 */
	private boolean practiceAgain = false;
	private SimpleLineChart chart;
	/**
	 * Starts true and becomes false once any recent day has more than zero answers; nothing shown
	 * here sets it back to true.
	 */
	private boolean showSampleData = true;
	/**
	 * Message 1, sent by hideRunnable, starts the fade-out of the hint image on the handler's
	 * thread.
	 */
	private Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				animateHintIcon(false);
			}
		}
	};
	/**
	 * Posted 3000 ms after the hint fade-in ends; it removes itself after sending so any queued
	 * copy is dropped.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideHandler.sendEmptyMessage(1);
			hideHandler.removeCallbacks(this);
		}
	};
	/**
	 * Chart series: days holds the x labels and answerNums the values at the same index, replaced
	 * as whole lists by refreshTrainInfo or initChart.
	 */
	List<Double> answerNums = new ArrayList<>();
	List<Integer> days = new ArrayList<>();

	/**
	 * Lazily creates the instance under a class lock, with a second null check so two racing
	 * callers do not both create one.
	 */
	public static TrainFragment getInstance() {
		if (instance == null) {
			synchronized (TrainFragment.class) {
				if (instance == null) {
					instance = new TrainFragment();
				}
			}
		}
		return instance;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_train;
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void setListeners() {
		signLl.setOnClickListener(this);
		planLl.setOnClickListener(this);
		cuotiLl.setOnClickListener(this);
		zhishidianLl.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		hbtIb.setOnClickListener(this);
	}

	/**
	 * Does nothing until an index reply with a clock list has arrived, because clockDialog is
	 * built only then.
	 */
	private void showSignDialog() {
		if (clockList != null && !clockDialog.isInLayout()) {
			clockDialog.showPicker(getActivity().getSupportFragmentManager(), "");
		}
	}

	private void showPlanDialog() {
		if (planDialog != null && !planDialog.isShowing()) {
			planDialog.show();
		}
	}

	@Override
	protected void initData() {
		initChart();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Requesting here, not once in initData, refreshes the counters each time the user comes
		// back to this screen.
		loadTrainIndex();
	}

	/**
	 * With true, fades the hint image in over 2000 ms and schedules the hide 3000 ms later; with
	 * false, fades it out over 900 ms and then reveals the button.
	 */
	private void animateHintIcon(boolean show) {
		if (show) {
			hbtIv.setVisibility(View.VISIBLE);
			YoYo.with(Techniques.FadeIn)
					.withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// The hide chain starts only after the fade-in ends, so the image
							// stays fully visible for about 3 seconds.
							hideHandler.postDelayed(hideRunnable, 3000);
							if (hbtIv != null) {
								hbtIv.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					})
					.duration(2000)
					.playOn(rootView.findViewById(R.id.hbtIv));
		} else {
			YoYo.with(Techniques.FadeOut)
					.withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							if (hbtIv != null) {
								hbtIv.setVisibility(View.GONE);
							}
							// The button appears only after the image is gone, so the two are
							// never faded at the same time.
							animateHbtButton();
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					})
					.duration(900)
					.playOn(rootView.findViewById(R.id.hbtIv));
		}
	}

	/**
	 * Makes the button visible before the 2000 ms fade-in so the animation has a shown view to act
	 * on.
	 */
	private void animateHbtButton() {

		if (hbtIb != null) {
			hbtIb.setVisibility(View.VISIBLE);
		}
		YoYo.with(Techniques.FadeIn)
				.withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						if (hbtIb != null) {
							hbtIb.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				})
				.duration(2000)
				.playOn(rootView.findViewById(R.id.hbtIb));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signLl:
				showSignDialog();
				break;
			case R.id.planLl:
				try {
					// The saved value is the date of the last plan set; when it is empty or not
					// today the plan dialog opens, otherwise the tap does nothing.
					if (TextUtils.isEmpty(App.getSp(getString(R.string.sp_isSetTodayPlan)))) {
						showPlanDialog();
					} else {
						if (!CommonUtils.isToday(App.getSp(getString(R.string.sp_isSetTodayPlan)))) {
							showPlanDialog();
						} else {

						}
					}
				} catch (ParseException e) {
					// A date that cannot be parsed is only printed, so the dialog stays closed.
					e.printStackTrace();
				}
				break;
			case R.id.nextBtn:
				// Extra round: question source "0" with isMore set; the ad activity is started
				// second so it shows on top of the answer screen.
				if (practiceAgain) {
					Intent mIntent = new Intent(mContext, TrainAnswerActivity.class);
					mIntent.putExtra("knowid", "0");
					mIntent.putExtra("isMore", true);
					startActivity(mIntent);
					startActivity(new Intent(mContext, RamdomAdActivity.class));
				} else {
					startActivity(new Intent(getContext(), TrainListActivity.class));
				}
				break;
			case R.id.zhishidianLl:
				startActivity(new Intent(getContext(), KnowActivity.class));
				break;
			case R.id.cuotiLl:
				startActivity(new Intent(getContext(), ErrorActivity.class));
				break;
			case R.id.hbtIb:
				// The phone number is read from preferences and passed both as a query value and,
				// with "user", to build the auth key.
				String url = "https://m.trainer.example/fx/?tel=" + App.getSp("phone") + "&authkey=" + CommonUtils.authKey
						(App.getSp
								("phone"), "user");
				startActivity(new Intent(mContext, WebViewActivity.class)
						.putExtra("url", url)
						.putExtra("title", "背文常与你的2016年"));
				break;
		}
	}

	/**
	 * Worked cases for the button: plan 50, done 50 gives the extra-round label; plan 50, done 60
	 * disables it; plan 0, done 0 takes the last branch, enables it and clears practiceAgain.
	 */
	private void refreshTrainInfo() {
		if (train.today_plan_num != 0 && train.today_plan_num == train.today_finished_num) {
			practiceAgain = true;
			nextBtn.setText("再来20道题");
		} else {
			if (train.today_finished_num > train.today_plan_num) {
				nextBtn.setText("训练结束");
				nextBtn.setClickable(false);
			} else {
				nextBtn.setText("开始训练");
				nextBtn.setClickable(true);
				practiceAgain = false;
			}
		}
		//msg icon
		if (!TextUtils.isEmpty(train.new_message_num) && !"0".equals(train.new_message_num)) {
			((MainActivity) getActivity()).msgIcon.setImageResource(R.mipmap.icon_msg_pressed1);
		} else {
			((MainActivity) getActivity()).msgIcon.setImageResource(R.mipmap.icon_msg_normal1);
		}

		planNumTv.setText(train.today_plan_num + "");
		answerNumTv.setText(train.answer_question_num + "");
		clockNumTv.setText(train.clock_num);
		errorTv.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(train.error_num) && !"0".equals(train.error_num)) {
			errorTv.setVisibility(View.VISIBLE);
			errorTv.setText(train.error_num);
		}
		// The chart lists are rebuilt from the reply; for example answers 0, 0, 3 turn off the
		// sample data, while all zeros leave it on and initChart swaps in the sample points.
		if (train.recent_answer_list != null) {
			days = new ArrayList<>();
			answerNums = new ArrayList<>();
			for (int i = 0; i < train.recent_answer_list.size(); i++) {
				days.add(train.recent_answer_list.get(i).day);
				answerNums.add(Double.valueOf(train.recent_answer_list.get(i).answer_num));
				if (train.recent_answer_list.get(i).answer_num > 0) {
					showSampleData = false;
				}
			}
			initChart();
		}
		//plan options
		if (train.plan_list != null) {
			// The plan dialog is rebuilt from the server list on every refresh, so options chosen
			// later always come from the latest reply.
			planOptions = new String[train.plan_list.size()];
			for (int i = 0; i < train.plan_list.size(); i++) {
				planOptions[i] = train.plan_list.get(i);
			}
			planDialog = new OptionDialog(getActivity(), R.style.dialog, Arrays.asList(planOptions), this);
		}
		//clock options
		if (train.clock_list != null) {
			// Each entry is parsed with Integer.parseInt, so a non-numeric clock value throws
			// here.
			clockList = new ArrayList<>();
			for (int i = 0; i < train.clock_list.size(); i++) {
				clockList.add(Integer.parseInt(train.clock_list.get(i)));
			}
			clockDialog = new ClockPickerDialog(clockList);
		}
	}

	/**
	 * Called once from initData and again after each reply that has a recent-answer list; while
	 * sample data is on, it overwrites both series with seven fixed points.
	 */
	private void initChart() {
		chart = rootView.findViewById(R.id.mSimpleLineChart);
		// sample data is shown together with the tip until real answers exist
		if (showSampleData) {
			answerNums = new ArrayList<>();
			answerNums.add(30D);
			answerNums.add(15D);
			answerNums.add(20D);
			answerNums.add(11D);
			answerNums.add(10D);
			answerNums.add(42D);
			answerNums.add(3D);
			days = new ArrayList<>();
			days.add(28);
			days.add(29);
			days.add(30);
			days.add(31);
			days.add(1);
			days.add(2);
			days.add(3);
		} else {
			tipTv.setVisibility(View.GONE);
		}
		// The two lists must stay the same length because each day is paired with the value at the
		// same index.
		chart.setData(days, answerNums);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPlanSelected(int selectedIndex, String item) {
		requestSetTodayPlan(item);
	}

	@Override
	public <T> void onDataReceived(T data, int requestCode) {
		super.onDataReceived(data, requestCode);
		switch (requestCode) {
			case R.string.train_index:
				train = (Train) data;
				refreshTrainInfo();
				break;
			case R.string.train_settodayplan:
				TodayPlan bean = (TodayPlan) data;
				if (train != null) {
					// The server returns the plan count as text, so it is parsed before being
					// compared with the finished count.
					train.today_plan_num = Integer.parseInt(bean.today_plan_num);
				}
				if (train.today_finished_num > train.today_plan_num) {
					nextBtn.setText("训练结束");
					nextBtn.setClickable(false);
				}
				planNumTv.setText(bean.today_plan_num + "");
				// Stored as yyyy-MM-dd, the value the plan-row tap later hands to
				// CommonUtils.isToday.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = sDateFormat.format(new Date());
				App.putSp(getString(R.string.sp_isSetTodayPlan), date);
				// Also blocks the plan row from taking clicks until the view is rebuilt.
				planLl.setClickable(false);
				break;
		}
	}

	/**
	 * The listener hands the reply to onDataReceived with the train_index tag.
	 */
	private void loadTrainIndex() {
		Map<String, String> param = new HashMap<>();
		param.put("service", "Default.Index");
		ApiClient.getInstance().trainIndex(new ApiRequest<>(new ResponseListener() {
			@Override
			public void onResponse(Object response, int tag) {
				onDataReceived(response, tag);
			}
		}, mContext, R.string.train_index), param);
	}

	/**
	 * The chosen plan count is sent as text in the planNum parameter.
	 */
	private void requestSetTodayPlan(String planNum) {
		Map<String, String> param = new HashMap<>();
		param.put("service", "Default.SetTodayPlan");
		param.put("planNum", planNum);
		ApiClient.getInstance().setTodayPlan(new ApiRequest<>(new ResponseListener() {
			@Override
			public void onResponse(Object response, int tag) {
				onDataReceived(response, tag);
			}
		}, mContext, R.string.train_settodayplan), param);
	}

}
