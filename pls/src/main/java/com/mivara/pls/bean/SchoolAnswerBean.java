/*
 * Plain holder of a question's type, count, description, identifiers and text, each defaulting to
 * zero or empty.
 */
package com.mivara.pls.bean;

public class SchoolAnswerBean{
    public int typeid = 0;
    public int number = 0;
    public String describe = "";
    public int type = 0;
    public int sid = 0;
    public int id = 0;
    public String question = "";
}
