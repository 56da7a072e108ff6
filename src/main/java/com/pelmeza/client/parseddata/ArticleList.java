package com.pelmeza.client.parseddata;

import java.util.List;

public class ArticleList {
    public List<Article> articles;
}
