/*
 * Serializable record of one question with its text, option list, answer and description; strings
 * default to empty and the option list to an empty list.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionInfo implements Serializable {
    public String sid = "";
    public String id = "";  //试题id或者题库类型id
    public String type = "";
    public String question = "";
    public List<Option> opt_list = new ArrayList<>();
    public String answer = "";
    public String describe = "";
}
