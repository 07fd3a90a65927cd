/*
 * Holds a grid cell's thumbnail view, stored as the cell's tag.
 */
package com.mivorio.dev354518.app352418;

import android.widget.ImageView;

final class GridViewHolder
{
    ImageView thumbnailView = null;
}
