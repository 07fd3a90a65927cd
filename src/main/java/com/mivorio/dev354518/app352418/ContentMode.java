/*
 * A single-value enum; NONE is the only mode a caller can pass.
 */
package com.mivorio.dev354518.app352418;

/**
 * How LifecycleHelper.attachLayout treats a page's content layout; the pages pass NONE.
 */
enum ContentMode {
	NONE
}
