/*
 * The start command of the README: starts the stand-in server, launches
 * WelcomeActivity under Robolectric as the launcher would, follows each screen
 * the app opens, and prints its name and the texts it shows. With
 * -Dvobao.login=true a stored session (as a login leaves it) comes first.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.share.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		System.out.println("server: " + StubServer.start());
		if (Boolean.getBoolean("vobao.login")) {
			Screens.storeSession();
		}
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int i = 0; i < 3 && screen != null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			System.out.println("screen: " + screen.getClass().getName());
			print(screen.getWindow().getDecorView(), "  ");
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : open(screen, next);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Activity from, Intent intent) throws Exception {
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			System.out.println("no screen for " + intent);
			return null;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
