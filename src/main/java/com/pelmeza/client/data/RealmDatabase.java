/*
 * Declares an empty public class; it holds no state or behavior.
 */
package com.pelmeza.client.data;

public class RealmDatabase {
}
