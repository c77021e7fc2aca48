/*
 * Serializable wrong-answer question holding the text, type, correct and user answers, explanation
 * and options. It has the same fields as ErrorQuestionInfo, but only this class is Serializable.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ErrorQuesionInfo implements Serializable {
    public String id = "";//	题目id
    public String type = "";//	题目类型
    public String question = "";//	题目
    public String answer = "";//	答案
    public String user_answer = "";//	用户答案
    public String describe = "";//	答案解析
    public List<Option> opt_list = new ArrayList<>();//		选项列表

}
