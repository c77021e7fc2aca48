package com.mivara.pls.bean;

@SuppressWarnings("all")
public class Exam_category  {
    public String category_id = "";//	 int 	分类id
    public String title = "";//	 string 	分类名称
    public String img = "";//	 string 	分类图片
    public String img_click= "";//	 string 	分类选中图片


}
