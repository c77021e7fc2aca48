/*
 * Wrong-question counts for each knowledge category, plus one all_train entry of the same shape.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ErrorSelect {
    public String total = "";//	数量
    public List<ErrorSelectInfo> know_list = new ArrayList<>();
    public ErrorSelectInfo all_train = new ErrorSelectInfo();
}
