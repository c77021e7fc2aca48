/*
 * Builds the fragment's view in onCreateView: it inflates the layout into rootView without
 * attaching it, binds views, then runs a fixed chain of empty hooks that subclasses override, all
 * before the view is returned. The context fields are filled in onAttach, which comes before
 * onCreateView, so the hooks can use them. The bindings are released in onDestroyView.
 */
package com.mivara.pls.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

/**
 * Fragment 基类：加载布局到 rootView、绑定控件，再按固定顺序调用初始化钩子
 * （initPresenter, initDialog, initEvent, initData, initView, initViews, initWebView,
 * initListener, initListeners, setListeners, bindListeners, loadFirstPage）。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    protected Context mContext;
    protected Activity mActivity;
    protected View rootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        // getActivity() returns the host activity here because the fragment is already attached.
        this.mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initPresenter();
        initDialog();
        initEvent();
        initData();
        initView();
        initViews();
        initWebView();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later onCreateView starts from a fresh binding and a repeated
            // onDestroyView does not unbind twice.
            unbinder = null;
        }
    }

    protected void initPresenter() {
    }

    protected void initDialog() {
    }

    protected void initEvent() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWebView() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void loadFirstPage() {
    }

    /**
     * Empty result callbacks matching those in BaseActivity; each does nothing until a subclass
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

    public void showToast(String msg) {
        // Uses the host activity, so it is meant for use only while the fragment is attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).into(imageView);
    }
}
