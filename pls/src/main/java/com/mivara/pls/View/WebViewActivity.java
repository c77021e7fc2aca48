/*
 * Shows a web page whose address, title and title-mode flag arrive as intent extras. initData
 * reads them, sets the WebView up for JavaScript and DOM storage, loads the address and attaches
 * the WebViewClient. When the flag is set, the WebChromeClient also replaces the title bar text
 * with each page's own title. The back key walks back through the web history before it leaves the
 * activity, and onDestroy clears that history and destroys the WebView.
 */
package com.mivara.pls.View;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class WebViewActivity extends BaseActivity2 {

    @BindView(R.id.mWebView)
    WebView mWebView;

    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * shouldOverrideUrlLoading defers to the default, so links open inside this WebView; any SSL
     * certificate error cancels the load instead of continuing.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    private String title = "";
    private boolean needWebTitle = false;

    /**
     * Installed only when the isNeedWebTitle extra is true; each title the page reports then
     * overwrites the text set in initData.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e("onReceivedTitle", title);
            setTitleText(title);
            super.onReceivedTitle(view, title);
        }
    };


    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        // An absent or empty title extra falls back to a fixed default title text.
        setTitleText(TextUtils.isEmpty(title) ? "湃乐思" : title);
        needWebTitle = getIntent().getBooleanExtra("isNeedWebTitle", false);
        url = getIntent().getStringExtra("url");
        // With an empty address the WebView is left unconfigured and nothing loads; only a message
        // is shown.
        if (url.isEmpty()) {
            showMessage("打开链接失败,长度为0");
            return;
        }
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Alpha 0 makes the background fully transparent, so the activity's own background shows
        // until the page paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(webViewClient);
        if (needWebTitle) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips teardown if the view field was never bound.
        if (mWebView == null) return;
        mWebView.clearHistory();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has earlier pages, back returns to the previous page instead of
        // closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
