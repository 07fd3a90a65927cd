/*
 * Decides once whether up navigation is enabled and caches that answer for every later call.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;

public final class UpNavigationHelper {
    private boolean upEnabled;
    private boolean upResolved;

    public final boolean shouldUseHomeAsUp(Activity activity, String page_style) {
        boolean enabled = false;
        if (!this.upResolved) {
            // Up is enabled unless the style is none and no up target exists; a null style counts
            // as not none. Later calls ignore their arguments.
            if (!"none".equals(page_style) || NavigationUtils.getUpTarget(activity) != null) {
                enabled = true;
            }
            this.upEnabled = enabled;
            this.upResolved = true;
        }
        return this.upEnabled;
    }
}
