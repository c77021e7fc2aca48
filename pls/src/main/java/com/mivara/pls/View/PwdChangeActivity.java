/*
 * Lets the user change their password. When the change button is tapped, each of the three inputs
 * is checked by InputValidator.checkPassword in turn, and the first non-empty error is shown as a
 * toast. The new and repeated entries must then match before modifyPassword sends the old and new
 * passwords to User.ModifyPwdByUserid. Layout, title, click routing and the presenter hook come
 * from BaseMvpActivity; this screen has no presenter and leaves listener and title-bar setup
 * empty.
 */
package com.mivara.pls.View;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.base.BaseMvpActivity;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

public class PwdChangeActivity extends BaseMvpActivity {
    @BindView(R.id.originPwEt)
    EditText originPwdEt;
    @BindView(R.id.newPwEt)
    EditText newPwdEt;
    @BindView(R.id.renewPwEt)
    EditText renewPwdEt;
    @BindView(R.id.changePwBt)
    Button changePwBt;
    /**
     * Snapshots of the three inputs, taken again on each button tap.
     */
    private String originPwd;
    private String newPwd;
    private String renewPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passwordchange;
    }

    @Override
    protected void initData() {
        setTitleText("密码修改");
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is used; the request goes straight through ApiClient.
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePwBt:
                originPwd = originPwdEt.getText().toString();
                newPwd = newPwdEt.getText().toString();
                renewPwd = renewPwdEt.getText().toString();
                // The checks run in a fixed order, old then new then repeat, and stop at the first
                // input whose validator returns a non-empty message.
                String error = InputValidator.checkPassword(originPwd);
                if (!TextUtils.isEmpty(error)) {
                    showToast("" + error);
                    return;
                }
                error = InputValidator.checkPassword(newPwd);
                if (!TextUtils.isEmpty(error)) {
                    showToast("" + error);
                    return;
                }
                error = InputValidator.checkPassword(renewPwd);
                if (!TextUtils.isEmpty(error)) {
                    showToast("" + error);
                    return;
                }
                // Runs only after all three pass the format check. For example, "abc123" and
                // "abc124" are both valid but differ, so the mismatch toast is shown and nothing
                // is sent.
                if (!newPwd.equals(renewPwd)) {
                    showToast("您输入的两次密码不相符");
                    return;
                }

                // renewPwd is sent as the new password; at this point it equals newPwd.
                modifyPassword(originPwd, renewPwd);
                break;

            default:
        }
    }

    /**
     * The request is tagged with ID 0 since this screen sends only one kind. On success, control
     * goes to the base class's onRequestSuccess.
     */
    private void modifyPassword(final String originPwd, final String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyPwdByUserid");
        params.put("oldpwd", originPwd);
        params.put("newpwd", newPwd);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        onRequestSuccess();
                    }
                }, context, 0), params
        );
    }
}
