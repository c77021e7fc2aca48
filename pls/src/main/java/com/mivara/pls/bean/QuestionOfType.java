/*
 * Serializable group of questions for one type, with a count, a score starting at -1, and its
 * question list.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionOfType implements Serializable{
    public int typeid = 0;
    public int number = 0;
    public int score = -1;
    public String describe = "";
    public List<QuestionInfo> question_list = new ArrayList<>();
}
