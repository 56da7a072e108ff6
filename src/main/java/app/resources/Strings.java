/*
 * Holds two public static int values, not final, so callers may overwrite them.
 */
package app.resources;

public abstract class Strings {
    public static int min = 2131820546;
    public static int minutes = 2131820547;
}
