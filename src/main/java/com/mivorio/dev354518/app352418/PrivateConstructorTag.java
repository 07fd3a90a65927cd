/*
 * Token class whose package-private constructor lets only code in this package create instances.
 */
package com.mivorio.dev354518.app352418;

public final class PrivateConstructorTag
{
    PrivateConstructorTag() { }
}
