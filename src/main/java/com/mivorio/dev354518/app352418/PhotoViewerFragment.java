/*
 * Builds one photo page from its arguments. newInstance packs the path, title, caption, overlay
 * flag and viewer mode into a Bundle, and onCreateView reads them back, fills the texts, sets the
 * overlays and starts loading the photo into an ImageViewTouch. Taps on the photo go to the
 * activity when it is a ViewClickListener.
 */
package com.mivorio.dev354518.app352418;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, loaded from its asset path, in a zooming view, with
 * its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment implements View.OnClickListener
{
	private View overlays;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean overlaysVisible, int viewerMode)
	{
		// Kept in the arguments Bundle, which the framework restores when it recreates the
		// fragment.
		Bundle args = new Bundle();
		args.putString("asset_path", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("overlays_visible", overlaysVisible);
		args.putInt("viewer_mode", viewerMode);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
		overlays = root.findViewById(R.id.photo_overlays);
		(( TextView )root.findViewById(R.id.photo_title)).setText(args.getString("title"));
		(( TextView )root.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
		setOverlaysVisible(args.getBoolean("overlays_visible"));

		ImageViewTouch image = ( ImageViewTouch )root.findViewById(R.id.photo_image);
		image.setOnClickListener(this);
		String assetPath = args.getString("asset_path");
		image.setTag(assetPath);
		// A new loader has nothing cached, so the photo always arrives through the callback.
		BitmapLoader.create(getActivity()).load(assetPath, new ImageViewCallback(image, assetPath));
		return root;
	}

	@Override
	public void onClick(View view)
	{
		// Any other activity leaves the tap ignored.
		if (getActivity() instanceof ViewClickListener)
		{
			(( ViewClickListener )getActivity()).onViewClick(view);
		}
	}

	void setOverlaysVisible(boolean visible)
	{
		// overlays is set in onCreateView, so this needs the view to exist.
		overlays.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
