/*
 * Pairs a day value with the number of answers for that day.
 */
package com.mivara.pls.bean;

public class RecentAnswer {
    public int day = 0;
    public int answer_num = 0;
}
