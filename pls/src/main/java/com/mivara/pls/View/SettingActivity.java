/*
 * Runs a settings screen that titles itself, shows the installed version name and handles two rows
 * by click. One row configures the feedback SDK with the stored photo and phone values and then
 * opens its feedback screen. The other row starts CountsafeActivity.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 {

    @BindView(R.id.versionCodeTv)
    TextView versionCodeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        setTitleText("\u8bbe\u7f6e");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        try {
            // Reads versionName from this app's own package info. If the lookup fails, the trace
            // is printed and the label keeps its layout text.
            versionCodeTv.setText(mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reactLl:
                // The UI options, extra info, contact and account are all set before the feedback
                // screen opens. Each is filled from App.getValue under the key phone, except the
                // avatar, which uses the key photo.
                Map<String, String> map = new HashMap<>();

                map.put("enableAudio", "0");
                map.put("avatar", App.getValue("photo"));
                map.put("themeColor", "#37C6C5");
                map.put("hideLoginSuccess", "true");
                map.put("profilePlaceholder", App.getValue("phone"));
                FeedbackAPI.setUICustomInfo(map);
                JSONObject jo = new JSONObject();
                // A failed JSON put only prints the trace. The object, possibly without the phone,
                // is still passed on.
                try {
                    jo.put("phone", App.getValue("phone"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(jo);
                FeedbackAPI.setCustomContact(App.getValue("phone"), true);
                FeedbackAPI.initOpenImAccount(getApplication(),
                        getString(R.string.ali_appkey), App.getValue("phone"), "123456");
                String result = FeedbackAPI.openFeedbackActivity(SettingActivity.this);
                // openFeedbackActivity returns a string, which is shown as a message only when it
                // is non-empty.
                if (!TextUtils.isEmpty(result))
                    showMessage(result);
                break;
            case R.id.safeLl:
                // The safeLl row opens CountsafeActivity with no extras.
                Intent safe = new Intent(this, CountsafeActivity.class);
                startActivity(safe);
                break;


        }
    }
}
