/*
 * An abstract class whose getInstance returns a private static field that nothing assigns, so it
 * returns null.
 */
package com.qualato.central.Application;

public abstract class Singleton {
    private static Singleton INSTANCE = null;

    private Singleton() {}

    public static synchronized Singleton getInstance() {
        return INSTANCE;
    }

}
