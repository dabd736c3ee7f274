/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.zaldaren.util;

public class InvalidArgumentException extends Exception
{

    public InvalidArgumentException(String message)
    {
        super(message);
    }
}
