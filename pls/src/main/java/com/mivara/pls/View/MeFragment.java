/*
 * Shows the user's profile page: a name and face image filled from stored values, plus rows that
 * each open another screen or a contact dialog. It fills the base fragment's hooks for layout,
 * dialog, listeners and data, and acts itself as the click listener for every row, dispatching on
 * view id in onClick. One shared instance is handed out by getInstance.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.weight.ContactDialog;

public class MeFragment extends BaseFragment {


    public static MeFragment instance;
    @BindView(R.id.openprofileLl)
    LinearLayout openprofileLl;
    @BindView(R.id.shareLl)
    LinearLayout shareLl;
    @BindView(R.id.codeLl)
    LinearLayout codeLl;
    @BindView(R.id.settingLl)
    LinearLayout settingLl;
    @BindView(R.id.contactLl)
    LinearLayout contactLl;
    @BindView(R.id.collectLl)
    LinearLayout collectLl;
    @BindView(R.id.nameTv)
    TextView nameTv;
    private ContactDialog contactDialog;
    @BindView(R.id.faceIv)
    ImageView faceIv;
    private String nickname;
    private String photo;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating a fragment.
     */
    public static MeFragment getInstance() {
        if (instance == null) {
            synchronized (MeFragment.class) {
                if (instance == null) {
                    instance = new MeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }


    @Override
    protected void initDialog() {
        // Built once here and reused; the contact row only shows it.
        contactDialog = new ContactDialog(getContext(),R.style.dialog);
    }

    @Override
    protected void initListeners() {
        openprofileLl.setOnClickListener(this);
        codeLl.setOnClickListener(this);
        shareLl.setOnClickListener(this);
        settingLl.setOnClickListener(this);
        contactLl.setOnClickListener(this);
        collectLl.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * Ids with no matching case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collectLl:
                Intent intentCollection = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intentCollection);
                break;
            case R.id.openprofileLl:
                Intent intentPerson = new Intent(getContext(),MyInfoActivity.class);
                startActivity(intentPerson);
                break;
            case R.id.shareLl:
                Intent intentShare = new Intent(getContext(),
                        ShareActivity.class);
                startActivity(intentShare);
                break;
            case R.id.codeLl:
                startActivity(new Intent(context, InviteCodeActivity.class));

                break;
            case R.id.settingLl:
                Intent intentSetting = new Intent(getContext(),
                        CountsafeActivity.class);
                startActivity(intentSetting);
                break;

            case R.id.contactLl:
                contactDialog.show();

                break;
        }
    }

    /**
     * Runs on each start, not only on creation, so a name or photo stored while another screen was
     * in front appears when the user returns. An empty stored value leaves the current text or
     * image as it is rather than clearing it.
     */
    @Override
    public void onStart() {
        super.onStart();
        nickname = App.getString("nickname");
        photo = App.getString("photo");
        if (!nickname.equals("")){
            nameTv.setText(nickname);
        }
        if (!photo.equals("")){
            loadImage(photo,faceIv);
        }

    }
}
