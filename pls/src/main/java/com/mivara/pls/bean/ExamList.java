/*
 * Exams of one category, split into available exams and finished exams that carry a score.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ExamList {
    public String categoryid = "";//	 int 	分类id
    public List<Exam_list> exam_list = new ArrayList<>();//		试卷列表
    public List<Finished_exam_list> finished_exam_list = new ArrayList<>();//		考试试卷列表
}
