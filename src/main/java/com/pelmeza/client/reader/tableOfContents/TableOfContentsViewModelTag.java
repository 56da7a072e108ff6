package com.pelmeza.client.reader.tableOfContents;

public abstract class TableOfContentsViewModelTag {

    public static String className = "com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModel";
}
