/*
 * Tests the goods order screen: the delivery date's default and limits against the server date
 * held in the session, the city and county spinners that load outlets, the checks made before an
 * order is posted, and the success page that follows. The date is set in the session before each
 * test, and the date picker's checks are measured from it. A city choice loads its counties, and a
 * county choice loads its outlets; waitFor keeps moving the looper in 100 ms steps because
 * spinners report their choice on layout.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixdera.Screens;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderActivityTest extends GoodsTestBase {

	/**
	 * The default delivery date shown is the day after this server date.
	 */
	@Before
	public void serverDate() {
		// the server's date, as the requests before this screen leave it
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setSysDate("2026-12-14 12:00:00");
	}

	/**
	 * Opens the order screen with only the goodsId extra.
	 */
	private static GoodsOrderActivity open(int goodsId) {
		return Robolectric.buildActivity(GoodsOrderActivity.class,
				new Intent("activity.vobao.goodsorderactivity").putExtra("goodsId", goodsId)).setup().get();
	}

	/** Waits while the screen lays out (a spinner tells its choice on layout) and the server answers. */
	private static void waitFor(final Callable<Boolean> condition) {
		Screens.idleUntil(() -> {
			// Each check first runs 100 ms of looper time, so posted layout and delayed callbacks
			// happen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	/**
	 * Picks a city and then, once its counties are on screen, a county, as a user would (the
	 * spinners' own setSelection(int, boolean): the shadow of setSelection(int) tells the listener
	 * once more).
	 */
	private static void pick(final GoodsOrderActivity screen, int city, final int county) {
		((Spinner) screen.findViewById(R.id.city_view)).setSelection(city, false);
		// More than one county and a finished layout mean the county list is ready, so the next
		// choice is reported only once.
		waitFor(() -> screen.countySpinner.getAdapter() != null && screen.countySpinner.getAdapter().getCount() > 1
				&& !screen.countySpinner.isLayoutRequested());
		// With the boolean version the choice is reported once, not twice.
		screen.countySpinner.setSelection(county, false);
	}

	private static String pickDate(GoodsOrderActivity screen, int year, int month, int day) {
		// Clearing toasts first makes the return value this pick's toast, or null when the date is
		// accepted.
		ShadowToast.reset();
		screen.findViewById(R.id.order_date_view).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 11 is shown as 12 in the date text.
		dialog.updateDate(year, month, day);
		// The date is checked only when confirmed with the positive button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void orderAtAnOutletOfTheChosenCountyOpensTheSuccessPage() {
		final GoodsOrderActivity screen = open(301);
		// The default date text is one day after the server date.
		assertEquals("2026-12-15", text(screen, R.id.order_date_view));
		assertEquals("186****5678", text(screen, R.id.mobile_view));
		assertEquals("北京市", ((Spinner) screen.findViewById(R.id.city_view)).getAdapter().getItem(1));
		// City 1, county 2: the county's outlets load once it is chosen.
		pick(screen, 1, 2);
		assertEquals("西城区", screen.countySpinner.getAdapter().getItem(2));
		final ListView outlets = (ListView) screen.findViewById(R.id.outlets_list);
		waitFor(() -> outlets.getAdapter() != null && outlets.getAdapter().getCount() == 2);
		// The outlet request carries the chosen county's region id as resgionId.
		assertEquals(110102, StubServer.last("WoOutletsList").optInt("resgionId"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.outlets_layout).getVisibility());
		// The second outlet has id 502.
		outlets.performItemClick(null, 1, 1);
		pickDate(screen, 2026, 11, 20);
		screen.findViewById(R.id.goods_order_btn).performClick();

		Intent succ = Screens.nextStarted(screen);
		assertEquals("activity.vobao.goodsordersuccactivity", succ.getAction());
		assertEquals(502, StubServer.last("WoOrderPost").optInt("outletsId"));
		assertEquals("王府井营业厅", StubServer.last("WoOrderPost").optString("outletsName"));
		assertEquals(301, StubServer.last("WoOrderPost").optInt("goodsId"));
		// receiveTime is the date picked, in the same text form the screen shows.
		assertEquals("2026-12-20", StubServer.last("WoOrderPost").optString("receiveTime"));
		// The order screen finishes once it opens the success page.
		assertTrue(screen.isFinishing());

		// The success page is built from the intent the order screen started.
		GoodsOrderSuccActivity done = Robolectric.buildActivity(GoodsOrderSuccActivity.class, succ).setup().get();
		assertEquals("2026-12-20", text(done, R.id.order_date_view));
		done.findViewById(R.id.my_order).performClick();
		assertEquals("activity.vobao.myorderlistactivity", Screens.nextStarted(done).getAction());
		assertTrue(done.isFinishing());
	}

	@Test
	public void deliveryDateMustBeWithinThirtyDaysOfTheServerDate() {
		GoodsOrderActivity screen = open(301);
		// The day before the server date is refused, and the shown date keeps its default.
		assertEquals("提货日期必须大于当前日期", pickDate(screen, 2026, 11, 13));
		// 31 days after the server date is refused, while 30 days is accepted below.
		assertEquals("提货日期必须在30天内!", pickDate(screen, 2027, 0, 14));
		// Refused picks leave the default date in place.
		assertEquals("2026-12-15", text(screen, R.id.order_date_view));
		pickDate(screen, 2027, 0, 13);
		assertEquals("2027-01-13", text(screen, R.id.order_date_view));
		// The server date itself is accepted; only earlier days fail the first check.
		pickDate(screen, 2026, 11, 14);
		assertEquals("2026-12-14", text(screen, R.id.order_date_view));
	}

	@Test
	public void orderNeedsGoodsAndAChosenOutletOfTheCurrentCity() {
		// Goods id 0 cannot be ordered, and the order button only toasts a failure.
		GoodsOrderActivity none = open(0);
		none.findViewById(R.id.goods_order_btn).performClick();
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());

		final GoodsOrderActivity screen = open(301);
		// With no outlets loaded, the order asks for an outlet first.
		screen.findViewById(R.id.goods_order_btn).performClick();
		assertEquals("请选择提货营业厅", ShadowToast.getTextOfLatestToast());
		pick(screen, 1, 1);
		final ListView outlets = (ListView) screen.findViewById(R.id.outlets_list);
		waitFor(() -> outlets.getAdapter() != null && outlets.getAdapter().getCount() == 2);
		// Outlets are listed but none is chosen, which gives a different message.
		screen.findViewById(R.id.goods_order_btn).performClick();
		assertEquals("未选择营业厅", ShadowToast.getTextOfLatestToast());

		((Spinner) screen.findViewById(R.id.city_view)).setSelection(2, false);
		// Changing city hides the outlets of the old county and loads the new city's counties.
		waitFor(() -> screen.findViewById(R.id.outlets_layout).getVisibility() == View.GONE
				&& !screen.countySpinner.isLayoutRequested());
		// The county list now holds the new city's counties.
		assertEquals("越秀区", screen.countySpinner.getAdapter().getItem(1));
		screen.findViewById(R.id.goods_order_btn).performClick();
		assertEquals("请选择提货营业厅", ShadowToast.getTextOfLatestToast());

		// An empty outlet list for a county.
		StubServer.answers.put("WoOutletsList", "{\"data\": {\"outletsList\": []}}");
		ShadowToast.reset();
		// Choosing a county with no outlets toasts that the area has none.
		screen.countySpinner.setSelection(2, false);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该地区还没有运营商哦~", ShadowToast.getTextOfLatestToast());
	}
}
