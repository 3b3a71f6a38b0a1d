/*
 * Checks social account binding on the screen the profile's binding entry opens. A weibo platform
 * that already holds a nickname binds on click and shows that nickname. A failed or cancelled
 * authorization only toasts and sends no bind request. A refused bind toasts the server's message
 * and leaves qzone unauthorized and unbound. Bind requests are read back from StubServer under the
 * SnsBindPost command, where accountType tells which platform's row sent them.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import stub.StubServer;

public class SnsBindActivityTest extends LeftScreens {

	/** The binding screen as the profile's binding entry opens it. */
	private SnsBindActivity open() {
		PersonInfoActivity info = open(PersonInfoActivity.class, new Intent("activity.vobao.personInfoActivity"));
		info.findViewById(R.id.sns_txt).performClick();
		// The screen is reached through the profile's sns entry, so it gets exactly the intent the
		// app starts rather than one built by hand.
		return open(SnsBindActivity.class, shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void anAuthorizedWeiboAccountIsBoundWithItsNickname() {
		// The nickname stored in the weibo platform's db is the one both the bind request and the
		// screen must show.
		ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), SinaWeibo.NAME).getDb().put("nickname", "微博小沃");
		final SnsBindActivity screen = open();
		assertEquals("未绑定", text(screen, R.id.sina_bd_state_view));
		screen.findViewById(R.id.sina_layout).performClick();
		assertEquals("绑定成功", Screens.nextToast());
		// The weibo row sends accountType 1; the qzone row below sends 10.
		assertEquals(1, StubServer.last("SnsBindPost").optInt("accountType"));
		assertEquals("微博小沃", StubServer.last("SnsBindPost").optString("nickName"));
		assertEquals("已绑定", text(screen, R.id.sina_bd_state_view));
		assertEquals("微博小沃", text(screen, R.id.sina_nikename_view));
		// Binding weibo must leave the other platforms' rows as unbound.
		assertEquals("未绑定", text(screen, R.id.renren_bd_state_view));
	}

	@Test
	public void aFailedOrCancelledAuthorizationBindsNothing() {
		SnsBindActivity screen = open();
		Platform renren = ShareSDK.getPlatform(screen, Renren.NAME);
		// Bind requests sent so far form a baseline, so the final assert proves neither callback
		// added one.
		int sent = sent("SnsBindPost");
		new SnsBindActionListener(screen).onError(renren, Platform.ACTION_AUTHORIZING, new IllegalStateException());
		// onError's toast is only readable after the main looper runs, while onCancel's is
		// readable at once, as the two asserts rely on.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
		new SnsBindActionListener(screen).onCancel(renren, Platform.ACTION_AUTHORIZING);
		assertEquals("取消绑定", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, sent("SnsBindPost"));
	}

	@Test
	public void aRefusedBindShowsTheServersMessage() {
		StubServer.answers.put("SnsBindPost", "{\"respCode\": 2401, \"respDesc\": \"该账号已绑定其他用户\"}");
		SnsBindActivity screen = open();
		screen.findViewById(R.id.qzone_layout).performClick();
		assertEquals("该账号已绑定其他用户", Screens.nextToast());
		assertEquals(10, StubServer.last("SnsBindPost").optInt("accountType"));
		// The refused bind must leave the qzone platform without a valid authorization, so the row
		// still reads as unbound.
		assertEquals(false, ShareSDK.getPlatform(screen, QZone.NAME).isValid());
		assertEquals("未绑定", text(screen, R.id.qzone_bd_state_view));
	}
}
