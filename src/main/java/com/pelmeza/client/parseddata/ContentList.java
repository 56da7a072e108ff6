package com.pelmeza.client.parseddata;

import java.util.List;

public class ContentList {
    public List<Content> content;
}
