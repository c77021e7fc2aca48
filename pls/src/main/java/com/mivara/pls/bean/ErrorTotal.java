/*
 * Like ErrorQuestion, but its list holds the Serializable ErrorQuesionInfo items.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ErrorTotal {

    public String total = "";//	 int 	数量
    public List<ErrorQuesionInfo> question_list = new ArrayList<>();//		错题列表
}
