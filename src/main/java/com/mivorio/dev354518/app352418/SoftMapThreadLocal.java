package com.mivorio.dev354518.app352418;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Thread-local whose value is a SoftReference to a map, so the collector may reclaim the map.
 */
final class SoftMapThreadLocal extends ThreadLocal
{
	/**
	 * Each thread starts with a softly referenced, empty map.
	 */
	@Override
	protected final Object initialValue()
	{
		return new SoftReference( new HashMap() );
	}
}
