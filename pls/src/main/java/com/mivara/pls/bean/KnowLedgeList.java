/*
 * Top-level knowledge categories, each carrying its own children list.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class KnowLedgeList  {
    public List<KnowLedge> know_list = new ArrayList<>();
}
