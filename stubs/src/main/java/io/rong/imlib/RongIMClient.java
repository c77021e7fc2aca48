// Stand-in for RongCloud IM: RongIMClient, a client of the stand-in IM server
// com.mivara.stubs.RongImServer on this machine, whose token names the user and the server
// ("user@host:port"). It connects, sends text messages, hands each received one to the receive
// listener on the main thread and counts it as unread; the per-conversation notification status
// is kept locally.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class RongIMClient {

    /**
     * Only two of RongCloud's error codes are kept in this stub.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "Network is unavailable."), RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token is incorrect.");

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
    private static OnReceiveMessageListener sListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Socket mSocket;
    private PrintWriter mOut;
    private String mUserId;

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        final int at = token == null ? -1 : token.lastIndexOf('@');
        final int colon = token == null ? -1 : token.lastIndexOf(':');
        if (at <= 0 || colon < at) {
            callback.onTokenIncorrect();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String user = token.substring(0, at);
                boolean connected = false;
                try {
                    Socket s = new Socket(token.substring(at + 1, colon), Integer.parseInt(token.substring(colon + 1)));
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
                    out.println(new JSONObject().put("op", "auth").put("user", user));
                    if (in.readLine() == null) {
                        throw new java.io.IOException("closed");
                    }
                    sInstance.disconnect();
                    sInstance.mSocket = s;
                    sInstance.mOut = out;
                    sInstance.mUserId = user;
                    connected = true;
                    sInstance.mMain.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(user);
                        }
                    });
                    for (String line; (line = in.readLine()) != null; ) {
                        sInstance.receive(new JSONObject(line));
                    }
                } catch (Exception e) {
                    if (!connected) {
                        sInstance.mMain.post(new Runnable() {
                            public void run() {
                                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void receive(JSONObject m) throws Exception {
        final Message msg = new Message(Conversation.ConversationType.valueOf(m.getString("type")), m.getString("target"),
                m.getString("from"), m.getString("object"), new TextMessage(m.getString("text")));
        String key = msg.getConversationType().getName() + "/" + msg.getTargetId();
        synchronized (mUnread) {
            mUnread.put(key, (mUnread.containsKey(key) ? mUnread.get(key) : 0) + 1);
        }
        mMain.post(new Runnable() {
            public void run() {
                if (sListener != null) {
                    // RongCloud's client passes the number of messages still to be fetched as
                    // left; this stub always passes 0.
                    sListener.onReceived(msg, 0);
                }
            }
        });
    }

    /** Sends a text message; the callback has the message as sent, or RC_NET_UNAVAILABLE when not connected. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, ResultCallback<Message> callback) {
        String text = content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
        if (mOut == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        try {
            mOut.println(new JSONObject().put("op", "send").put("type", type.name()).put("target", targetId)
                    .put("object", "RC:TxtMsg").put("text", text));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // onSuccess comes at once on the caller's thread, as soon as the line is written;
        // RongCloud's client reports success only after the server has accepted the message.
        callback.onSuccess(new Message(type, targetId, mUserId, "RC:TxtMsg", content));
    }

    public void disconnect() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (java.io.IOException e) {
            // already closed
        }
        mSocket = null;
        mOut = null;
    }

    private final Map<String, Conversation.ConversationNotificationStatus> mStatus =
            new HashMap<String, Conversation.ConversationNotificationStatus>();
    private final Map<String, Integer> mUnread = new HashMap<String, Integer>();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (mUnread) {
            for (Integer n : mUnread.values()) {
                total += n;
            }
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
