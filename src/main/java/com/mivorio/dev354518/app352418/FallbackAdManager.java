/*
 * Keeps one static instance per ad provider and picks which banner to try next when one fails.
 * onCreate, onResume and onPause pass the activity lifecycle to every provider that is not null,
 * in the same fixed order. requestNextFallback advances the shared fallbackIndex and scans the
 * remaining positions up to maxFallbackIndex for one assigned to an enabled network. It then links
 * the chosen banner back to this callback and binds it to a view already in the parent. All state
 * is static, so every instance shares one index and one set of providers.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.view.View;

public final class FallbackAdManager implements FallbackCallback
{
    /**
     * Providers start null; the lifecycle methods skip any that were never created.
     */
    private static InterstitialAdProvider interstitialAd;
    private static BannerAdProvider bannerAd;
    private static NativeAdProvider nativeAd;
    private static VideoAdProvider videoAd;
    private static SplashAdProvider splashAd;
    private static LeadBoltAdBanner leadBoltBanner;
    private static PopupAdProvider popupAd;
    private static BrandedAdProvider brandedAd;
    private static OfferWallAdProvider offerWallAd;
    private static EmptyAdBanner emptyBanner;
    private static FullscreenAdProvider fullscreenAd;
    private static RewardedAdProvider rewardedAd;
    private static AppWallAdProvider appWallAd;

    /**
     * Both are compile-time constants; requestNextFallback considers leadBoltBanner only when
     * leadBoltEnabled is true.
     */
    private final static boolean leadBoltEnabled = false;
    private final static boolean alternateNetworkEnabled = false;

    /**
     * Position of the current attempt; requestNextFallback pre-increments it and
     * resetFallbackIndex sets it back to 0.
     */
    private static int fallbackIndex = 0;
    /**
     * -1 never equals a scanned position, because the scan starts at fallbackIndex + 1, which is 1
     * or more.
     */
    private static int leadBoltIndex = -1;
    private static int interstitialAdIndex = -1;
    private static int bannerAdIndex = -1;
    private static int nativeAdIndex = -1;
    private static int videoAdIndex = -1;
    private static int splashAdIndex = 0;
    private static int popupAdIndex = -1;
    private static int brandedAdIndex = -1;
    private static int offerWallAdIndex = -1;
    private static int emptyBannerIndex = -1;
    private static int fullscreenAdIndex = -1;
    private static int rewardedAdIndex = -1;
    private static int appWallAdIndex = -1;
    private static int leadBoltSecondaryIndex = -1;
    private static int interstitialAdSecondaryIndex = -1;
    private static int bannerAdSecondaryIndex = -1;
    private static int nativeAdSecondaryIndex = -1;
    private static int videoAdSecondaryIndex = -1;
    private static int splashAdSecondaryIndex = -1;
    private static int popupAdSecondaryIndex = -1;
    private static int brandedAdSecondaryIndex = -1;
    private static int offerWallAdSecondaryIndex = -1;
    private static int emptyBannerSecondaryIndex = -1;
    private static int fullscreenAdSecondaryIndex = -1;
    private static int rewardedAdSecondaryIndex = -1;
    private static int appWallAdSecondaryIndex = -1;
    private static boolean networkOrderLoaded = false;

    /**
     * Evaluates to Math.max(0, 7) = 7 with leadBoltEnabled false, and Math.max(1, 7) = 7 if it
     * were true, so the scan covers positions up to 7.
     */
    private final static int maxFallbackIndex = Math.max(leadBoltEnabled ? 1 : 0, 7);

    /**
     * Called with the hosting activity; the order of calls matches onResume and onPause.
     */
    static void onCreate(Activity activity)
    {
        if(interstitialAd != null)
        {
            interstitialAd.onCreate(activity);
        }
        if(bannerAd != null)
        {
            bannerAd.onCreate(activity);
        }
        if(nativeAd != null)
        {
            nativeAd.onCreate(activity);
        }
        if(videoAd != null)
        {
            videoAd.onCreate(activity);
        }
        if(splashAd != null)
        {
            splashAd.onCreate(activity);
        }
        if(leadBoltBanner != null)
        {
            leadBoltBanner.onCreate(activity);
        }
        if(popupAd != null)
        {
            popupAd.onCreate(activity);
        }
        if(brandedAd != null)
        {
            brandedAd.onCreate(activity);
        }
        if(offerWallAd != null)
        {
            offerWallAd.onCreate(activity);
        }
        if(emptyBanner != null)
        {
            emptyBanner.onCreate(activity);
        }
        if(fullscreenAd != null)
        {
            fullscreenAd.onCreate(activity);
        }
        if(rewardedAd != null)
        {
            rewardedAd.onCreate(activity);
        }
        if(appWallAd != null)
        {
            appWallAd.onCreate(activity);
        }
    }

    static void checkAdProviders()
    {
    }

    /**
     * Same pass over the providers as onCreate, for the resume event.
     */
    static void onResume(Activity activity)
    {
        if(interstitialAd != null)
        {
            interstitialAd.onResume(activity);
        }
        if(bannerAd != null)
        {
            bannerAd.onResume(activity);
        }
        if(nativeAd != null)
        {
            nativeAd.onResume(activity);
        }
        if(videoAd != null)
        {
            videoAd.onResume(activity);
        }
        if(splashAd != null)
        {
            splashAd.onResume(activity);
        }
        if(leadBoltBanner != null)
        {
            leadBoltBanner.onResume(activity);
        }
        if(popupAd != null)
        {
            popupAd.onResume(activity);
        }
        if(brandedAd != null)
        {
            brandedAd.onResume(activity);
        }
        if(offerWallAd != null)
        {
            offerWallAd.onResume(activity);
        }
        if(emptyBanner != null)
        {
            emptyBanner.onResume(activity);
        }
        if(fullscreenAd != null)
        {
            fullscreenAd.onResume(activity);
        }
        if(rewardedAd != null)
        {
            rewardedAd.onResume(activity);
        }
        if(appWallAd != null)
        {
            appWallAd.onResume(activity);
        }
    }

    static void reset()
    {
    }

    /**
     * Same pass over the providers as onCreate, for the pause event.
     */
    static void onPause(Activity activity)
    {
        if(interstitialAd != null)
        {
            interstitialAd.onPause(activity);
        }
        if(bannerAd != null)
        {
            bannerAd.onPause(activity);
        }
        if(nativeAd != null)
        {
            nativeAd.onPause(activity);
        }
        if(videoAd != null)
        {
            videoAd.onPause(activity);
        }
        if(splashAd != null)
        {
            splashAd.onPause(activity);
        }
        if(leadBoltBanner != null)
        {
            leadBoltBanner.onPause(activity);
        }
        if(popupAd != null)
        {
            popupAd.onPause(activity);
        }
        if(brandedAd != null)
        {
            brandedAd.onPause(activity);
        }
        if(offerWallAd != null)
        {
            offerWallAd.onPause(activity);
        }
        if(emptyBanner != null)
        {
            emptyBanner.onPause(activity);
        }
        if(fullscreenAd != null)
        {
            fullscreenAd.onPause(activity);
        }
        if(rewardedAd != null)
        {
            rewardedAd.onPause(activity);
        }
        if(appWallAd != null)
        {
            appWallAd.onPause(activity);
        }
    }

    @Override
    public final void resetFallbackIndex()
    {
        // Restarts the scan, so the next requestNextFallback begins at position 1.
        fallbackIndex = 0;
    }

    @Override
    public final void requestNextFallback(View parentView)
    {
        // A null parent returns before fallbackIndex moves, so that call does not use up a
        // position.
        if(parentView == null)
        {
            return;
        }
        // fallbackIndex rises by one per call whether or not a match is found. After
        // resetFallbackIndex, successive calls scan 1..7, then 2..7, and so on; from the eighth
        // call the range 8..7 is empty.
        AdBanner nextAd = null;
        // walk the remaining fallback positions for one that maps to an enabled network
        for(int idx = ++fallbackIndex; idx <= maxFallbackIndex; ++idx)
        {
            // Only leadBoltIndex is compared; on a match the banner is created once and reused on
            // later matches.
            if(leadBoltEnabled && idx == leadBoltIndex)
            {
                if(leadBoltBanner == null)
                {
                    leadBoltBanner = new LeadBoltAdBanner();
                }
                nextAd = leadBoltBanner;
                break;
            }
        }
        if(nextAd != null)
        {
            // The chosen banner gets this manager as its FallbackCallback and is flagged as a
            // fallback.
            nextAd.fallbackListener = this;
            nextAd.fallbackEnabled = true;
        }
        if(nextAd != null)
        {
            // No new view is inflated. The view ViewLookup.findView returns for the parent and the
            // banner's layout id goes to onViewInflated, and nothing happens when it is null.
            View adView = ViewLookup.findView(parentView, nextAd.getLayoutId());
            if(adView != null)
            {
                nextAd.onViewInflated(adView);
            }
        }
    }
}
