// Stand-in for RongCloud IM kit: RongIM opens a conversation the way the kit does, with a
// rong://<package>/conversation/<type>?targetId=&title= intent to the app's conversation activity;
// connecting and receiving go through RongIMClient to the stand-in IM server. Each received message
// goes to the open ConversationView, then to the app's receive listener.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    static Context sContext;
    static RongIMClient.OnReceiveMessageListener sMessageListener;
    static RongIMClient.OnReceivePushMessageListener sPushListener;
    static ConversationView sOpen;
    private static final RongIMClient.OnReceiveMessageListener sDispatcher = new RongIMClient.OnReceiveMessageListener() {
        public boolean onReceived(Message message, int left) {
            if (sOpen != null) {
                sOpen.show(message);
            }
            return sMessageListener != null && sMessageListener.onReceived(message, left);
        }
    };

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        RongIMClient.setOnReceiveMessageListener(sDispatcher);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sMessageListener = listener;
        RongIMClient.setOnReceiveMessageListener(sDispatcher);
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        sPushListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startDiscussionChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
            String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Here logout does just what disconnect does; in the RongCloud kit, logout also stops push
     * notifications, while disconnect keeps them.
     */
    public void logout() {
        RongIMClient.getInstance().disconnect();
    }
}
