/*
 * Settings for one dialog: description text, image resource id, button label and theme style, plus
 * four flags that choose whether the description, image, button and cancel control are shown.
 * Every flag starts true and the theme starts as R.style.dialog, so a fresh instance asks for all
 * parts in the default style and callers change only what differs.
 */
package com.mivara.pls.bean;

import com.mivara.pls.R;

public class DialogBean {
    private String desc = "";
    /**
     * Stays 0 until set; 0 is not a valid Android resource id.
     */
    private int img;
    private String buttonStr = "";
    private int themeResId = R.style.dialog;

    private boolean isShowDesc = true;
    private boolean isShowImg = true;
    private boolean isShowBtn = true;
    private boolean isShowCancel = true;

    public int getThemeResId() {
        return themeResId;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public boolean isShowDesc() {
        return isShowDesc;
    }

    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    public boolean isShowImg() {
        return isShowImg;
    }

    public void setShowImg(boolean showImg) {
        isShowImg = showImg;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    public boolean isShowCancel() {
        return isShowCancel;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }
}
