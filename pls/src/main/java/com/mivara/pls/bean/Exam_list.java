package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class Exam_list implements Serializable{
    public String id = "";//	 int 	试卷id
    public String title = "";//	 string 	试卷标题
    public String exam_time = "";//	 string 	考试时长
    public String question_num = "";//	 int 	题目数量
    public String lock = "";//	 int 	锁定标志 （0表示未锁定，1表示锁定）
}
