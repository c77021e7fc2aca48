/*
 * Collected knowledge items with their total count held as a string.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class CollectionKnow  {

    public String total = "";
    public List<KnowChildBean> knowledge_list = new ArrayList<>();
}
