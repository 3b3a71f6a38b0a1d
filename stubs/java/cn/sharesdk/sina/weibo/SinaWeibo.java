// Stand-in for the sharing SDK's Sina Weibo platform (the SDK is served by no registry as a jar).
// Sharing works as in the stand-in Platform: it completes at once through the listener.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
