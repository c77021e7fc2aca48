/*
 * Training summary with several counts held as strings, per-day recent answer counts, plan and
 * clock lists that start empty, and today's finished and planned counts as ints defaulting to
 * zero.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class Train {
    public String new_message_num = "";
    public String clock_num = "";
    public String answer_question_num = "";
    public String error_num = "";
    public List<RecentAnswer> recent_answer_list = new ArrayList<>();
    public List<String> plan_list = new ArrayList<>();
    public List<String> clock_list = new ArrayList<>();
    public int today_finished_num;
    public int today_plan_num;
}
