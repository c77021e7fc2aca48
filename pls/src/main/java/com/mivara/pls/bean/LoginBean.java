/*
 * Serializable holder of the same login fields as Login, including token and phone. Its fields
 * start null, so code that reads them must check for null before use.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

public class LoginBean implements Serializable{
    public String token;
    public String userid;
    public String username;
    public String email;
    public String photo;
    public String truename;
    public String type;
    public String nickname;
    public String sex;
    public String school;
    public String grade;
    public String target_college;
    public String area;
    public String areaid;
    public String area2;
    public String areaid2;
    public String phone;
}
