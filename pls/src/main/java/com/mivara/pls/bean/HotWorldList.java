/*
 * List of search words together with their search counts.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class HotWorldList  {
    public List<HotWorld> hot_word_list = new ArrayList<>();
}
