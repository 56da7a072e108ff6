package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The titles picked for a selection subscription.
 */
public class Selections {
    public List<Content> selections;
}
