/*
 * Holds array resource ids as fixed integer literals rather than references into R.
 */
package app.resources;

public abstract class ArrayResources {
    public static int forgotPinCodeInfo =  2130903041;
    public static int number_of_issues_entry_name =  2130903042;
    public static int number_of_issues_entry_value =  2130903043;
}
