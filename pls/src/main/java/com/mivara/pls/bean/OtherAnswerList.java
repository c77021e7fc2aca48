/*
 * Holds the other users' answers in a concrete ArrayList.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("all")
public class OtherAnswerList implements Serializable {
    public ArrayList<OtherAnswer> other_answer_list = new ArrayList<>();
}
