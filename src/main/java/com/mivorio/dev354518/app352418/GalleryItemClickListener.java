/*
 * Opens Gallery37764_Content for a tapped item: the class is resolved by full name, the tapped
 * position goes in the "index_position" extra, and the owning Gallery37764 starts it with
 * FLAG_ACTIVITY_CLEAR_TOP, which reuses an instance already on the stack by finishing activities
 * above it. If the class can't be loaded, the click does nothing.
 */
package com.mivorio.dev354518.app352418;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		final String contentClass = "com.mivorio.dev354518.app352418.Gallery37764_Content";
		try
			{
				Class pageActivityClass = Class.forName(contentClass);
				Intent intent = new Intent(gallery, pageActivityClass);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);
				gallery.startActivity(intent);
			}
			catch (ClassNotFoundException e)
			{
			}
	}

	final Gallery37764 gallery;

	GalleryItemClickListener(Gallery37764 _gallery)
	{
		gallery = _gallery;
	}
}
