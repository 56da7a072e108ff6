package com.pelmeza.client.parseddata;

import java.util.List;

public class ReaderLinksHolder {
    public List<ReaderLinks> links;
}
