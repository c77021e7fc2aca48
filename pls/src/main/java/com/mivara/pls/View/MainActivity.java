/*
 * Runs the main screen: a four-tab bottom bar that swaps fragments in one container, with a
 * toolbar whose title and icons change per tab. On first launch it shows a click-through splash
 * carousel. It also checks the app version: a mismatch offers an update, and accepting it shows a
 * progress dialog, registers a local progress receiver, starts DownloadService and, when progress
 * reaches 100, launches the package installer. onRestart sends the user back to LoginActivity if
 * the stored session token is gone.
 */
package com.mivara.pls.View;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.AppInfo;
import com.mivara.pls.bean.Download;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.service.DownloadService;
import com.mivara.pls.util.StorageUtils;

import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener
        , BaseContract.BasePresenter {


    /**
     * The progress receiver is registered with LocalBroadcastManager for this action only, so
     * download updates must be sent as local broadcasts with exactly this action.
     */
    public static final String progressAction = "message_progress";//更新进度广播

    @BindView(R.id.mBottomNavigationBar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.mainFrameLayout)
    FrameLayout mainFrameLayout;

    public ImageView msgIcon;
    public ImageView searchIcon;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private TrainFragment trainFragment;
    private ExamFragment examFragment;
    private ClassFragment classFragment;
    private MeFragment meFragment;
    /**
     * Reassigned on every tab change: each switch builds and commits its own transaction, and this
     * field holds the latest one.
     */
    private FragmentTransaction fragmentTransaction;
    private TextView titleView;
    @BindView(R.id.splashIv)
    ImageView splashIv;
    /**
     * 闪屏的图片数组
     */
    private int[] splashImages = {R.mipmap.img_splash_1, R.mipmap.img_splash_2, R.mipmap.img_splash_3,
            R.mipmap.img_splash_4, R.mipmap.img_splash_5, R.mipmap.img_splash_6};
    private int splashIndex = 0;
    private AppInfo appInfo;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Runs when the user comes back to this activity. If PHPSESSID was cleared in the meantime, it
     * opens the login screen and finishes this one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(App.getString("PHPSESSID"))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // These views sit inside the toolbar rather than being bound fields, so they are looked up
        // from mToolbar before initListener attaches click handlers to them.
        msgIcon = (ImageView) mToolbar.findViewById(R.id.msgIv);
        searchIcon = (ImageView) mToolbar.findViewById(R.id.searchIv);
        titleView = (TextView) mToolbar.findViewById(R.id.titleTv);
        showTitleBar("训练");
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_DEFAULT);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // The four tabs are added in order, so positions 0 to 3 match the cases in onTabSelected:
        // train, exam, class, me.
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_train_normal, "训练").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.mipmap.icon_test_normal, "考试").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.mipmap.icon_class, "课堂").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.mipmap.icon_me_normal, "我").setActiveColorResource(R.color.colorPrimary))
                .setFirstSelectedPosition(0)
                .initialise();
        // The first tab's fragment is added under tag "train", so onTabSelected can find it by tag
        // instead of creating a second copy.
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        trainFragment = TrainFragment.getInstance();
        fragmentTransaction.add(R.id.mainFrameLayout, trainFragment, "train");
        fragmentTransaction.commit();
        mBottomNavigationBar.setTabSelectedListener(this);

        //闪屏
        if (TextUtils.isEmpty(App.getString("first_luncher"))) {
            splashIv.setVisibility(View.VISIBLE);
            splashIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splashIndex < splashImages.length - 1) {
                        splashIndex++;
                        splashIv.setBackgroundResource(splashImages[splashIndex]);
                    } else {
                        splashIv.setVisibility(View.GONE);
                        App.putString("first_luncher", "false");
                    }
                }
            });
        }

        checkAppVersion();
    }

    /**
     * Used for the train and exam tabs, which keep the message and search icons; the class and me
     * variants below hide them.
     */
    private void showTitleBar(String title) {
        titleView.setText(title);
        msgIcon.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
    }

    //课堂
    private void showClassTitle() {
        titleView.setText("课堂");
        msgIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
    }

    //我
    private void showMeTitle() {
        titleView.setText("我");
        msgIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        msgIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msgIv:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.searchIv:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    /**
     * Hides every fragment created so far in a new transaction, then looks up the selected tab's
     * fragment by tag. It is added if missing or shown if present, and everything commits once.
     * The exam fragment's tag is "test". The fields are refreshed from the manager so
     * hideAllFragments can hide them on later switches.
     */
    @Override
    public void onTabSelected(int position) {
        FragmentManager manager = getSupportFragmentManager();
        hideAllFragments(fragmentTransaction = getSupportFragmentManager().beginTransaction());
        switch (position) {
            case 0:
                showTitleBar("训练");
                trainFragment = (TrainFragment) manager.findFragmentByTag("train");
                if (trainFragment == null) {
                    trainFragment = TrainFragment.getInstance();
                    fragmentTransaction.add(R.id.mainFrameLayout, trainFragment, "train");
                } else {
                    fragmentTransaction.show(trainFragment);
                }
                break;
            case 1:
                showTitleBar("考试");
                examFragment = (ExamFragment) manager.findFragmentByTag("test");
                if (examFragment == null) {
                    examFragment = ExamFragment.getInstance();
                    fragmentTransaction.add(R.id.mainFrameLayout, examFragment, "test");
                } else {
                    fragmentTransaction.show(examFragment);
                }
                break;
            case 2:
                showClassTitle();
                classFragment = (ClassFragment) manager.findFragmentByTag("class");
                if (classFragment == null) {
                    classFragment = ClassFragment.getInstance();
                    fragmentTransaction.add(R.id.mainFrameLayout, classFragment, "class");
                } else {
                    fragmentTransaction.show(classFragment);
                }
                break;
            case 3:
                showMeTitle();
                meFragment = (MeFragment) manager.findFragmentByTag("me");
                if (meFragment == null) {
                    meFragment = MeFragment.getInstance();
                    fragmentTransaction.add(R.id.mainFrameLayout, meFragment, "me");
                } else {
                    fragmentTransaction.show(meFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Fields stay null until a tab is first opened, so only fragments that already exist are
     * hidden.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (trainFragment != null) {
            transaction.hide(trainFragment);
        }
        if (examFragment != null) {
            transaction.hide(examFragment);
        }
        if (classFragment != null) {
            transaction.hide(classFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }


    @Override
    public void goHome() {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(mHomeIntent);
    }

    /**
     * Fetches the server's app version. Errors and completion are ignored, and the result is
     * routed to onSuccess with id 0.
     */
    private void checkAppVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Default.getAppVersion");
        ApiClient.getInstance().getAppVersion(
                new Subscriber<AppInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AppInfo appInfo) {
                        MainActivity.this.onSuccess(appInfo, 0);
                    }
                }, params);
    }

    /**
     * Compares the installed versionName with the server's version as plain strings, so any
     * difference, higher or lower, opens the dialog. The dialog cannot be cancelled and has a
     * single update button. The receiver is registered before the download starts so that early
     * progress broadcasts are not lost.
     */
    @Override
    public <T> void onSuccess(T data, int id) {
        super.onSuccess(data, id);
        appInfo = (AppInfo) data;
        if (appInfo == null) return;
        String versionName = com.blankj.utilcode.utils.AppUtils.getAppInfo(this).getVersionName();
        if (!versionName.equals(appInfo.android.version)) {
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("发现新版本了啦!")
                    .setCancelable(false)
                    .setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDownloadDialog();
                            registerProgressReceiver();
                            downloadApk();
                        }
                    })
                    .show();
        }
    }

    /**
     * Set by downloadApk and read later by installApk, so installation uses the same path the
     * download wrote to.
     */
    private String apkPath = "";

    /**
     * 下载更新
     */
    private void downloadApk() {
        // Builds a file name from the server version; for example, version 2.1 gives
        // pls_client_2.1.apk under the storage root. If the version contains a path separator, the
        // File's name no longer equals apkName, so the dialog is dismissed and nothing is
        // downloaded.
        String apkName = "pls_client_" + appInfo.android.version + ".apk";
        apkPath = StorageUtils.getRootPath() + "/" + apkName;
        File file = new File(apkPath);
        if (!apkName.equals(file.getName())) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        // Any old file is deleted and an empty one created. DownloadService then gets the link,
        // the target path and a flag to report progress, wrapped in a Bundle under the key
        // mBundle.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
                Bundle mBundle = new Bundle();
                mBundle.putString("url", appInfo.android.link);
                mBundle.putString("uri", apkPath);
                mBundle.putBoolean("isShowProgress", true);
                startService(new Intent(this, DownloadService.class)
                        .putExtra("mBundle", mBundle));
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                showToast(e.getMessage());
            }
        }
    }

    /**
     * The maximum of 100 matches percent progress: the receiver treats 100 as finished.
     */
    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * An error extra takes priority and dismisses the dialog with the message. Otherwise a
     * progress of exactly 100 dismisses the dialog and installs; any other value moves the bar.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(progressAction)) {
                Download download = intent.getParcelableExtra("download");
                if (intent.hasExtra("error")) {
                    progressDialog.dismiss();
                    showToast(intent.getStringExtra("error"));
                } else if (download.getProgress() == 100) {
                    progressDialog.dismiss();
                    installApk();
                } else {
                    progressDialog.setProgress(download.getProgress());
                }
            }
        }
    };

    private void registerProgressReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(progressAction);
        bManager.registerReceiver(progressReceiver, intentFilter);
    }

    /**
     * 安装APP
     */
    private void installApk() {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(apkPath));
            mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            mIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        startActivity(mIntent);
    }

}
