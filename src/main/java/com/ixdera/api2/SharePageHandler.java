/*
 * Parses one page of shared content from a server reply for a ResponseListener. On result code 0
 * the data JSON gives paging figures, which are stored on the ApiResult. Its "elements" array
 * holds objects that become ShareItem entries in the result data. Other codes are forwarded to
 * onFailure as received, and a JSONException while parsing is reported as code 10000 through
 * onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ShareItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享内容分页列表
 */
public class SharePageHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public SharePageHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (JSONException e) {
                // Only JSONException is caught; other runtime exceptions from parsing or from
                // onSuccess propagate out of onResponse.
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
            JSONObject dataObj = new JSONObject(dataJson);

            // All four paging keys are required, and they are stored even when the list turns out
            // empty.
            result.setPageNo(dataObj.getInt("pageNo"));
            result.setPageSize(dataObj.getInt("pageSize"));
            result.setTotalCount(dataObj.getInt("totalCount"));
            result.setTotalPages(dataObj.getInt("totalPages"));

            // Unlike the other page parsers here, elements must be an actual JSON array value;
            // getJSONArray throws if the key is missing or holds a string.
            JSONArray data = dataObj.getJSONArray("elements");
            if (data != null) {
                int len = data.length();
                // An empty array leaves the result data unset, so the listener sees paging values
                // with no list.
                if(len > 0) {
                    List<ShareItem> items = new ArrayList<ShareItem>();
                    ShareItem item;
                    for (int i = 0; i < len; i++) {
                        item = new ShareItem();
                        JSONObject obj = data.getJSONObject(i);
                        item.setId(obj.getInt("id"));
                        item.setTitle(obj.getString("title"));
                        item.setContent(obj.getString("content"));
                        item.setImgPath(obj.getString("imgPath"));
                        item.setShareCount(obj.getInt("shareCount"));
                        items.add(item);
                    }
                    result.setData(items);
                }
            }
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
