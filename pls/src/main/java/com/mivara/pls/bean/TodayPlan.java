/*
 * Holds today's plan count as a string, empty by default.
 */
package com.mivara.pls.bean;

public class TodayPlan {
    public String today_plan_num = "";
}
