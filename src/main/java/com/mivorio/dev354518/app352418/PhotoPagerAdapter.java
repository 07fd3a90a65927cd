/*
 * Pages through the photos named in the Gallery37764_photo_files array, building a
 * PhotoViewerFragment per page from the matching file, title and caption entries plus the content
 * screen's overlay and viewer-mode state. instantiateItem records each page's fragment under its
 * position as a weak reference, and getCachedFragment returns it, or null once the page is
 * destroyed or the fragment has been collected.
 */
package com.mivorio.dev354518.app352418;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
{
    final Gallery37764_Content content;
    /**
     * Entries are never removed, only cleared, so a destroyed page keeps its key with an empty
     * reference.
     */
    private Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(Gallery37764_Content _content, FragmentManager fm)
    {
        super(fm);
        content = _content;
    }

    public final Fragment getCachedFragment(int position)
    {
        Fragment fragment = null;
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
            fragment = ref.get();
        }
        return fragment;
     }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        // Clearing makes getCachedFragment return null for a destroyed page even if the fragment
        // object is still reachable elsewhere.
        if (ref != null)
        {
            ref.clear();
        }
    }

    @Override
	public final int getCount()
	{
        // The count comes from the file array alone, so titles and captions need at least as many
        // entries for getItem to index them.
        return content.getResources().getStringArray(R.array.Gallery37764_photo_files).length;
	}

	@Override
	public final Fragment getItem(int position)
	{
        Fragment fragment = null;

        Resources res = content.getResources();
        if (res != null)
        {
            String[] fileNames = res.getStringArray(R.array.Gallery37764_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery37764_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery37764_photo_captions);
            if (fileNames != null && titles != null && captions != null)
            {
                // For a file entry "c.jpg" the path is
                // Gallery37764/gallery_352418_354518_37764/c.jpg, the same key form
                // ThumbnailGridAdapter uses.
                final String assetPath = "Gallery37764/gallery_352418_354518_37764/" + fileNames[position];
                fragment = PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], content.overlaysVisible, content.viewerMode);
            }
        }
        return fragment;
	}

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        Object item = super.instantiateItem(container, position);

        if (item != null)
        {
            // The cast holds because getItem only builds PhotoViewerFragment instances.
            PhotoViewerFragment fragment = ( PhotoViewerFragment )item;
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            // Any older reference for this position is cleared before being replaced.
            if (ref != null) {
                ref.clear();
            }
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        }
        return item;
    }
}
