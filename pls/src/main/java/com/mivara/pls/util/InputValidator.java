/*
 * Static checks for a phone, a password and a verification code. Each check method tests for
 * emptiness first, and the remaining methods only forward to them.
 */
package com.mivara.pls.util;

import android.text.TextUtils;

/**
 * 输入检查：返回错误提示，输入合格时返回 ""。
 */
public class InputValidator {

    public static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }
        // matches must cover the whole string: a 1 followed by exactly ten digits, 11 characters
        // in all, so 1370000 fails.
        if (!phone.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        return "";
    }

    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 do not.
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度为6-16位";
        }
        return "";
    }

    public static String checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "请输入验证码";
        }
        return "";
    }

    public static String checkPwd(String password) {
        return checkPassword(password);
    }

    public static String validatePhone(String phone) {
        return checkPhone(phone);
    }

    public static String validatePassword(String password) {
        return checkPassword(password);
    }

    public static String validateCode(String code) {
        return checkVerifyCode(code);
    }
}
