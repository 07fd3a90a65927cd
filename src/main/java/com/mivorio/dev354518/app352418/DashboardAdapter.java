/*
 * Backs a list whose rows come from two string resource arrays, with thumbnails fetched through an
 * ImageRequestQueue over an LruDrawableCache. getView reuses each row's DashboardViewHolder, shows
 * a cached thumbnail at once or queues an ImageRequest and starts the loader's thread, then fills
 * in title and subtitle. Owners call release to recycle typed arrays held here and by the loader,
 * and refreshResources to hand the loader new Resources.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dashboard list adapter. Rows are keyed by position, with a title, an optional subtitle and a
 * thumbnail that ImageRequestQueue loads by position.
 */
public class DashboardAdapter extends BaseAdapter
{
	/**
	 * Row layout and child view ids are non-final and are read each time a row is inflated.
	 */
	protected final LayoutInflater inflater;
	protected int rowLayoutId;
	protected int thumbnailViewId;
	protected int titleViewId;
	protected int subtitleViewId;

	private final Context context;
	private final boolean showSubtitles;
	private String[] titles;
	private String[] subtitles;
	private TypedArray styledAttributes;
	private Bitmap placeholderBitmap = null;
	private int secondaryColor;
	private ImageRequestQueue imageLoader = null;

	/**
	 * Both the local typed array and the loader may be null, hence the separate checks.
	 */
	public final void release()
	{
		if (styledAttributes != null) {
			styledAttributes.recycle();
		}
		if (imageLoader != null) {
			imageLoader.recycleTypedArray();
		}
	}

	/**
	 * Does nothing unless a context and loader exist and the context returns Resources.
	 */
	public final void refreshResources(Context context)
	{
		if (context != null && imageLoader != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				imageLoader.refreshTypedArray(resources);
			}
		}
	}

	public DashboardAdapter(Context _context)
	{
		context = _context;
		inflater = LayoutInflater.from(_context);

		rowLayoutId = R.layout.mivorio_dashboard_list_row;
		thumbnailViewId = R.id.dashboard_thumbnail;
		titleViewId = R.id.dashboard_title;
		subtitleViewId = R.id.dashboard_subtitle;
		showSubtitles = true;

		Resources resources = _context.getResources();
		// If getResources returns null, titles, subtitles and the loader stay unset and only the
		// fallback color is assigned.
		if (resources != null)
		{
			titles = resources.getStringArray(R.array.activity_000_titles);
			subtitles = resources.getStringArray(R.array.activity_000_subtitles);
			imageLoader = new ImageRequestQueue(new LruDrawableCache(_context),_context);
			try {
				secondaryColor = resources.getColor(R.color.secondary_color);
				// Returning here skips the fallback; a missing color resource throws and falls
				// through to the literal below.
				return;
			} catch (Resources.NotFoundException e) {
			}
		}
		secondaryColor = 0xff0084c1;
	}

	@Override
	public int getCount()
	{
		// Row count comes from titles alone, so subtitles needs at least as many entries because
		// getView indexes both by the same position.
		return titles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids equal positions, which backs hasStableIds since the arrays are fixed after
		// construction.
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			// A holder is built only for a freshly inflated row; recycled rows reuse the tag set
			// here.
			view = inflater.inflate(rowLayoutId, parent, false);
			if (view != null)
			{
				DashboardViewHolder viewHolder = new DashboardViewHolder();
				viewHolder.titleView = (TextView) view.findViewById(titleViewId);
				viewHolder.subtitleView = (TextView)view.findViewById(subtitleViewId);
				viewHolder.thumbnailView = (ImageView)view.findViewById(thumbnailViewId);
				view.setTag(viewHolder);
			}
		}

		if (view != null)
		{
			DashboardViewHolder viewHolder = (DashboardViewHolder)view.getTag();
			if (viewHolder != null)
			{
				if (viewHolder.thumbnailView != null) {
					DrawableImageViewTarget target = new DrawableImageViewTarget(viewHolder.thumbnailView, position);
					viewHolder.thumbnailView.setTag(position);

					// Use the cached thumbnail if there is one, otherwise queue it for the loader thread
					ImageRequestQueue loader = imageLoader;
					Drawable cachedDrawable = null;
					// contains is checked first, but a null from get still leads to a queued
					// request below.
					if (loader.cache.contains(position)) {
						cachedDrawable = loader.cache.get(position);
					}
					if (cachedDrawable == null) {
						ImageRequest request = new ImageRequest(loader);
						request.resourceId = position;
						request.target = target;
						loader.pendingRequests.add(request);
						// A Thread can be started only once. A running worker may be ending its
						// drain without seeing this request, so any started worker is followed by
						// a fresh thread on the same worker, whose lock lets one drain run at a time.
						if (loader.thread.getState() == Thread.State.NEW) {
							loader.thread.start();
						} else {
							loader.thread = new Thread(loader.worker);
							loader.thread.start();
						}
					}

					// A hit clears the position tag set before the lookup.
					if (cachedDrawable!=null) {
						viewHolder.thumbnailView.setImageDrawable(cachedDrawable);
						viewHolder.thumbnailView.setTag(null);
					}
					else
					{
						// Clearing on a miss keeps a reused row from showing the previous row's
						// thumbnail while the request is pending.
						viewHolder.thumbnailView.setImageBitmap(null);
					}
				}
				if (viewHolder.subtitleView != null) {
					String subtitle = subtitles[position];
					viewHolder.subtitleView.setText(subtitle);

					// showSubtitles is always true, so only an empty subtitle hides the view; the
					// text is set even when hidden.
					if (!showSubtitles || subtitle.equals("")) {
						viewHolder.subtitleView.setVisibility(View.GONE);
					} else {
						viewHolder.subtitleView.setVisibility(View.VISIBLE);
					}
				}
				if (viewHolder.titleView != null) {
					viewHolder.titleView.setText(titles[position]);
				}
			}
		}

		return view;
	}
}
