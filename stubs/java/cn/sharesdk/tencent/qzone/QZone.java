// Stand-in for the sharing SDK's QZone platform (the SDK is served by no registry as a jar).
// Sharing works as in the stand-in Platform: it completes at once through the listener.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
