package com.mivara.pls.bean;

@SuppressWarnings("all")
public class HotWorld {
    public String search_word = "";//	 string 	搜索词
    public String search_num = "";//	 int 	搜索次数
}
