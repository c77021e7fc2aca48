/*
 * WebView plugin with JavaScript and zoom turned on that lays itself out at a stored frame (mX,
 * mY, mWidth, mHeight). It exposes itself to page scripts as the object Native, whose call method
 * forwards a string to the activity as callback code 1. Pages load from the activity's workPath
 * first and from the app assets second.
 */
package com.LansaLix.plugins.MLView.MLWebView;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.io.File;

public class MYWebView extends WebView implements MLPlugin {
    public int mWidth = 0;// 宽
    public int mHeight = 0;// 高
    public int mX = 0;// 坐标X
    public int mY = 0;// 坐标Y
    public boolean mIsWeb = false;
    private MLinkBaseActivity mlctx;

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public MYWebView(int w, int h, Boolean isWeb, MLinkBaseActivity context) {
        super(context);
        mlctx = context;
        mIsWeb = isWeb;
        this.mHeight = h;
        this.mWidth = w;
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setJavaScriptEnabled(true);
        // With isWeb set, returning false keeps link navigation inside this WebView instead of
        // passing it to another app.
        if (mIsWeb) {
            this.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        }
        context.mPluginList.add(this);
        // On newer platforms scripts see only methods marked @JavascriptInterface, here just call.
        this.addJavascriptInterface(this, "Native");
    }

    @SuppressWarnings("deprecation")
    public void onRegisterJavaScript(String name) {
        // Adds another name for the same object; Native stays registered as well.
        this.addJavascriptInterface(this, name);
    }

    //回调函数的调用
    @JavascriptInterface
    public void call(String args) {
        mlctx.callback(this, 1, new Object[]{args});
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds given by the parent are discarded and replaced by the stored frame, so only
        // setFrame_2 moves or resizes the view.
        l = mX;
        t = mY;
        r = mX + mWidth;
        b = mY + mHeight;
        super.onLayout(changed, l, t, r, b);
        if (changed)
            layout(l, t, r, b);
    }

    // 设置坐标宽高
    public void setFrame_2(int x, int y, int width, int height) {
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs from the parent are overridden by the stored size.
        this.setMeasuredDimension(mWidth, mHeight);
    }

    @SuppressWarnings("deprecation")
    public void LoadFile(String html) {
        // A file in workPath wins. A path that exists but is a directory loads nothing. Anything
        // else is loaded from android_asset under the same relative name.
        File htmlPath = new File(mlctx.workPath + "/" + html);
        if (htmlPath.exists()) {
            if (htmlPath.isFile()) {
                String path = "file://" + mlctx.workPath + "/" + html;
                super.loadUrl(path);
            }
        } else {
            String path = "file:///android_asset/" + html;
            super.loadUrl(path);
        }

    }

    public void LoadHtml(String html) {
        LoadFile(html);

    }

    @SuppressWarnings("deprecation")
    public void LoadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public int hashcode() {

        return this.hashCode();

    }

    @SuppressLint("NewApi")
    @Override
    public void onPluginPause() {
        // Plugin pause and resume map straight onto the WebView's own pause and resume.
        onPause();

    }

    @SuppressLint("NewApi")
    @Override
    public void onPluginResume() {
        onResume();

    }

    @Override
    public void onPluginCreate() {

    }


    @Override
    public void onPluginDestroy() {


    }

    @Override
    public void onPluginStart() {

    }


}
