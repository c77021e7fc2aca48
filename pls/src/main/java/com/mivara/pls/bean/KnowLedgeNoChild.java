package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class KnowLedgeNoChild implements Serializable {
    public String id = "";//	 int 	知识分类id
    public String title = "";//	 string 	知识标题
    public String title_english = "";//	 string 	知识英文标题
    public String img = "";//	 string 	图标
    public String img_small = "";//	 string 	图标（小图）
}
