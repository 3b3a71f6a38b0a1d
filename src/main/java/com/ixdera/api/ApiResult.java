package com.ixdera.api;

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
}
