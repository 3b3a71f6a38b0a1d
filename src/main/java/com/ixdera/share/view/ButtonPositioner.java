/*
 * Contract for measuring a button and turning an anchor point into its position.
 */
package com.ixdera.share.view;

public interface ButtonPositioner {
    void measure();

    void computePosition(int direction, int x, int y, int[] position);
}
