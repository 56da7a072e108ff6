package com.pelmeza.client.reader.tableOfContents;

public abstract class TableOfContentsViewModelRef {

    public static String className = "com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModel";
}
