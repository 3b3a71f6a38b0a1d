/*
 * Reports each request's outcome by reqId: a result on success, or a code and text on failure.
 */
package com.ixdera.api2.listener;

import com.ixdera.api3.ApiResult;

/**
 * 接口请求回调
 */
public interface ResponseListener {

	public void onSuccess(int reqId, ApiResult result);

	public void onFailure(int reqId, int code, String desc);

}
