/*
 * Holds one shared PrivateConstructorTag instance for code in this package.
 */
package com.mivorio.dev354518.app352418;

final class ConstructorTagHolder
{
    public final static PrivateConstructorTag tag = new PrivateConstructorTag();
}
