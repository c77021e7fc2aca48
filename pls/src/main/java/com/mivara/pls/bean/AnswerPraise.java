/*
 * Pairs a bubble id with its answer's praise count and state.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class AnswerPraise implements Serializable {
    public String id = "";//    气泡id
    public AnswerBean answer = new AnswerBean();//答案对象

}
