/*
 * Lists system messages fetched from the server and opens a detail screen for the one tapped.
 * initData starts the request, and the response is routed back into onResult, which stores the
 * list and builds a fresh adapter from it; item clicks then index that same list.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.MessageAdapter;
import com.mivara.pls.bean.Message;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    @BindView(R.id.mListView)
    ListView mListView;

    private List<Message> messages;
    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initTitle() {
        setTitleText("系统消息");
    }

    @Override
    protected void initListeners() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        loadMessages();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadMessages(){
        Map<String,String> params = new HashMap<>();
        // The service key selects the server operation; the request id 0 passed below comes back
        // as id in onResult.
        params.put("service","Default.MessageList");

        ApiClient.getInstance().getMessageList(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                MessageActivity.this.onResult(data, id);
            }
        },context,0),params);
    }

    @Override
    public <T> void onResult(T data, int id) {
        super.onResult(data, id);
        // The data is taken to be a List of Message; the list and the adapter are set together
        // from the same object, so the positions the list view reports line up with this list.
        messages= (List<Message>) data;
        adapter=new MessageAdapter(this,messages);
        mListView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped Message goes along as the "bean" extra for the detail screen to read.
        Intent mIntent=new Intent(this, ChangeActivity.MessageDetailActivity.class);
        mIntent.putExtra("bean",messages.get(position));
        startActivity(mIntent);
    }
}
