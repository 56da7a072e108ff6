/*
 * Holds a public, mutable static tag string for the reader package.
 */
package com.pelmeza.client.reader;

public abstract class ReaderConstantsA {
    public static String tag = "com.pelmeza.client.reader.y";
}
