package com.pelmeza.client.parseddata;

import java.util.List;

public class Categories {
    public List<Category> categories;
}
