/*
 * Exposes two public static int values; they are not final, so any code can reassign them.
 */
package app.resources;

abstract public class Ids {
    public static int expandable_text = 2131362316;
    public static int expand_collapse = 2131362309;
}
