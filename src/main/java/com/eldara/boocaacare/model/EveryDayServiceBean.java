/*
 * Holds one Serializable row with two selection flags, both false on creation, plus comboName,
 * time and content strings; only the time getter adds logic, supplying a fallback when no time was
 * set.
 */
package com.eldara.boocaacare.model;

import com.eldara.boocaacare.util.date.CustomDateUtil;

import java.io.Serializable;

public class EveryDayServiceBean implements Serializable {
    private boolean isCheck = false;
    private boolean isConfirm = false;
    private String comboName;//产品名称
    private String time;//时间
    private String content;//内容

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getTime() {
        // Falls back to CustomDateUtil.getDateYmd() on each call without storing the result, so an
        // unset time is recomputed every read and setTime(null) restores the fallback.
        return time == null ? CustomDateUtil.getDateYmd() : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
