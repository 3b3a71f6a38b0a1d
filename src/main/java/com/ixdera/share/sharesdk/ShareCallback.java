/*
 * Events a ShareDispatcher reports: a string resource id to show as a message, and a share's
 * cancel, error or completion.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ShareCallback {

	public void onShowMessage(int id);

	public void onCancel(Platform platform, int action);

	public void onError(Platform platform, int action, Throwable t);

	public void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
