/*
 * Holds a list of hidden entries, each wrapping one content item.
 */
package com.pelmeza.client.parseddata;

import java.util.List;

public class Blacklist {
    public List<Hidden> blacklists;
}
