package com.LansaLix.plugins.MLRongCloud;

import android.util.Log;

import com.LansaLix.core.MYLinkTemplate;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import org.json.JSONObject;

public class MYRongCloud {

	public static MYLinkTemplate RCctx = null;

	public static String RCtilte = null;

	public static void setAppKey(String appKey) {
	}

	/**
	 * 
	 * @param context
	 * @param targetId
	 * @param conversationType
	 *            1：单聊，2：讨论组，3：群组，4：聊天室
	 * @param title
	 */
	public static void statRCViewCtrol(MYLinkTemplate context, String targetId, int conversationType, String title) {
		RCtilte = title;

		if (conversationType == 1) {
			RongIM.getInstance().startPrivateChat(context, targetId, title);
		}
		if (conversationType == 2) {
			RongIM.getInstance().startDiscussionChat(context, targetId, title);
		}
		if (conversationType == 3) {
			RongIM.getInstance().startGroupChat(context, targetId, title);
		}
		if (conversationType == 4) {
			RongIM.getInstance().startConversation(context, Conversation.ConversationType.CHATROOM, targetId, title);
		}
	}

	/**
	 * 建立与服务器的连接
	 */
	public static void connect(String token, final MYLinkTemplate ctx) {

		RCctx = ctx;

		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				ctx.callbackStatic("MLRongCloud", 3);
			}

			/**
			 * 连接融云成功
			 */
			@Override
			public void onSuccess(String userid) {
				ctx.callbackStatic("MLRongCloud", 2);
			}

			/**
			 * 连接融云失败
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				ctx.callbackStatic("MLRongCloud", 3);
			}
		});
	}

	/**
	 * 断开所有连接
	 */
	public static void disconnect() {
		RongIM.getInstance().disconnect();
	}

	public static void loginout() {
		RongIM.getInstance().logout();
	}

	
	/**
	 * 
	 * @param conversationType 会话类型
	 * @param targetId 回话id
	 * @param isBlocked 是否免打扰
	 */
	public static void setConversationNotificationStatus_targetId_isBlocked(int conversationType, String targetId,
			boolean isBlocked) {

		Conversation.ConversationType cType = getConversationType(conversationType);

		Conversation.ConversationNotificationStatus statusType;
		if (isBlocked == false) {
			statusType = Conversation.ConversationNotificationStatus.NOTIFY;
		} else {
			statusType = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
		}

		RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(cType, targetId, statusType,
				new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus set) {
						Log.e("ConversationNotificationStatus   set ", set.getDeclaringClass().toString());
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
				});
	}

	public static void getConversationNotificationStatus_targetId(int conversationType, String targetId,
			final MYLinkTemplate ctx) {

		Conversation.ConversationType cType = getConversationType(conversationType);

		RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(cType, targetId,
				new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus set) {

						Log.e("ConversationNotificationStatus   set ", set.getDeclaringClass().toString());

						if (set == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
							ctx.callbackStatic("MLRongCloud", 9, 0);
						} else { // ConversationNotificationStatus.NOTIFY
							ctx.callbackStatic("MLRongCloud", 9, 1);
						}

					}

					@Override
					public void onError(RongIMClient.ErrorCode ce) {
						Log.e("ConversationNotificationStatus err:", ce.getMessage());
					}
				});
	}

	/**
	 * 获取会话消息未读数
	 */
	public static void getTotalUnreadCount(final MYLinkTemplate ctx) {

		RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer integer) {

				ctx.callbackStatic("MLRongCloud", 7, integer.intValue());

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				ctx.callbackStatic("MLRongCloud", 7, -1);

			}
		});

	}

	private static Conversation.ConversationType getConversationType(int conversationType) {

		Conversation.ConversationType cType;
		switch (conversationType) {
		case 1:
			cType = Conversation.ConversationType.PRIVATE;
			break;
		case 2:
			cType = Conversation.ConversationType.DISCUSSION;
			break;
		case 3:
			cType = Conversation.ConversationType.GROUP;
			break;
		case 4:
			cType = Conversation.ConversationType.CHATROOM;
			break;
		default:
			cType = Conversation.ConversationType.CHATROOM;
			break;
		}
		return cType;
	}

	/**
	 * 获取指定会话消息未读数
	 * 
	 * @param conversationType
	 *            会话类型 1：单聊，2：讨论组，3：群组
	 * @param targetId
	 *            会话 id
	 */
	public static void getUnreadCount(int conversationType, final String targetId, final MYLinkTemplate ctx) {

		Conversation.ConversationType cType = getConversationType(conversationType);

		RongIMClient.getInstance().getUnreadCount(cType, targetId, new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
				ctx.callbackStatic("MLRongCloud", 8, integer.intValue(), targetId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				ctx.callbackStatic("MLRongCloud", 8, -1, targetId);
			}
		});
	}

	public static void regist() {

		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int i) {
				final String targetId = message.getTargetId();

				boolean result = false;

				if (message.getConversationType() == Conversation.ConversationType.SYSTEM // 系統
						|| message.getConversationType() == Conversation.ConversationType.GROUP // 群組
						|| message.getConversationType() == Conversation.ConversationType.CHATROOM) {
					if (RCctx != null) {
						RCctx.callbackStatic("MLRongCloud", 5, getJson(message));
						result = true;
					}

				}

				return result;
			}
		});

	}

	private static String getContent(MessageContent msgcontent) {
		if (msgcontent instanceof TextMessage) {
			return ((TextMessage) msgcontent).getContent();
		}
		return "";
	}

	private static String getJson(Message message) {
		String jsonString = "{\"rc\":{\"fId\":" + JSONObject.quote(message.getSenderUserId()) + "," + "\"cType\":\""
				+ message.getConversationType() + "\"," + "\"tId\":" + JSONObject.quote(message.getTargetId()) + ","
				+ "\"oName\":" + JSONObject.quote(message.getObjectName()) + "," + "\"pushData\":"
				+ JSONObject.quote(getContent(message.getContent())) + "}}";

		return jsonString;
	}

	public static String getJson(PushNotificationMessage message) {
		String jsonString = "{\"rc\":{\"fId\":" + JSONObject.quote(message.getSenderId()) + "," + "\"cType\":\""
				+ message.getConversationType() + "\"," + "\"tId\":" + JSONObject.quote(message.getTargetId()) + ","
				+ "\"oName\":" + JSONObject.quote(message.getObjectName()) + "," + "\"pushData\":" + JSONObject.quote(message.getPushData()) + "}}";

		return jsonString;
	}

	public static void setUserInfoCache() {
	}
}
