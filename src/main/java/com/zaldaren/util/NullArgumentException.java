/*
 * Unchecked exception for a null argument that records the argument's name and builds a message
 * such as 'userId' is null from it.
 */
package com.zaldaren.util;

public class NullArgumentException extends IllegalArgumentException {

    protected final String name;
    public NullArgumentException(String name) {
        super(buildMessage(name));
        this.name = name;
    }
    public NullArgumentException() {
        super();
        this.name=null;
    }

    public final String getArgumentName() {
        return name;
    }

    private static String buildMessage(String name) {
        return "'" + name + "' is null";
    }
}
