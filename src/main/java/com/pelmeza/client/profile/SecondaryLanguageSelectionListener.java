/*
 * Callback that reports a secondary language code being selected or deselected.
 */
package com.pelmeza.client.profile;

import org.jetbrains.annotations.NotNull;

public interface SecondaryLanguageSelectionListener {

    void onLanguageSelected(@NotNull String languageCode, boolean selected);

}
