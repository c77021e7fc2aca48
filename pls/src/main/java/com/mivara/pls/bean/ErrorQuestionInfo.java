package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ErrorQuestionInfo {
    public String id = "";//	 int 	题目id
    public String type = "";//	 int 	题目类型 （1表示选择题，2表示填空题）
    public String question = "";//	 string 	题目
    public List<Option> opt_list = new ArrayList<>();//		选项列表
    public String answer = "";//	 string 	答案
    public String user_answer = "";//	 string 	用户答案
    public String describe = "";//	 string 	答案解析
}
