/*
 * Signals an empty string argument; as an IllegalArgumentException subclass it is unchecked and
 * needs no throws clause.
 */
package com.zaldaren.util;

/**
 * Description:  This Exception is used to raise if a String is "";
 */

public class EmptyStringException extends java.lang.IllegalArgumentException
{

    public EmptyStringException(String msg)
    {
        super(msg);
    }

    public EmptyStringException()
    {
        super();
    }
}
