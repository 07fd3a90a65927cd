/*
 * Gives each thread its own softly held string-to-SimpleDateFormat map, so the collector may drop
 * a thread's map under memory pressure.
 */
package com.mivorio.dev354518.app352418;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

final class SoftMapThreadLocal extends ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>
{
	/**
	 * Each thread starts with a softly referenced, empty map.
	 */
	@Override
	protected final SoftReference<Map<String, SimpleDateFormat>> initialValue()
	{
		return new SoftReference<Map<String, SimpleDateFormat>>( new HashMap<String, SimpleDateFormat>() );
	}
}
