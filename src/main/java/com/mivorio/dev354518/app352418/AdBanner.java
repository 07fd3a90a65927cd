/*
 * Base for a banner that inflates its own layout and may later slide itself out of view. show gets
 * an inflater from the activity. createView inflates getLayoutId() only when canShow() allows it
 * and passes the view to onViewInflated. show then adds the view to the parent and, for UP or
 * DOWN, schedules a slide animation. fallbackEnabled and fallbackListener are set from outside, as
 * FallbackAdManager.requestNextFallback does.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AdBanner
{
    boolean fallbackEnabled = false;
    FallbackCallback fallbackListener;

    public View createView(LayoutInflater inflater)
    {
        int layoutId = getLayoutId();
        View banner;
        // Returns null without inflating when the subclass declines or no inflater is given; show
        // treats null as failure.
        if(!canShow() || inflater == null)
        {
            banner = null;
        }
        else
        {
            // Inflating with a null root leaves the view without layout params; addView in show
            // later gives it the parent's defaults.
            banner = inflater.inflate(layoutId, null);
            if(banner != null)
            {
                // The boolean from onViewInflated is ignored; the view is returned either way.
                onViewInflated(banner);
            }
        }
        return banner;
    }

    protected void onCreate(Activity activity)
    {
    }

    protected abstract boolean canShow();

    protected abstract boolean onViewInflated(View view);

    protected abstract int getLayoutId();

    public boolean show(Activity activity, ViewGroup parentView, SlideDirection slideDirection)
    {
        boolean success = false;
        if(activity != null && parentView != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = createView(inflater);
            if(adView != null)
            {
                parentView.addView(adView);
                TranslateAnimation translateAnimation;
                switch(slideDirection)
                {
                    case UP:
                        // The banner stays put for 20000 ms, then moves up by its own height
                        // (toYDelta -1.0 relative to itself) over 500 ms on an accelerating curve.
                        if(ActivityChecks.isAnimationAllowed(activity))
                        {
                            // new Handler() binds to the calling thread's Looper, so show must run
                            // on a thread that has one.
                            Handler animationHandler = new Handler();
                            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                                    , 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                                    , 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                            translateAnimation.setDuration(500L);
                            translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
                            translateAnimation.setAnimationListener(new AnimationEndListener(adView));
                            animationHandler.postDelayed(new AnimationStarter(adView
                                    , translateAnimation), 20000L);
                        }
                        break;
                    case DOWN:
                        if(ActivityChecks.isAnimationAllowed(activity))
                        {
                            Handler animationHandler = new Handler();
                            // Same schedule as UP, but toYDelta 1.0 moves the view down by its own
                            // height.
                            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                                    , 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                                    , 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                            translateAnimation.setDuration(500L);
                            translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
                            translateAnimation.setAnimationListener(new AnimationEndListener(adView));
                            animationHandler.postDelayed(new AnimationStarter(adView
                                    , translateAnimation), 20000L);
                        }
                        break;
                    default:
                        break;
                }
                // True once the view is added, whether or not an animation was scheduled.
                success = true;
            }
        }
        return success;
    }

    protected void onResume(Activity activity)
    {
    }

    protected void onPause(Activity activity)
    {
    }
}
