/*
 * Empty abstract class that declares no members and cannot be instantiated.
 */
package com.pelmeza.client;

public abstract class Placeholder {
}
