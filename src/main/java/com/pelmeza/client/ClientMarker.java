/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.pelmeza.client;

public interface ClientMarker {
}
