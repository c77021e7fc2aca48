/*
 * Knowledge items with total, the count of knowledge ids, held as a string.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class KnowChildList {

    public String total = "";//	String	协议，总共的知识个数.(知识id数量)
    public List<KnowChildBean> knowledge_list = new ArrayList<>();//		知识列表
}
