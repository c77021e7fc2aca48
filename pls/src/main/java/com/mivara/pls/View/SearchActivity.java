/*
 * Runs a search screen that fetches hot words from the server when it loads and shows them as
 * tappable tags. A search can start from the keyboard's search action, the search icon or a tag,
 * and it sends the word to the server. Both requests return through onDataLoaded, where the
 * integer code picks the branch; that code is the string resource id given when the request was
 * built. The first result builds two result pages in a ViewPager with tabs and swaps the history
 * area for the results area. Later results refresh those same pages in place.
 */
package com.mivara.pls.View;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.CollectionPagerAdapter;
import com.mivara.pls.bean.HotWorld;
import com.mivara.pls.bean.HotWorldList;
import com.mivara.pls.bean.SearchResult;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.searchIv)
    ImageView searchIv;
    @BindView(R.id.mTagFlowLayout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.historyLl)
    LinearLayout historyLl;
    @BindView(R.id.searchResultLl)
    LinearLayout searchResultLl;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Holds the two result pages in a fixed order: the knowledge fragment at index 0 and the
     * question fragment at index 1. The refresh branch of onDataLoaded casts by these positions.
     */
    private List<Fragment> fragments;
    private CollectionPagerAdapter pagerAdapter;


    private TagAdapter hotWordAdapter;
    /**
     * Each hot-word response replaces this list. The tag adapter and the tag click listener read
     * it by position, so both see whichever list was stored last.
     */
    private List<HotWorld> hotWords = new ArrayList<>();
    private SearchResult searchResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initListener() {
        searchIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        loadHotWords();
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    private void search() {
        String content = mEditText.getText().toString();
        // TextUtils.isEmpty is true only for zero-length text, so input made only of spaces is
        // still sent. Empty input shows a fixed message and sends nothing.
        if (TextUtils.isEmpty(content)){
            showMessage("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
        }else {
            requestSearchResult(mEditText.getText().toString());

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it shut, with
            // HIDE_NOT_ALWAYS passed as the hide flag.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @Override
    public void onClick(View v) {
        // Handles the two clicks registered in initListener: the search icon runs a search and the
        // cancel text closes the screen.
        switch (v.getId()){
            case R.id.searchIv:
                search();
                break;
            case R.id.cancelTv:
                finish();
                break;
        }
    }

    /**
     * 加载热词
     */
    private void loadHotWords(){
        // The request carries only the service name. The R.string.search_index id passed to
        // ApiRequest comes back as the code in onResponse, which lets onDataLoaded tell this
        // response apart.
        Map<String, String> params = new HashMap<>();
        params.put("service", "Search.Index");
        ApiClient.getInstance().getSearchIndex(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object result, int code) {
                SearchActivity.this.onDataLoaded(result, code);
            }
        }, mContext, R.string.search_index), params);
    }


    @Override
    public  <T>void onDataLoaded(T result, int code) {
        super.onDataLoaded(result, code);
        // Each case matches one request method by its resource id: search_index comes from
        // loadHotWords and search_result from requestSearchResult.
        switch (code){
            case R.string.search_index:
                HotWorldList hotWorldList = (HotWorldList) result;
                hotWords = hotWorldList.hot_word_list;
                // Copies each search_word into an array in list order for the tag adapter. An
                // empty hot-word list gives a zero-length array and no tags.
                String[] stringList = new String[hotWords.size()];
                for (int i = 0; i < hotWords.size(); i++){
                    stringList[i] = hotWords.get(i).search_word;
                }
                hotWordAdapter = new TagAdapter(stringList) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object s) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, mTagFlowLayout, false);
                        // The label is read back from hotWords at the same position rather than
                        // from the item argument. The two agree as long as hotWords has not been
                        // replaced since the adapter was built.
                        tv.setText(hotWords.get(position).search_word);
                        return tv;
                    }
                };
                mTagFlowLayout.setAdapter(hotWordAdapter);

                mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Sends the tapped word at once and then mirrors it into the input box, so
                        // the box shows what was searched.
                        requestSearchResult(hotWords.get(position).search_word);
                        mEditText.setText(hotWords.get(position).search_word);
                        return false;
                    }
                });
                break;
            case R.string.search_result:
                searchResult = (SearchResult) result;
                // The history area is hidden and the results area shown on every result, not only
                // the first.
                historyLl.setVisibility(View.GONE);
                searchResultLl.setVisibility(View.VISIBLE);

                // On the first result no pages exist yet, so both are created and given their
                // lists with setItems, which only stores them. Later results take the else branch
                // and push the new lists into the existing fragments.
                if (fragments == null || fragments.size() == 0) {
                    //新建一个Fragment页面的存储空间
                    fragments = new ArrayList<>();
                    Fragment fragment1 = SearchKnowFragment.newInstance();
                    SearchKnowFragment f1 = (SearchKnowFragment) fragment1;
                    f1.setItems(searchResult.knowledge_list);
                    Fragment fragment2 = SearchQuestionFragment.newInstance();
                    SearchQuestionFragment f2 = (SearchQuestionFragment) fragment2;
                    f2.setItems(searchResult.question_list);
                    fragments.add(fragment1);
                    fragments.add(fragment2);

                    //新建页面标题的集合，对应页面的顺序
                    List<String> titles = new ArrayList<>();
                    titles.add("\u77e5\u8bc6\u70b9");
                    titles.add("\u8003\u9898");

                    //新建一个适配器(Adapter)
                    pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
                    // setupWithViewPager makes one tab per adapter page, titled from the titles
                    // list in the same order. MODE_FIXED lays both tabs across the width.
                    mViewPager.setAdapter(pagerAdapter);
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                }else {
                    // Casting by index relies on the order fixed in the first branch. updateItems
                    // rebuilds each fragment's list adapter, and then the pager adapter is
                    // refreshed.
                    SearchKnowFragment f1 = (SearchKnowFragment) fragments.get(0);
                    f1.updateItems(searchResult.knowledge_list);
                    SearchQuestionFragment f2 = (SearchQuestionFragment) fragments.get(1);
                    f2.updateItems(searchResult.question_list);
                    pagerAdapter.refresh();
                }


                break;
        }
    }

    /**
     * 请求搜索结果
     */
    private void requestSearchResult(String word){
        // Sends the word unchanged under searchWord, together with the search-result service name.
        // The response is tagged with R.string.search_result.
        Map<String, String> params = new HashMap<>();
        params.put("service", "Search.SearchResult");
        params.put("searchWord", word);

        ApiClient.getInstance().getSearchResult(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object result, int code) {
                SearchActivity.this.onDataLoaded(result, code);
            }
        }, mContext, R.string.search_result), params);
    }
}
