/*
 * Told when a video player has played its video to the end.
 */
package com.zenbefen.android.factory.player;

public interface OnCompletionListener {
    void onComplement();
}
