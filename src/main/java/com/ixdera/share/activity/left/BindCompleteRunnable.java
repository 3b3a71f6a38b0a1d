/*
 * Runs on the binding screen's handler after an authorisation succeeds. It reads the nickname from
 * the platform's stored data and passes it to bindAccount with a code chosen by platform name: 1
 * for Sina Weibo, 6 for Renren and 10 for QZone. Any other platform binds nothing.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

class BindCompleteRunnable implements Runnable {

	final SnsBindActionListener listener;

	private final Platform platform;

	BindCompleteRunnable(SnsBindActionListener listener, Platform platform) {
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void run() {
		String name = platform.getDb().get("nickname");
		if (SinaWeibo.NAME.equals(platform.getName())) {
			listener.activity.bindAccount(name, 1);
		}
		if (Renren.NAME.equals(platform.getName())) {
			listener.activity.bindAccount(name, 6);
		}
		if (QZone.NAME.equals(platform.getName())) {
			listener.activity.bindAccount(name, 10);
		}
	}
}
