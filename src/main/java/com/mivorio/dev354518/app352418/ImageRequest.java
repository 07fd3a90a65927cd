/*
 * One drawable request: the typed-array index to load, the target that receives it, and the owning
 * queue.
 */
package com.mivorio.dev354518.app352418;

final class ImageRequest
{
    public int resourceId;
    public DrawableTarget target;
    final ImageRequestQueue queue;

    ImageRequest(ImageRequestQueue queue)
    {
        this.queue = queue;
    }
}
