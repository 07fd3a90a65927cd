/*
 * Listens to one Animation and, once it ends, hides the view it was built with; start and repeat
 * events do nothing.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the banner when its slide ends.
 */
final class AnimationEndListener implements Animation.AnimationListener
{
    private final View view;

    AnimationEndListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the hidden banner no longer takes space in its parent
        // layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
