/*
 * Collected questions and their count; total is a number held as a string.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class CollectionQuestion {
    public String total = "";//	 int 	数量
    public List<QuestionInfo> question_list = new ArrayList<>();//		题目列表
}
