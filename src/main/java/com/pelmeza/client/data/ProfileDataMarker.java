/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.pelmeza.client.data;

public abstract class ProfileDataMarker {
}
