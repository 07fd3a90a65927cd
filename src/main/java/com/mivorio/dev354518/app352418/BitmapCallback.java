/*
 * Receives a loaded bitmap; the delivery runnables call it on the loader's handler thread.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback
{
    void onBitmapLoaded(BitmapDrawable drawable);
}
