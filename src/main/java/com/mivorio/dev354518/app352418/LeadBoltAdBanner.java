/*
 * Banner built from the leadbolt_ad_banner layout; canShow always answers true, and onViewInflated
 * accepts the inflated view without changing it.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;

/**
 * STAND-IN for the LeadBolt ad network's banner, which is not rebuilt: a plain placeholder view.
 */
final class LeadBoltAdBanner extends AdBanner
{
    @Override
    protected boolean canShow()
    {
        return true;
    }

    @Override
    protected boolean onViewInflated(View view)
    {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.leadbolt_ad_banner;
    }
}
