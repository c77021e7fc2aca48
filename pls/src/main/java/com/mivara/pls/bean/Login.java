/*
 * Logged-in user's token and profile: names, contact details, school, grade, target college and
 * two area id and name pairs. Every field defaults to empty, unlike LoginBean, whose fields
 * default to null.
 */
package com.mivara.pls.bean;

@SuppressWarnings("all")
public class Login {
    public String token = "";
    public String userid = "";
    public String username = "";
    public String email = "";
    public String photo = "";
    public String truename = "";
    public String type = "";
    public String nickname = "";
    public String sex = "";
    public String school = "";
    public String grade = "";
    public String target_college = "";
    public String areaid = "";
    public String area = "";
    public String areaid2 = "";
    public String area2 = "";
    public String phone = "";

}
