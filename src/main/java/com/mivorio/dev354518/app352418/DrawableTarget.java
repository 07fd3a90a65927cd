/*
 * Receiver of a loaded drawable, called from the delivery runnables on the queue's handler thread.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;

public interface DrawableTarget
{
    void setDrawable(Drawable drawable);
}
