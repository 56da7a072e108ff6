/*
 * Holds the list of favourite entries in the favorites field.
 */
package com.pelmeza.client.parseddata;

import java.util.List;

public class Favourites {
    public List<Favourite> favorites;
}
