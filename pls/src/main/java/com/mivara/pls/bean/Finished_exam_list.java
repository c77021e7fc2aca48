package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class Finished_exam_list implements Serializable{
    public String id = "";//	 int 	试卷id
    public String title = "";//	 string 	试卷标题
    public String exam_time = "";//	 string 	考试时长
    public String question_num = "";//	 int 	题目数量
    public String score = "";//	 string 	考试分数
    public String exam_history_id = "";//	 int 	考试记录id
}
