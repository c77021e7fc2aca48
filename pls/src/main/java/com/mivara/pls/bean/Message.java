/*
 * Serializable message with an id, title, content and the date string addtime.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class Message implements Serializable {
    public String id = "";//	消息id
    public String title = "";//	消息标题
    public String content = "";//	消息内容
    public String addtime = "";//	日期
}
