/*
 * Tests the invite-code screen. It checks that a typed code is sent as FriendInvitedPost and
 * closes the screen, that an empty field sends nothing, that a refused code keeps the screen and
 * the text, and that sharing starts the share dialog with its source code.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class InviteCodeActivityTest extends LeftScreens {

	private InviteCodeActivity open() {
		return open(InviteCodeActivity.class, new Intent("activity.vobao.invitecodeactivity"));
	}

	@Test
	public void aFriendsCodeIsSentAndTheScreenCloses() {
		InviteCodeActivity screen = open();
		((EditText) screen.findViewById(R.id.code_view)).setText("B3X9Z1");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("处理成功", Screens.nextToast());
		assertEquals("B3X9Z1", StubServer.last("FriendInvitedPost").optString("inviteCode"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyOrRefusedCodeKeepsTheScreen() {
		InviteCodeActivity screen = open();
		// Counting before and after the click shows that an empty field sends no request.
		int sent = sent("FriendInvitedPost");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入好友的邀请码", Screens.nextToast());
		assertEquals(sent, sent("FriendInvitedPost"));

		ShadowToast.reset();
		// A non-zero respCode shows the server's respDesc as it is, and the screen stays open with
		// the code still in the field.
		StubServer.answers.put("FriendInvitedPost", "{\"respCode\": 2101, \"respDesc\": \"邀请码不存在\"}");
		((EditText) screen.findViewById(R.id.code_view)).setText("ZZZZZZ");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("邀请码不存在", Screens.nextToast());
		assertFalse(screen.isFinishing());
		assertEquals("ZZZZZZ", ((EditText) screen.findViewById(R.id.code_view)).getText().toString());
	}

	@Test
	public void shareOpensTheShareDialogForTheInvitation() {
		InviteCodeActivity screen = open();
		screen.findViewById(R.id.share_invite_btn).performClick();
		Intent share = Screens.nextStarted(screen);
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		// The share dialog is told the invitation's sourceCode, 208.
		assertEquals(208, share.getIntExtra("sourceCode", 0));
	}
}
