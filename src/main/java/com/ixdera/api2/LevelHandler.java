/*
 * Parses the current and next score thresholds into a LevelInfo and passes it, wrapped in an
 * ApiResult, to the listener with the stored requestCode. Code 0 bodies go through toEntity, and
 * other codes go straight to onFailure with the server's message. A JSONException during parsing
 * becomes code 10000 via onCodeError, which fetches the text from getErrorMessage.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.LevelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分/我的等级
 */
public class LevelHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public LevelHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only JSONException is caught. Any other exception, including one thrown by onSuccess,
        // leaves onResponse instead of becoming code 10000.
        if (response.getCode() == 0) {
            try {
                ApiResult result = toEntity(response.getBody());
                listener.onSuccess(requestCode, result);
            } catch (JSONException e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }

    private ApiResult toEntity(String str) throws JSONException {
        ApiResult pageResponse = new ApiResult();
        // An empty or null body gives onSuccess an ApiResult with no LevelInfo, so callers must
        // handle missing data as well as failure.
        if (TextUtils.isEmpty(str)) {
            return pageResponse;
        }
        JSONObject jsonObject = new JSONObject(str);
        LevelInfo levelInfo = new LevelInfo();
        // Both scores are required, and getInt also accepts numeric text such as "120".
        levelInfo.setCurrScore(jsonObject.getInt("currScore"));
        levelInfo.setNextScore(jsonObject.getInt("nextScore"));
        pageResponse.setData(levelInfo);
        return pageResponse;
    }
}
