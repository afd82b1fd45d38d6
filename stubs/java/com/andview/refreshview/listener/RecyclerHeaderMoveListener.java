/*
 * Stand-in for XRefreshView's RecyclerHeaderMoveListener (com.andview:xrefreshview), written for
 * this project because no registry here serves it. The project's pull-to-refresh list
 * (XRefreshRecycleView) calls it whenever its refresh header moves.
 */
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {
    /**
     * @param headerMovePercent how far the header is pulled, as a fraction of the distance that
     *                          starts a refresh (1.0 = far enough)
     * @param offsetY           the header's current height in pixels, by which the list is pushed
     *                          down
     */
    void onHeaderMove(double headerMovePercent, int offsetY);
}
