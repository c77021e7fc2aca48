/*
 * Builds the screen as a vertical column with the shared toolbar on top and the subclass layout
 * below. It then makes that toolbar the action bar, turns on the up arrow and hides the bar's own
 * title, so the toolbar_title view carries the title.
 */
package com.mivara.pls.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.pls.R;

/**
 * 带标题栏的页面基类：在页面布局上方加上 base_toolbar，并把它设为 ActionBar（菜单项显示在其中）。
 */
public abstract class BaseActivity2 extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void setupContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.base_toolbar, root, true);
        inflater.inflate(getLayoutId(), root, true);
        setContentView(root);
        // These lookups only work after setContentView, and setTitleText relies on them, so title
        // calls must come after onCreate's content step.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 菜单项所在的视图（标题栏）。
     */
    public View getOptionsMenu() {
        return toolbar;
    }
}
