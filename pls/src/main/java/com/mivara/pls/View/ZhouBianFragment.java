/*
 * Fragment that shows one fixed web page in a WebView. getInstance hands out one shared instance,
 * created lazily under a class lock with a second null check so that two threads cannot both
 * create it. initWebView enables JavaScript, makes the background transparent, loads the fixed
 * address and attaches a client that keeps navigation inside the view. onDestroy clears history
 * and destroys the WebView.
 */
package com.mivara.pls.View;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseFragment;

public class ZhouBianFragment extends BaseFragment {

    @BindView(R.id.mWebView)
    WebView mWebView;

    public static ZhouBianFragment instance;

    public static ZhouBianFragment getInstance() {
        if (instance == null) {
            synchronized (ZhouBianFragment.class) {
                if (instance == null) {
                    instance = new ZhouBianFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhoubian;
    }

    /**
     * Fixed page address loaded by initWebView; nothing in this class changes it.
     */
    private String url = "http://h5.m.taobao.com/awp/core/detail.htm?wp_pk=shop/index_3064653201_&wp_m=item_rank_list_-2&from=inshop&id=544172149260&wp_app=weapp&wp_p=7";

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips teardown if the view was never bound.
        if (mWebView == null) return;
        mWebView.clearHistory();
        mWebView.destroy();
    }
}
