package com.pelmeza.client.parseddata;

import com.pelmeza.client.data.Edition;

import java.util.List;

public class Editions {
    public List<Edition> editions;
}
