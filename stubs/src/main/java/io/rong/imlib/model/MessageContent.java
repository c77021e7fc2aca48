// Stand-in for RongCloud IM: MessageContent, the body of a Message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
