/*
 * Account-security screen with no presenter; onClick dispatches on the id of the clicked view.
 * Logging out clears the stored session id and the today-plan flag, exits the app and opens the
 * login screen with a clear-task flag. The other two entries open the phone-binding screen (with
 * "flag" set to true) and the password-change screen.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;

import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class CountsafeActivity extends BaseActivity2 {




    @Override
    protected int getLayoutId() {
        return R.layout.activity_countsafe;
    }

    @Override
    protected void initTitle() {
        setTitleText("账号安全");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cancelAccountBt:
                // Blanking the stored session id and the today-plan value before App.exitApp means
                // the login screen starts without the old session.
                App.putString("PHPSESSID", "");
                App.putString(getString(R.string.sp_isSetTodayPlan), "");
                App.exitApp();
                intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishing here keeps the account screen from remaining behind the login screen.
                finish();
                break;
            case  R.id.conphoneLl:
                intent = new Intent(this, BindPhoneActivity.class);
                // BindPhoneActivity receives "flag" as true when opened from this screen.
                intent.putExtra("flag", true);
                startActivity(intent);
                break;
            case  R.id.passwordLl:
                intent = new Intent(this, PwdChangeActivity.class);

                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
