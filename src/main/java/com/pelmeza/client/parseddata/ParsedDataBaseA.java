/*
 * Empty abstract base class that declares no fields, methods or constructors.
 */
package com.pelmeza.client.parseddata;

public abstract class ParsedDataBaseA {
}
