package app.resources;

/**
 * Resource ids of the application's plurals (the same ids as {@link Strings}).
 */

public abstract class Plurals extends Strings
{
}
