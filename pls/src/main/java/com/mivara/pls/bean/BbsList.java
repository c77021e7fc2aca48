/*
 * Groups bubble comment entries under the qid value.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BbsList {
    public String qid = "";
    public List<Bbs_list> bbs_list = new ArrayList<>();
}
