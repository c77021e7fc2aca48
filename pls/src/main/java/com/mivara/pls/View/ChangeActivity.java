/*
 * Edits a single value and returns it through setResult, using the result code the caller
 * supplied, then closes. The nested MessageDetailActivity shows the title, time and content of the
 * Message passed in its extras and has no actions.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.bean.Message;

/**
 * 修改一项个人资料：标题为 MyInfoActivity.EXTRA_MESSAGE，输入框预填 value，
 * 保存时以 resultCode 返回 data（输入的文字）。
 */
public class ChangeActivity extends BaseActivity2 {

    private EditText valueEt;
    private int resultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change;
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra(MyInfoActivity.EXTRA_MESSAGE));
        // Handed back unchanged in setResult so the reply can be told apart by this code; it is 0
        // when the extra is absent.
        resultCode = getIntent().getIntExtra("resultCode", 0);
        valueEt = (EditText) findViewById(R.id.valueEt);
        CharSequence value = getIntent().getCharSequenceExtra("value");
        if (value != null) {
            valueEt.setText(value);
            // Puts the cursor after the prefilled text.
            valueEt.setSelection(value.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                // Returns the text exactly as typed, which may be empty; it is not validated here.
                setResult(resultCode, new Intent().putExtra("data", valueEt.getText().toString()));
                finish();
                break;
        }
    }

    /**
     * 系统消息详情（extra "bean" = Message）。
     */
    public static class MessageDetailActivity extends BaseActivity2 {

        @Override
        protected int getLayoutId() {
            return R.layout.activity_message_detail;
        }

        @Override
        protected void initData() {
            setTitleText("消息详情");
            // The "bean" extra must hold a Message, because its fields are read straight away.
            Message message = (Message) getIntent().getSerializableExtra("bean");
            ((TextView) findViewById(R.id.titleTv)).setText(message.title);
            ((TextView) findViewById(R.id.dateTv)).setText(message.addtime);
            ((TextView) findViewById(R.id.contentTv)).setText(message.content);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
