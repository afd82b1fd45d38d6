/*
 * Asked by a SliderImageViewBase to fill the image view of one slide.
 */
package com.zenbefen.android.factory.views.comp.slider;

public interface LoadImageCallback {
    void loadImage(int position, SliderImageViewItem imageView);
}
