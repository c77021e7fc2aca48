/*
 * Sets up every screen in a fixed order in onCreate: content view, view binding, then a chain of
 * empty hooks that subclasses override as needed, so the hooks can use bound views. The back key
 * and the up button both go through handleBack, which asks six lookup hooks in turn for a
 * BasePresenter. The class also offers toasts, dialogs, one reusable loading dialog, image loading
 * and a code-button countdown. The loading dialog and the bindings are released in onDestroy.
 */
package com.mivara.pls.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.mivara.pls.View.WebViewActivity;

/**
 * 页面基类：设置布局、绑定控件，再按固定顺序调用初始化钩子
 * （initTitle, initTitleBar, readIntent, initData, initView, initViews, initListener,
 * initListeners, bindListeners, initAdapter, loadData）。返回键交给子类给出的返回处理者，没有则关闭页面。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both point at this activity and are set in onCreate before any hook runs.
     */
    protected Context context;
    protected Context mContext;
    /** 获取验证码后的倒计时秒数 */
    protected int codeCountdown = 60;
    protected int codeButtonState = 60;
    private Unbinder unbinder;
    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        // The content must be set before ButterKnife.bind, which looks up views in it;
        // BaseActivity2 overrides this step to add its toolbar.
        setupContentView();
        unbinder = ButterKnife.bind(this);
        // Each hook is empty here and they run in this order. For example, readIntent runs before
        // initData and initView, so values read from the intent are ready when the views are set
        // up.
        initTitle();
        initTitleBar();
        readIntent();
        initData();
        initView();
        initViews();
        initListener();
        initListeners();
        bindListeners();
        initAdapter();
        loadData();
    }

    protected void setupContentView() {
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here.
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void initTitle() {
    }

    protected void initTitleBar() {
    }

    protected void readIntent() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void initAdapter() {
    }

    protected void loadData() {
    }

    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    protected BaseContract.BasePresenter createCallback() {
        return null;
    }

    protected BaseContract.BasePresenter getBackListener() {
        return null;
    }

    protected BaseContract.BasePresenter getExitListener() {
        return null;
    }

    protected BaseContract.BasePresenter createExitCallback() {
        return null;
    }

    /**
     * 返回：有返回处理者时交给它，否则关闭页面。
     */
    protected void handleBack() {
        // The six hooks are asked in this order and the first non-null answer wins; when all
        // return null, as they do here, the page just finishes.
        BaseContract.BasePresenter presenter = createPresenter();
        if (presenter == null) presenter = getPresenter();
        if (presenter == null) presenter = createCallback();
        if (presenter == null) presenter = getBackListener();
        if (presenter == null) presenter = getExitListener();
        if (presenter == null) presenter = createExitCallback();
        // For example, a subclass that overrides only getBackListener gets that presenter's onBack
        // called instead of finish.
        if (presenter != null) {
            presenter.onBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that BaseActivity2 turns on, so pressing it acts like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty callbacks that take a data item and an int id; each does nothing unless a subclass
     * overrides it.
     */
    public <T> void onDataLoaded(T data, int id) {
    }

    public <T> void onSuccess(T data, int id) {
    }

    public <T> void onResult(T data, int id) {
    }

    public <T> void onResponse(T data, int id) {
    }

    public <T> void onRequestSuccess(T data, int id) {
    }

    public <T> void onDataReceived(T data, int id) {
    }

    public <T> void onFavoriteResult(T data, int id, String qid) {
    }

    public <T> void onFavoriteChanged(T data, int id, String qid) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showEmpty(String msg) {
        showToast(msg);
    }

    public void showDialog(String title, String msg, String posText, String negText,
                           DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, pos)
                .setNegativeButton(negText, neg)
                .show();
    }

    public void showLoading(String msg) {
        // There is one dialog per activity. Later calls only change its message and show it again,
        // and the user can't cancel it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).into(imageView);
    }

    public void goBack() {
        finish();
    }

    public void closePage() {
        finish();
    }

    public void finishActivity() {
        finish();
    }

    public void showPrivacy() {
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("url", "http://www.edu-portal.example/app/privacy/")
                .putExtra("title", "隐私政策"));
    }

    public void setCenterTitle(TextView titleView, String title) {
        titleView.setText(title);
    }

    /**
     * 验证码按钮倒计时：按钮不可点，显示剩余秒数，结束后恢复原文字。
     */
    public void startCountdown(final TextView view, final int seconds) {
        // The current text is saved before it is overwritten, so it can be put back when the count
        // ends.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        // The first tick is posted rather than run at once, and each tick then reposts itself a
        // second later. For example, seconds 3 shows 3, 2 and 1, then the original text about
        // three seconds later; seconds 0 or less restores the button at once.
        view.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left > 0) {
                    view.setText(left + "秒后重新获取");
                    left--;
                    view.postDelayed(this, 1000);
                } else {
                    view.setText(text);
                    view.setEnabled(true);
                }
            }
        });
    }

    public void updateCodeButton(TextView view, int seconds) {
        startCountdown(view, seconds);
    }
}
