/*
 * Parses one app-version record from a successful reply and delivers it to the listener inside an
 * ApiResult, under the stored requestId. A non-zero reply code is forwarded to onFailure
 * unchanged. A JSONException during parsing is reported through onCodeError as code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public AppVersionRequest(Context context, int reqId,
			ResponseListener respListener) {
		super(context);
		this.requestId = reqId;
		this.listener = respListener;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if(response.getCode() == 0)
		{
			try {
				ApiResult apiResult = toEntity(response.getData());
				listener.onSuccess(requestId, apiResult);
			} catch (JSONException e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestId, response.getCode(), response.getMessage());
		}
	}

	/**
	 * An empty or null body yields an ApiResult with no data rather than null. All six keys are
	 * required, since getInt and getString throw JSONException when one is missing.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult apiResult = new ApiResult();
		if(!TextUtils.isEmpty(jsonString))
		{
			JSONObject jsonObj = new JSONObject(jsonString);
			AppVersion appVersion = new AppVersion();
			appVersion.setVersionCode(jsonObj.getInt("versionCode"));
			appVersion.setIsForce(jsonObj.getInt("isForce"));
			appVersion.setDownPath(jsonObj.getString("downPath"));
			appVersion.setVersionName(jsonObj.getString("versionName"));
			appVersion.setVersionText(jsonObj.getString("versionText"));
			appVersion.setDownSizeStr(jsonObj.getString("downSizeStr"));
			apiResult.setData(appVersion);
		}
		return apiResult;
	}
	
	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}

}
