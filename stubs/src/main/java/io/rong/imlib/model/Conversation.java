// Stand-in for RongCloud IM: Conversation's type and notification-status enums.
package io.rong.imlib.model;

/**
 * Unlike RongCloud, whose conversation types also carry an int code read by getValue(), these
 * enums keep only a name.
 */
public class Conversation {

    public enum ConversationType {
        NONE("none"), PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"),
        CHATROOM("chatroom"), CUSTOMER_SERVICE("customer_service"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
