// Stand-in for the sharing SDK's Renren platform (the SDK is served by no registry as a jar).
// Sharing works as in the stand-in Platform: it completes at once through the listener.
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
