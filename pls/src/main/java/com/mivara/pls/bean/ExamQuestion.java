package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ExamQuestion implements Serializable {
    public String examid = "";//	 int 	试卷id
    public String exam_title = "";//	 string 	试卷标题
    public String question_num = "";//	 int 	题目数量
    public String exam_time = "";//	 string 	考试时间
    public String total_score = "";//	 string 	总分
    public String passs_core = "";//	 string 	合格分数
    public List<QuestionInfo> question_list = new ArrayList<>();//			题目列表
}
