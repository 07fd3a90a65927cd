/*
 * Holds one check on an activity's state, read before a view animation is started.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;

final class ActivityChecks
{
    /**
     * A banner's slide is scheduled only while its activity is not finishing.
     */
    static boolean isAnimationAllowed(Activity activity)
    {
        return !activity.isFinishing();
    }
}
