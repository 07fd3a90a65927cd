/*
 * Holds case numbers 1 to 3 for the three EntryAction constants, indexed by each constant's
 * ordinal.
 */
package com.mivorio.dev354518.app352418;

final class EntryActionSwitchMap {
    // Maps EntryAction ordinals to switch case labels.
    static final int[] SWITCH_MAP = new int[EntryAction.values().length];

    static {
        // A NoSuchFieldError leaves that slot at 0, so a constant missing at runtime matches no
        // case instead of failing class loading.
        try {
            SWITCH_MAP[EntryAction.SHOW_RSS_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[EntryAction.OPEN_LINK_IN_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[EntryAction.OPEN_LINK_IN_BROWSER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
