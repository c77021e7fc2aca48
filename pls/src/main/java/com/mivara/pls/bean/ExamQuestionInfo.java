package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class ExamQuestionInfo implements Serializable {
    public String  id ="";//	int	题目id
    public String  is_right ="";//	int	是否回答正确（1表示正确，0表示错误）
    public String  answer ="";//	string	正确答案
    public String  hand_answer ="";//	string	用户提交的答案
}
