/*
 * One answer choice with its display text and its option value.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class Option implements Serializable {

    public String text = "";//	 string 	题目选项文字
    public String value = "";//	 string 	题目选项值
}
