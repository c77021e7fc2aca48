/*
 * Invite code screen. On setup it fetches the user's own invite code and shows it. If the
 * response's is_old_user is not 1, it reveals a bottom panel where the user can enter someone
 * else's code. The next button sends that code with User.SetInviteUser. Both responses return
 * through onResult, which tells them apart by the resource id attached to each request.
 */
package com.mivara.pls.View;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.GetInviteCode;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class InviteCodeActivity extends BaseActivity2 {
    /**
     * Parsed response of User.GetInviteCode; it is only set once that request succeeds.
     */
    private GetInviteCode inviteCode;
    @BindView(R.id.codeTv)
    TextView codeTv;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.bottomLl)
    LinearLayout bottomLl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initData() {
        setTitleText("推荐码");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {
        // Fetching from initAdapter means the code is requested once each time the screen is
        // created.
        getInviteCode();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                String code = codeEt.getText().toString();
                // Only emptiness is checked here before the code is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入邀请码");
                    return;
                }
                setInviteUser(code);
                break;
        }
    }

    @Override
    public <T> void onResult(T data, int resourceId) {
        super.onResult(data, resourceId);
        switch (resourceId) {
            case R.string.invitecode_getinvitecode:
                inviteCode = (GetInviteCode) data;
                codeTv.setText(inviteCode.invite_code);
                // The panel is only ever made visible here, never hidden, so its starting state
                // comes from the layout.
                if (inviteCode.is_old_user != 1)
                    bottomLl.setVisibility(View.VISIBLE);
                break;
            case R.string.invitecode_setinviteuser:
                showToast("赶紧邀请你的小伙伴~帮你解锁真题吧!");
                break;
        }
    }

    private void setInviteUser(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.SetInviteUser");
        params.put("inviteCode", code);
        ApiClient.getInstance().simpleRequest(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                InviteCodeActivity.this.onResult(data, id);
            }
        }, this, R.string.invitecode_setinviteuser), params);
    }

    private void getInviteCode() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.GetInviteCode");
        // Uses getInviteCode rather than simpleRequest; onResult casts the result to
        // GetInviteCode.
        ApiClient.getInstance().getInviteCode(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                InviteCodeActivity.this.onResult(data, id);
            }
        }, this, R.string.invitecode_getinvitecode), params);
    }

}
