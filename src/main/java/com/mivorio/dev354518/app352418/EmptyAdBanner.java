/*
 * Banner that never shows: show returns false and createView returns null without touching the
 * activity, inflater or parent, so it can stand where a real banner is expected. Its lifecycle
 * hooks stay the inherited no-ops.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyAdBanner extends AdBanner
{
    @Override
    public final View createView(LayoutInflater inflater)
    {
        return null;
    }

    @Override
    protected final boolean canShow()
    {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup parentView, SlideDirection slideDirection)
    {
        return false;
    }

    @Override
    protected final boolean onViewInflated(View view)
    {
        return false;
    }

    @Override
    protected final int getLayoutId()
    {
        return 0;
    }
}
