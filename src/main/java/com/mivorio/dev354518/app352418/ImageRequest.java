package com.mivorio.dev354518.app352418;

/**
 * One pending lookup: an index into the array plus its target, both assigned after construction.
 */
final class ImageRequest
{
    public int resourceId;
    public DrawableTarget target;
    final ImageRequestQueue queue;

    private ImageRequest(ImageRequestQueue queue)
    {
        this.queue = queue;
    }

    /**
     * The byte is ignored. It only lets package code build an instance.
     */
    ImageRequest(ImageRequestQueue queue, byte marker)
    {
        this(queue);
    }
}
