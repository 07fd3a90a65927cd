package com.mivorio.dev354518.app352418;

public final class PrivateConstructorTag
{
    private PrivateConstructorTag() { }

    /**
     * The byte is ignored. It only lets package code build an instance.
     */
    PrivateConstructorTag(byte marker)
    {
        this();
    }
}
