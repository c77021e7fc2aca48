/*
 * Exam submission result: right and total counts, the score and each question's answers, with the
 * numbers held as strings.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ExamHand implements Serializable{
    public String right_num = "";//	 int 	正确数量
    public String question_num = "";//	int 	总题目数量
    public String exam_score = "";//	string 	考试得分
    public List<ExamQuestionInfo> question_list = new ArrayList<>();//	题目列表
}
