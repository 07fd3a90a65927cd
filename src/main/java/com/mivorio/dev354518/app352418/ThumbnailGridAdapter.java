/*
 * Feeds the Gallery37764 thumbnail grid with one cell per entry of the photo index files array,
 * each an ImageView sized to a gallery.thumbnailSize square. getView builds an asset key from the
 * file name, tags the view with it and asks BitmapLoader for the bitmap. A cached result is shown
 * at once; otherwise an ImageViewCallback applies it later only if the tag still matches, so
 * recycled cells don't receive stale images.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ThumbnailGridAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	/**
	 * Read once in the constructor, so changing it later does not change fileNames.
	 */
	int indexFilesArrayId = R.array.Gallery37764_photo_index_files;

	private Context context;
	Resources resources;
	String[] fileNames;
	private BitmapLoader imageLoader = null;
	final Gallery37764 gallery;

	public ThumbnailGridAdapter(Gallery37764 _gallery, Context _context)
	{
		super();

		gallery = _gallery;
		context = _context;
		inflater = LayoutInflater.from(context);

		imageLoader = BitmapLoader.create(_context);
		resources = gallery.getResources();
		fileNames = resources.getStringArray(indexFilesArrayId);
	}

	@Override
	public final int getCount()
	{
		return fileNames.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// A negative position yields null instead of a view.
		if (position >= 0)
		{
			View retval = view;
			if (retval == null)
			{
				if (inflater != null)
				{
					retval = inflater.inflate(R.layout.index_grid_entry, parent, false);
					if (retval != null)
					{
						GridViewHolder viewHolder = new GridViewHolder();
						viewHolder.thumbnailView = ( ImageView )retval.findViewById(R.id.thumbnail);
						// The size is set only at inflate time, so recycled cells keep the size
						// they were created with.
						viewHolder.thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(gallery.thumbnailSize, gallery.thumbnailSize));
                        retval.setTag(viewHolder);
					}
				}
			}

			if (retval != null)
			{
				GridViewHolder viewHolder = ( GridViewHolder )retval.getTag();
				if (viewHolder != null)
				{
					if (viewHolder.thumbnailView != null)
					{
						// A file entry "a.jpg" gives the key
						// Gallery37764/gallery_352418_354518_37764/a.jpg, which is also the form
						// PhotoPagerAdapter uses as the asset path.
						final String imageKey = "Gallery37764/gallery_352418_354518_37764/" + fileNames[position];
						ImageViewCallback callback = new ImageViewCallback(viewHolder.thumbnailView, imageKey);
						// The tag must equal the key before load, because the callback applies an
						// image only when tag and key match.
						viewHolder.thumbnailView.setTag(imageKey);
						BitmapDrawable cachedDrawable = imageLoader.load(imageKey, callback);
						// On a hit the image is shown at once and the tag cleared. On a miss,
						// display is left to the callback passed to load.
						if (cachedDrawable != null)
						{
							viewHolder.thumbnailView.setImageDrawable(cachedDrawable);
							viewHolder.thumbnailView.setTag(null);
						}
					}
				}
			}

			return retval;
		}

		return null;
	}
}
