package com.pelmeza.client.regional;

import androidx.annotation.NonNull;

import com.pelmeza.client.PelmezaClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RegionalSetting {
    public final String name;
    public final String code;
    /**
     * Mutable; the adapters write it when a row's checkbox changes.
     */
    public boolean checked;

    public RegionalSetting(String code, String name, boolean checked) {
        this.checked = checked;
        this.name = name;
        this.code = code;
    }

    /**
     * Returns one row per entry of allItems. A side effect is that a lone selected code missing
     * from allItems is replaced in the caller's set by "ALL".
     */
    public static @NonNull ArrayList<RegionalSetting> buildSettings(@NonNull Set<String> selectedSet, @NonNull Set<String> allItems, boolean isCountries) {
        ArrayList<RegionalSetting> result = new ArrayList<>();

        boolean selectAllItems;
        // A lone "ALL", or a lone code absent from allItems, means everything, and then only row 0
        // is checked. An empty set or one with several entries checks exactly the rows whose code
        // it contains.
        if (selectedSet.size() == 1) {
            if (selectedSet.contains("ALL")) {
                selectAllItems = true;
            } else {
                boolean foundInAll = false;
                for (String item : allItems) {
                    if (selectedSet.contains(item)) {
                        foundInAll = true;
                    }
                }
                if (foundInAll) {
                    selectAllItems = false;
                } else {
                    selectedSet.clear();
                    selectedSet.add("ALL");
                    selectAllItems = true;
                }
            }
        } else {
            selectAllItems = false;
        }
        // Copies allItems so rows can be indexed; row 0 takes the first code in allItems'
        // iteration order.
        List<String> codeList = new ArrayList<>(allItems);

        for (int listIndex = 0; listIndex < codeList.size(); listIndex++) {
            String code = codeList.get(listIndex);

            boolean selected;

            if (selectAllItems) {
                selected = listIndex == 0;
            } else {
                selected = selectedSet.contains(code);
            }


            if (listIndex == 0) {
                // Row 0 gets code "ALL" and keeps the first code as its name, so
                // RegionalFilterAdapter.getSet reports "ALL" when it is checked.
                result.add(new RegionalSetting("ALL", code, selected));
            } else if (isCountries) {
                // The country name comes from a locale with only the region set, shown in the
                // default locale.
                result.add(new RegionalSetting(code, new Locale("", code).getDisplayCountry(), selected));
            } else {
                // The language name is shown in the app locale and then capitalised by the
                // language's own rules, so "français" becomes "Français".
                Locale currentLocale = PelmezaClient.getInstance().getLocale();
                Locale thisLocale = new Locale(code);
                String languageName = thisLocale.getDisplayLanguage(currentLocale);
                languageName = languageName.substring(0, 1).toUpperCase(thisLocale) +
                        languageName.substring(1).toLowerCase(thisLocale);

                result.add(new RegionalSetting(code, languageName, selected));
            }
        }

        if (result.size() > 1) {
            // Sorts only rows from index 1 on, so row 0 stays first; allItems.size() equals
            // result.size() here.
            Collections.sort(result.subList(1, allItems.size()), RegionalSetting::compareByName);
        }
        return result;
    }

    /**
     * Case-sensitive lexicographic comparison of names by char values.
     */
    private static int compareByName(RegionalSetting r1, RegionalSetting r2) {
        return r1.name.compareTo(r2.name);
    }
}
