/*
 * Popup ad hooks for create, resume and pause with the activity; each is empty, so calling them
 * does nothing.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;

/**
 * STAND-IN for the popup ad network, which is not rebuilt: it does nothing with the lifecycle
 * FallbackAdManager forwards to it.
 */
class PopupAdProvider
{
    void onCreate(Activity activity)
    {
    }

    void onResume(Activity activity)
    {
    }

    void onPause(Activity activity)
    {
    }
}
