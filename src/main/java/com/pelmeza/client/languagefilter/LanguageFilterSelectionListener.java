/*
 * Callback that reports a language code being selected or deselected.
 */
package com.pelmeza.client.languagefilter;

import org.jetbrains.annotations.NotNull;

public interface LanguageFilterSelectionListener {

    void onLanguageSelected(@NotNull String languageCode, boolean selected);

}
