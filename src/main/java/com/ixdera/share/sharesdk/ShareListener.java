/*
 * Declares the two result callbacks a share reports through.
 */
package com.ixdera.share.sharesdk;

/**
 * 分享结果回调，由 ShareManager 通知发起分享的页面
 */
public interface ShareListener {

	public void onShareSuccess(int shareType, int status);

	public void onShareFailed(int shareType);
}
