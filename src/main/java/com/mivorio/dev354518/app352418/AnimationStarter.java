/*
 * Runnable that AdBanner.show posts with a delay; when it runs, it starts a slide animation on the
 * banner view. The view is held through a WeakReference, so a queued post does not keep it in
 * memory.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        View view = viewRef.get();
        // Animating a gone or collected view is skipped.
        if(view == null || animation == null || view.getVisibility() == View.GONE)
        {
            return;
        }
        view.startAnimation(animation);
    }
}
