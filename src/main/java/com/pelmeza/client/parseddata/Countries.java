package com.pelmeza.client.parseddata;

import java.util.List;

public class Countries {
    /** Country codes. */
    public List<String> countries;
}
