/*
 * Wrong-question list of ErrorQuestionInfo items, with the total count held as a string.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ErrorQuestion {
    public String total = "";//	 int 	数量
    public List<ErrorQuestionInfo> question_list = new ArrayList<>();//		错题列表
}
