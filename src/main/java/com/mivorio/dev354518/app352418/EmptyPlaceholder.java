/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev354518.app352418;

public final class EmptyPlaceholder {
}
