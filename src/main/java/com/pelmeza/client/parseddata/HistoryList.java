/*
 * Holds a list of history entries, each with timestamp and content.
 */
package com.pelmeza.client.parseddata;

import java.util.List;

public class HistoryList {
    public List<History> history;
}
