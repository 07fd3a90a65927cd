package com.mivorio.dev354518.app352418;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SimpleDateFormat is not thread-safe, so each thread keeps its own softly held map of formats
 * keyed by format string.
 */
final class DateFormatCache
{
	private static final ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>> formatCache = new SoftMapThreadLocal();

	/**
	 * Return a cached instance of SimpleDateFormat for the given format string.
	 * @param format Format string
	 * @param localize If true, use default locale else US English locale
	 * @return A cached instance of SimpleDateFormat for the given format string
	 */
	public static SimpleDateFormat getFormat(String format, boolean localize)
	{
		Map<String, SimpleDateFormat> cache = formatCache.get().get();
		// The soft reference may have been cleared under memory pressure. In that case a new map
		// is built and stored for this thread.
		if (cache == null) {
			cache = new HashMap<String, SimpleDateFormat>();
			formatCache.set(new SoftReference<Map<String, SimpleDateFormat>>(cache));
		}

		SimpleDateFormat df = cache.get(format);
		if (df == null) {
			if (localize) {
				df = new SimpleDateFormat(format, Locale.getDefault());
			} else {
				df = new SimpleDateFormat(format, Locale.US);
			}
			// Every cached format uses UTC whatever the locale. Returned instances are shared
			// within the thread.
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			cache.put(format, df);
		}

		return df;
	}
}
