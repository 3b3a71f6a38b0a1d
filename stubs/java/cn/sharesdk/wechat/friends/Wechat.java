// Stand-in for the sharing SDK's WeChat friends platform (the SDK is served by no registry as a jar).
// Sharing works as in the stand-in Platform: it completes at once through the listener.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** Valid when the WeChat client (com.tencent.mm) is installed, as the real platform checks. */
	@Override
	public boolean isValid() {
		return isClientInstalled("com.tencent.mm");
	}
}
