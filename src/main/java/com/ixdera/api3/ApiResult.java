/*
 * Holds an API response's code, pass flag, message, record total and JSON body; typed setters hand
 * their values to the inherited setData.
 */
package com.ixdera.api3;

import base.model.BaseModel;

import org.json.JSONObject;

/**
 * Plain holder; only json is public, other fields are package-private.
 */
public class ApiResult extends BaseModel {
    int code;
    boolean success; // 是否通过
    public JSONObject json;
    int total; // 总共记录条数
    String message; // 解释

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Alias of getTotal; setTotalCount writes that same total field.
     */
    public int getTotalCount() {
        return total;
    }

    public void setTotalCount(int totalCount) {
        this.total = totalCount;
    }

    /**
     * Each of these four setters forwards its argument unchanged to setData.
     */
    public void setCaptcha(Object captcha) {
        setData(captcha);
    }

    public void setAccount(Object account) {
        setData(account);
    }

    public void setAppInfo(Object appInfo) {
        setData(appInfo);
    }

    public void setInviteInfo(Object inviteInfo) {
        setData(inviteInfo);
    }
}
