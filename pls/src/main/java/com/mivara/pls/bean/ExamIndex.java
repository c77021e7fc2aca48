/*
 * Exam home data: exam count, error count, correct rate, the user and the exam categories.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ExamIndex {
    public String exam_num = "";//	 int 	考试次数
    public String error_num = "";//	 int 	错题个数
    public String correct_rate = "";//	 int 	正确率
    public User user = new User();
    public List<Exam_category> exam_category = new ArrayList<>();
}
