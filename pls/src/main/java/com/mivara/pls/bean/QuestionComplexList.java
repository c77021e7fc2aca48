/*
 * Exam paper header like ExamQuestion (id, title, question count, time, total and pass scores),
 * but its questions are held as QuestionOfType entries.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class QuestionComplexList implements Serializable {

    public String examid = "";
    public String exam_title = "";
    public String question_num = "";
    public String exam_time = "";
    public String total_score = "";
    public String passs_core = "";
    public List<QuestionOfType> question_data = new ArrayList<>();

}
