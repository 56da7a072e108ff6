/*
 * Component entry point that injects dependencies into a ContentContextFragment.
 */
package com.pelmeza.client.contentgate;

public interface ContentContextFragmentInjector {
    void injectContentContextFragment(ContentContextFragment fragment);
}
