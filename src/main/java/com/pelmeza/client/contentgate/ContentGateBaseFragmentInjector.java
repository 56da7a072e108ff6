/*
 * Component entry point that injects dependencies into a ContentGateBaseFragment.
 */
package com.pelmeza.client.contentgate;

public interface ContentGateBaseFragmentInjector {
    void injectContentGateBaseFragment(ContentGateBaseFragment fragment);
}
