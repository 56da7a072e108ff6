package com.pelmeza.client.parseddata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Language codes content is available in, with the most popular ones in top.
 */
public class Languages {

    public List<String> languages;

    private List<String> top;

    public List<String> getTop() {
        return top;
    }

    /** The popular languages, by display name. */
    public List<String> getOrderedTop() {
        List<String> list = top == null ? new ArrayList<>() : new ArrayList<>(top);
        Collections.sort(list, BY_DISPLAY_NAME);
        return list;
    }

    /** The languages that are not among the popular ones, by display name. */
    public List<String> getOrderedAndFilteredLanguages() {
        List<String> list = new ArrayList<>();
        if (languages != null) {
            for (String language : languages) {
                if (top == null || !top.contains(language)) {
                    list.add(language);
                }
            }
        }
        Collections.sort(list, BY_DISPLAY_NAME);
        return list;
    }

    private static final Comparator<String> BY_DISPLAY_NAME = (lhs, rhs) ->
            displayName(lhs).compareToIgnoreCase(displayName(rhs));

    private static String displayName(String languageCode) {
        return new Locale(languageCode).getDisplayName(Locale.getDefault());
    }
}
