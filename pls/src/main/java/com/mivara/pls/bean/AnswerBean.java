package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class AnswerBean implements Serializable{
    public String id = "";//  id
    public String praise_num = "";// 点赞数量
    public String is_praise = "";// 是否点赞 1 赞， 2 不赞
}
