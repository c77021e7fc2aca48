package com.mivara.pls.bean;

@SuppressWarnings("all")
public class CheckCode {
    public String phone = "";//	手机号
    public String check_code = "";//	验证码
    public String result = "";//	结果 （1表示成功，0表示失败）
}
