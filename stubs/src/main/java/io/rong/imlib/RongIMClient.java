// Stand-in for RongCloud IM: RongIMClient without an IM server. It keeps the per-conversation
// notification status and unread counts locally; no message ever arrives, so the counts stay 0.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "Network is unavailable.");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static final RongIMClient sInstance = new RongIMClient();

    private final Map<String, Conversation.ConversationNotificationStatus> mStatus =
            new HashMap<String, Conversation.ConversationNotificationStatus>();
    private final Map<String, Integer> mUnread = new HashMap<String, Integer>();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        for (Integer n : mUnread.values()) {
            total += n;
        }
        callback.onSuccess(total);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
            ResultCallback<Integer> callback) {
        Integer n = mUnread.get(type.getName() + "/" + targetId);
        callback.onSuccess(n == null ? 0 : n);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        mStatus.put(type.getName() + "/" + targetId, status);
        callback.onSuccess(status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s = mStatus.get(type.getName() + "/" + targetId);
        callback.onSuccess(s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }
}
