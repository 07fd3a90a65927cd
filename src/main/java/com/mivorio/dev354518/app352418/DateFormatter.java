/*
 * Parses a date by trying each pattern of FORMATS in turn through DateFormatCache and writes dates
 * back in the stored pattern; FeedUpdateTask runs parse then format to bring every feed date into
 * one form.
 */
package com.mivorio.dev354518.app352418;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads the feed's RFC 822 dates and the stored pubdate form, and shows a date relative to now.
 */
final class DateFormatter
{
	/** The form in which the update stores pubdate (UTC), so that it sorts as text in time order. */
	static final String STORED_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Tried top to bottom and the first pattern that reads the text wins, so stored values are
	 * read back before any feed form is tried.
	 */
	private static final String[] FORMATS = {
		STORED_FORMAT,
		"EEE, d MMM yy HH:mm:ss Z",
		"EEE, d MMM yy HH:mm Z",
		"d MMM yy HH:mm:ss Z",
		"d MMM yy HH:mm Z",
	};

	/**
	 * @return the date, or null for what none of the forms reads
	 */
	static Date parse(String s)
	{
		// Null input gives null, so a missing feed field needs no check by the caller.
		if (s == null) {
			return null;
		}
		// Trimmed so whitespace around the XML text does not make every pattern fail.
		s = s.trim();
		for (String format : FORMATS) {
			try {
				return DateFormatCache.getFormat(format, false).parse(s);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	static String format(Date date)
	{
		// Always the stored pattern, so format(parse(s)) turns any readable feed date into the one
		// sortable text.
		return DateFormatCache.getFormat(STORED_FORMAT, false).format(date);
	}

	/**
	 * E.g. "5 minutes ago", "2 hours ago", "in 3 days".
	 */
	static String formatRelative(Date date, Date now)
	{
		// Minutes are the smallest unit shown, so anything under a minute away is counted in
		// minutes; past dates read "ago", future ones "in".
		return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
