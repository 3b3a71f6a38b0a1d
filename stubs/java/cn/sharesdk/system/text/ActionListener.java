// Stand-in for the sharing SDK's short-message ActionListener (the SDK is served by no registry as a jar).
package cn.sharesdk.system.text;

import java.util.HashMap;

public interface ActionListener {

	void onStart(HashMap result);

	void onError(Throwable error);

	void onComplete(HashMap result);
}
