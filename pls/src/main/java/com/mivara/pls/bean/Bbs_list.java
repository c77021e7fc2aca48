package com.mivara.pls.bean;

@SuppressWarnings("all")
public class Bbs_list {
    public String id = "";//	气泡评论id
    public String date = "";//	更新时间
    public String content = "";//	评论的内容
    public String praise_num = "";//	点赞数
    public String user_id = "";//	用户id
    public String user_nickname = "";//	用户昵称
    public String user_photo = "";//	用户头像
}
