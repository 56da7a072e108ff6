/*
 * Single callback that carries a row's new checked state.
 */
package com.pelmeza.client.regional;

public interface RegionalSettingListAdapterInterface {
    void onCheckChanged(boolean status);
}
