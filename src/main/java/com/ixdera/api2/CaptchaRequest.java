/*
 * Reads a captcha reply into a Captcha with its image data, display flag and verification type. It
 * reports the Captcha to a ResponseListener under the caller's request code. Non-zero codes and
 * parse exceptions are sent to onFailure.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Captcha;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends BaseRequest {


    private ResponseListener listener;
    private int requestCode;

    public CaptchaRequest(Context context, int requestCode,ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse rs) {
        if (rs.getCode() == 0) {
            try {
                ApiResult entity = toEntity(rs.getData());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, rs.getCode(), rs.getMessage());
        }
    }

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult rs = new ApiResult();
        if (!TextUtils.isEmpty(json)){
            JSONObject jo = new JSONObject(json);
            Captcha c = new Captcha();
            // imageData is stored exactly as sent, as a string; nothing here decodes it.
            c.setImageData(jo.getString("imageData"));
            // The isDisplay key is read with getInt, so the flag is stored as a number. A missing
            // key throws, and the reply fails with 10000.
            c.setDisplay(jo.getInt("isDisplay"));
            c.setVerifyType(jo.getInt("verifyType"));

            rs.setCaptcha(c);
        }
        return rs;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestCode,code,getErrorMessage(code));
    }
}
