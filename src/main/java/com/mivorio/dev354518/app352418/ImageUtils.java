/*
 * Decodes an image stream into a bitmap no larger than needed. A bounds-only pass reads the size,
 * calculateInSampleSize picks a power-of-two step that brings both sides within the request
 * (capped by maxTextureWidth and maxTextureHeight, or 1024 when those are unset), and a second
 * pass decodes at that step.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils
{
    /**
     * Zero means no known limit, and calculateInSampleSize then caps at 1024.
     */
    static int maxTextureWidth = 0;
    static int maxTextureHeight = 0;

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

        final int maxWidth = maxTextureWidth > 0 ? maxTextureWidth : 1024;
        final int maxHeight = maxTextureHeight > 0 ? maxTextureHeight : 1024;

        if (reqWidth > maxWidth)
        {
            reqWidth = maxWidth;
        }

        if (reqHeight > maxHeight)
        {
            reqHeight = maxHeight;
        }

        // Double the sample size until both dimensions fit within the requested size
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(InputStream imageStream) {
		final int reqWidth = 1024;
		final int reqHeight = 1024;

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(imageStream, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

        try {
            // The bounds pass has already read from the stream, so it must be rewound for the real
            // decode; this relies on a stream that supports reset, and on failure the second
            // decode reads from the stream's current position.
            imageStream.reset();
        }
        catch (IOException e)
        {
            Log.w("ImageUtils", "Attempt to reset image stream failed: " + e);
        }

		return BitmapFactory.decodeStream(imageStream, null, options);
	}

}
