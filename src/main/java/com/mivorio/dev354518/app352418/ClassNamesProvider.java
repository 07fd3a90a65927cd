/*
 * Single-method contract that returns a string array for a given Context.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;

public interface ClassNamesProvider
{
	public String[] getClassNamesArray(Context context);
}
