/*
 * Separate holder of a public, mutable static tag string with the same value.
 */
package com.pelmeza.client.reader;

public abstract class ReaderConstantsB {
    public static String tag = "com.pelmeza.client.reader.y";
}
