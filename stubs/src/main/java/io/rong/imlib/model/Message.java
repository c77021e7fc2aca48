// Stand-in for RongCloud IM: Message, a received message.
package io.rong.imlib.model;

/**
 * Holds five fields set once by the constructor, with no setters; RongCloud's Message also has
 * setters, message ids and send times.
 */
public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private String objectName;
    private MessageContent content;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
            String objectName, MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.objectName = objectName;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }
}
