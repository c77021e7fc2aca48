/*
 * Shows the title and content of one knowledge entry and lets the user mark it as a favourite from
 * the options menu. initData takes the entry id and page title from the intent, initView starts
 * loadInfo, and the server's reply fills the two text views in onResponse. The menu item sends a
 * create or delete favourite request depending on the collected flag, and onFavoriteResult sets
 * the flag, shows a toast and swaps the menu icon.
 */
package com.mivara.pls.View;

import android.support.v7.view.menu.MenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeInfoActivity extends BaseActivity2 {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    /**
     * Id of the shown entry, sent both to load its details and as "kid" in favourite requests.
     */
    private String knowledgeId = "";
    /**
     * Whether the entry is taken to be a favourite; it starts false and only changes after a
     * favourite request answers, so the first tap always sends a create request.
     */
    private boolean collected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_info;
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        knowledgeId = getIntent().getStringExtra("id");
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_know,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flag chooses the request, so each successful reply makes the next tap do the
        // opposite.
        if (item.getItemId()==R.id.menu_collection){
            if(collected){
                removeFavorite(knowledgeId);
            }else{
                addFavorite(knowledgeId);
            }
        }
        // Passes the selection to the superclass even after handling the favourite item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        loadInfo();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadInfo(){
        // The entry details are requested with just the service name and the entry id.
        Map<String, String> params = new HashMap<>();
        params.put("service", "Knowledge.KnowledgeInfo");
        params.put("id",knowledgeId);
        ApiClient.getInstance().getKnowledgeInfo(
                new ApiRequest<>(
                        new ResponseListener() {
                            @Override
                            public void onResponse(Object data, int id) {
                                KnowledgeInfoActivity.this.onResponse(data, id);
                            }
                        },
                        context,
                        R.string.knowledge_info),
                params
        );
    }
    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // The reply can arrive after the screen has closed, so the views are not touched once the
        // activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        // The data is cast to KnowChildBean, the same type whose id and title the list fragment
        // puts in the intent.
        titleTv.setText(((KnowChildBean)data).title);
        contentTv.setText(((KnowChildBean)data).content);
    }

    private void addFavorite(final String kid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Knowledge.FavoriteCreate");
        // Both favourite calls send the same id under "kid" and differ only in the service name
        // and the request id passed to ApiRequest.
        params.put("kid", kid);
        ApiClient.getInstance().changeKnowledgeFavorite(
                new ApiRequest<>(
                        new ResponseListener() {
                            @Override
                            public void onResponse(Object data, int id) {
                                // Forwards the reply together with the entry id so
                                // onFavoriteResult can work out which action finished.
                                KnowledgeInfoActivity.this.onFavoriteResult(data, id, kid);
                            }
                        },
                        context,
                        R.string.answer_favoritecreate),
                params
        );
    }

    private void removeFavorite(final String kid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Knowledge.FavoriteDelete");
        params.put("kid", kid);
        ApiClient.getInstance().changeKnowledgeFavorite(
                new ApiRequest<>(
                        new ResponseListener() {
                            @Override
                            public void onResponse(Object data, int id) {
                                KnowledgeInfoActivity.this.onFavoriteResult(data, id, kid);
                            }
                        },
                        context,
                        R.string.answer_favoritedelete),
                params
        );
    }

    @Override
    public <T> void onFavoriteResult(T data,int id, String kid)
    {
        super.onFavoriteResult(data,id,kid);
        // The cases use the same string resource ids that addFavorite and removeFavorite pass to
        // ApiRequest, so the flag is set to match the request that answered.
        switch (id) {
            case R.string.answer_favoritecreate:
                collected = true;
                showToast(getString(R.string.str_collection_success));
                updateFavoriteIcon(collected);
                break;
            case R.string.answer_favoritedelete:
                collected = false;
                showToast(getString(R.string.str_train_collect_no));
                updateFavoriteIcon(collected);
                break;
        }
    }

    /**
     * Finds the menu item's view through getOptionsMenu() and shows the pressed icon for a
     * favourite and the normal icon otherwise.
     */
    private void updateFavoriteIcon(final boolean isCollected)
    {
        if(isCollected)
        {
            ((MenuView.ItemView)getOptionsMenu().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_pressed));
        }else{
            ((MenuView.ItemView)getOptionsMenu().findViewById(R.id.menu_collection)).setIcon(getResources().getDrawable(R.mipmap.icon_collection_normal));
        }

    }

}
