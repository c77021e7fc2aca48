// Stand-in for the RongCloud IM kit's conversation view: it lists the text messages of one
// conversation that arrive while it is shown and the ones sent from it ("sender: text"), and sends
// what is typed into its input through RongIMClient when the send button is pressed. An empty
// input sends nothing; there is no history and no other message kind.
package io.rong.imkit;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationView extends LinearLayout {
    private final Conversation.ConversationType mType;
    private final String mTargetId;
    private final LinearLayout mMessages;
    private final EditText mInput;

    public ConversationView(Context context, Conversation.ConversationType type, String targetId) {
        super(context);
        mType = type;
        mTargetId = targetId;
        setOrientation(VERTICAL);
        mMessages = new LinearLayout(context);
        mMessages.setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mMessages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        mInput = new EditText(context);
        bar.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        addView(bar);
    }

    private void send() {
        String text = mInput.getText().toString();
        if (text.length() == 0) {
            return;
        }
        mInput.setText("");
        RongIMClient.getInstance().sendMessage(mType, mTargetId, new TextMessage(text), null, null,
                new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message message) {
                        show(message);
                    }

                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    void show(Message message) {
        if (message.getConversationType() == mType && mTargetId.equals(message.getTargetId())
                && message.getContent() instanceof TextMessage) {
            TextView row = new TextView(getContext());
            row.setText(message.getSenderUserId() + ": " + ((TextMessage) message.getContent()).getContent());
            mMessages.addView(row);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RongIM.sOpen = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (RongIM.sOpen == this) {
            RongIM.sOpen = null;
        }
        super.onDetachedFromWindow();
    }
}
