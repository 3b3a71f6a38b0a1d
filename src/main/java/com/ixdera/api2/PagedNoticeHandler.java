/*
 * Parses one page of notices into paging numbers and NoticeItem entries with image path, title and
 * content. onResponse sends code-0 data through toEntity to onSuccess and other codes to onFailure
 * with the reply message. Any exception raised while parsing or inside onSuccess goes to
 * onCodeError(10000), giving one callback per reply tagged with requestId.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.NoticeItem;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:分页公告列表
 */
public class PagedNoticeHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public PagedNoticeHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }


    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                // The listener receives the page numbers even when the list is absent.
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }

        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    private ApiResult toEntity(String data) throws JSONException {
        ApiResult result = new ApiResult();
        // Null or empty data gives an ApiResult with nothing set.
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = new JSONObject(data);
            result.setPageNo(obj.getInt("pageNo"));
            result.setPageSize(obj.getInt("pageSize"));
            result.setTotalCount(obj.getInt("totalCount"));
            result.setTotalPages(obj.getInt("totalPages"));
            // The elements value is parsed again from text. An empty string returns the paging
            // values without a list, and a missing key throws.
            String elementsValue = obj.getString("elements");

            if (TextUtils.isEmpty(elementsValue)) {
                return result;
            }
            JSONArray elementsArray = new JSONArray(elementsValue);
            // An empty array also leaves the list unset.
            if (elementsArray != null && elementsArray.length() > 0) {
                List<NoticeItem> items = new ArrayList<NoticeItem>();
                for (int i = 0, size = elementsArray.length(); i < size; i++) {
                    NoticeItem noticeItem = new NoticeItem();
                    // A non-object element fails this cast. Every object needs imgPath, title and
                    // content, or the whole page fails with code 10000.
                    JSONObject itemObj = (JSONObject) elementsArray.opt(i);
                    noticeItem.setImgPath(itemObj.getString("imgPath"));
                    noticeItem.setTitle(itemObj.getString("title"));
                    noticeItem.setContent(itemObj.getString("content"));
                    items.add(noticeItem);
                }
                result.setList(items);
            }
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
