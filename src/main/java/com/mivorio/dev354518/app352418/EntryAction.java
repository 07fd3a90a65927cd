/*
 * Defines three enum constants with no fields or methods of their own.
 */
package com.mivorio.dev354518.app352418;

public enum EntryAction {
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER
}
