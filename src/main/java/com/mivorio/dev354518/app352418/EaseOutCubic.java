/*
 * Ease-out cubic curve c·((t/d−1)³+1); for example, t = d/2 gives 0.875c.
 */
package com.mivorio.dev354518.app352418;

public final class EaseOutCubic
{
    public static float interpolate(float t, float c, float d)
    {
        float p = t / d - 1.0F;
        return (p * (p * p) + 1.0F) * c;
    }
}
