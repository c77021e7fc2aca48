/*
 * Serializable holder of six question groups, type1 through type6, each created as an empty
 * QuestionOfType so none starts null.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

public class QuestionData implements Serializable{
    public QuestionOfType type1 = new QuestionOfType();
    public QuestionOfType type2 = new QuestionOfType();
    public QuestionOfType type3 = new QuestionOfType();
    public QuestionOfType type4 = new QuestionOfType();
    public QuestionOfType type5 = new QuestionOfType();
    public QuestionOfType type6 = new QuestionOfType();
}
