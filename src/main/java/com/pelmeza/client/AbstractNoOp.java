/*
 * Holds a static method that does nothing when called.
 */
package com.pelmeza.client;

public abstract class AbstractNoOp {
    public static void noOp() {
    }
}
