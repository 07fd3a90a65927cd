/*
 * Two calls meant in order: reset the index, then ask for the next fallback inside a parent view.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;

/**
 * Where a banner turns when it has nothing to show: FallbackAdManager's search for the next network.
 */
interface FallbackCallback
{
    void resetFallbackIndex();

    void requestNextFallback(View parentView);
}
