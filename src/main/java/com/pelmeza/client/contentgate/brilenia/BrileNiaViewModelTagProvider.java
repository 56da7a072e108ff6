package com.pelmeza.client.contentgate.brilenia;

/** Marks BrileNiaViewModel as a Hilt view model in the component's view-model key set. */
public abstract class BrileNiaViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
