package com.mivara.pls.bean;

public class KnowChildBean {
    public String id = "";//	 int 	知识id
    public String title = "";//	 string 	知识标题
    public String content = "";//	 string 	知识内容
}
