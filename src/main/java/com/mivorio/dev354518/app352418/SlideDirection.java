/*
 * The two ways a banner can leave: upwards or downwards.
 */
package com.mivorio.dev354518.app352418;

/**
 * Where AdBanner.show slides a banner out to.
 */
public enum SlideDirection
{
    UP,
    DOWN
}
