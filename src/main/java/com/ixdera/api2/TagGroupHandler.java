/*
 * Parses one tag group and its tags from a server reply for a ResponseListener. On result code 0
 * the data JSON gives the group's tagId and tagName. It also holds a "tagList" array whose objects
 * become Tag entries on the TagGroup, which is then the result data. Other codes go to onFailure
 * with the server's code and message, and a JSONException becomes code 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Tag;
import com.ixdera.api2.model.TagGroup;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签组及其标签列表
 */
public class TagGroupHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public TagGroupHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response.getCode() == 0) {
            try {
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (JSONException e) {
                // Only JSONException is caught; any other exception from parsing or from onSuccess
                // propagates out of onResponse.
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    private ApiResult toEntity(String dataJson) throws JSONException {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(dataJson)) {
            TagGroup data = new TagGroup();
            JSONObject dataObj = new JSONObject(dataJson);
            data.setTagId(dataObj.getInt("tagId"));
            data.setTagName(dataObj.getString("tagName"));
            // tagList is read as text and parsed again, so the key is required and must hold JSON
            // array text.
            String tagListJson = dataObj.getString("tagList");
            if(!TextUtils.isEmpty(tagListJson)) {
                JSONArray tagList = new JSONArray(tagListJson);
                if (tagList != null) {
                    int len = tagList.length();
                    if(len > 0) {
                        List<Tag> items = new ArrayList<Tag>();
                        Tag item;
                        for (int i = 0; i < len; i++) {
                            item = new Tag();
                            JSONObject obj = tagList.getJSONObject(i);
                            item.setId(obj.getInt("id"));
                            item.setTagName(obj.getString("tagName"));
                            items.add(item);
                        }
                        data.setTagList(items);
                    }
                }
            }
            // The group is attached even when its tag list is empty, so the listener still gets
            // tagId and tagName, with the TagGroup's list left unset.
            result.setData(data);
        }
        return result;
    }


    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
