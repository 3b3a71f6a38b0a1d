/*
 * Places a button at an anchor point, shifted left by its width plus the shared gap unless
 * direction is 1. measure() must run before computePosition.
 */
package com.ixdera.share.view;

import android.widget.Button;

public class ButtonPositionerImpl implements ButtonPositioner {
    private Button button;
    private int buttonWidth;

    public ButtonPositionerImpl(Button button) {
        this.button = button;
    }

    @Override
    public void computePosition(int direction, int x, int y, int[] position) {
        position[0] = x;
        position[1] = y;
        if (direction != 1) {
            // For example, x = 300, a measured width of 80 and a gap of 10 give 210.
            position[0] = x - this.buttonWidth;
        }
    }

    @Override
    public void measure() {
        // Until this runs, buttonWidth is 0 and no shift is applied.
        this.buttonWidth = this.button.getMeasuredWidth() + ButtonSpacing.gap;
    }
}
