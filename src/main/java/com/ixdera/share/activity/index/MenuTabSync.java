/*
 * Keeps the bottom radio buttons in step with the tab host when the sliding menu closes, but only
 * while the menu view still reports itself shown.
 */
package com.ixdera.share.activity.index;

import android.widget.RadioButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.unicom.vobao.R;

class MenuTabSync implements SlidingMenu.OnCloseListener {
	final TabActivity activity;
	
	MenuTabSync(TabActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClose() {
		if (activity.slidingMenu.getMenu().isShown()) {
			// Tabs 0, 1 and 2 check the radio button with the same number, and any other index
			// checks radio_button3. For example, tab 5 checks radio_button3.
			int index = activity.tabHost.getCurrentTab();
			if (index == 0) {
				((RadioButton) activity.findViewById(R.id.radio_button0)).setChecked(true);
			} else if (index == 1) {
				((RadioButton) activity.findViewById(R.id.radio_button1)).setChecked(true);
			} else if (index == 2) {
				((RadioButton)activity.findViewById(R.id.radio_button2)).setChecked(true);
			} else {
				((RadioButton)activity.findViewById(R.id.radio_button3)).setChecked(true);
			}
		}
	}
}
