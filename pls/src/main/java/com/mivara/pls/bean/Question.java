/*
 * Today's practice set: record id eid, the planned and finished question counts as strings, and
 * the questions.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Question {
    public String eid = "";//协议，当天的练习记录id.(调试的）
    public String today_plan_num = "";//协议，当天总共的题目个数.(题目id数量)
    public String finished_num = "";//协议，用户当前已经完成的题目个数.(题目id数量)
    public List<QuestionInfo> question_list = new ArrayList<>();//	题目列表
}
