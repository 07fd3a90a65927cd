/*
 * Finds the view with the given id under parentView, or null.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;

final class ViewLookup
{
    static View findView(View parentView, int id)
    {
        return parentView.findViewById(id);
    }
}
