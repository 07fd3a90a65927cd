/*
 * Single-method callback that hands an implementer the clicked view.
 */
package com.mivorio.dev354518.app352418;

import android.view.View;

public interface ViewClickListener
{
	public void onViewClick(View view);
}
