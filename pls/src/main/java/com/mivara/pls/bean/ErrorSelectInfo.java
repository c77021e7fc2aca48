package com.mivara.pls.bean;

@SuppressWarnings("all")
public class ErrorSelectInfo {
    public String id = "";//	 int 	知识分类id
    public String title = "";//	 string 	知识分类名称
    public String img = "";//	 string 	图标
    public String img_small = "";//	 string 	图标（小图）
    public String error_question_num = "";//	 int 	错误题目数量
}
