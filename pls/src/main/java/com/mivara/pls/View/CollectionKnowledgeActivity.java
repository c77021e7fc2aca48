/*
 * Shows one knowledge entry's title and content and lets the user add it to or remove it from
 * favourites through a toolbar item. readIntent takes the id, the toolbar title and the starting
 * favourite state from the intent. loadData fetches the entry, and onDataLoaded fills the two text
 * views. The menu item sends a create or a delete request depending on isCollected.
 * onFavoriteChanged uses the request id sent back to flip isCollected, show a toast and swap the
 * toolbar icon.
 */
package com.mivara.pls.View;

import android.support.v7.view.menu.MenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CollectionKnowledgeActivity extends BaseActivity2{
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.contentTv)
    TextView contentTv;

    private String knowledgeId = "";
    private boolean isCollected = false;//是否收藏过

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_info;
    }

    @Override
    protected void readIntent() {
        setToolbarTitle(getIntent().getStringExtra("title"));
        knowledgeId = getIntent().getStringExtra("id");
        // Defaults to false, so a caller that omits the extra gets an add request on the first
        // tap.
        isCollected = getIntent().getBooleanExtra("isCollection", false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_know_collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The request chosen follows the state the server last confirmed; isCollected changes only
        // in onFavoriteChanged, not on the tap itself.
        if (id == R.id.menu_collection) {
            if (isCollected) {
                removeFavorite(knowledgeId);
            } else {
                addFavorite(knowledgeId);
            }

        }

        // Returns the superclass result even when the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadData() {
        requestKnowledgeInfo();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected BaseContract.BasePresenter getBackListener() {
        return null;
    }

    private void requestKnowledgeInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "Knowledge.KnowledgeInfo");
        map.put("id", knowledgeId);

        // R.string.knowledge_info serves as the request id and comes back as id in onResponse.
        ApiClient.getInstance().getKnowledgeInfo(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionKnowledgeActivity.this.onDataLoaded(data, id);
            }

        }, mContext, R.string.knowledge_info), map);
    }

    @Override
    public <T> void onDataLoaded(T data, int id) {
        super.onDataLoaded(data, id);

        // The reply is cast to KnowChildBean; any other type throws here.
        titleTv.setText(((KnowChildBean)data).title);
        contentTv.setText(((KnowChildBean)data).content);
    }

    private void addFavorite(final String kid){
        Map<String, String> map = new HashMap<>();
        map.put("service", "Knowledge.FavoriteCreate");
        // kid is final so the listener can pass the same id on to onFavoriteChanged.
        map.put("kid", kid);

        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionKnowledgeActivity.this.onFavoriteChanged(data, id, kid);
            }

        }, mContext, R.string.answer_favoritecreate), map);
    }


    private void removeFavorite(final String kid){
        Map<String, String> map = new HashMap<>();
        map.put("service", "Knowledge.FavoriteDelete");
        map.put("kid", kid);

        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionKnowledgeActivity.this.onFavoriteChanged(data, id, kid);
            }

        }, mContext, R.string.answer_favoritedelete), map);
    }

    @Override
    public <T> void onFavoriteChanged(T data, int id, String kid) {
        super.onFavoriteChanged(data, id, kid);

        // String resource ids double as request ids. For example, a reply to addFavorite arrives
        // with id answer_favoritecreate and sets isCollected true. Any other id changes nothing.
        switch (id){
            case R.string.answer_favoritecreate:
                isCollected = true;

                showToast(getString(R.string.str_collection_success));

                updateCollectionIcon(isCollected);
                break;
            case R.string.answer_favoritedelete:
                isCollected = false;
                showToast(getString(R.string.str_train_collect_no));

                updateCollectionIcon(isCollected);
                break;
        }

    }

    /**
     * Finds the menu item's view inside the toolbar and swaps its icon. The cast assumes that view
     * implements MenuView.ItemView.
     */
    private void updateCollectionIcon(boolean select) {
        if (select){
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_collection_pressed));
        }else{
            ((MenuView.ItemView)getToolbar().findViewById(R.id.menu_collection)).setIcon(
                    getResources().getDrawable(R.mipmap.icon_collection_normal));
        }
    }
}
