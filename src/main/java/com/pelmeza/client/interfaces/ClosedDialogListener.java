package com.pelmeza.client.interfaces;

/**
 * Implemented by the activity hosting a dialog (e.g. ProfileWhoDialog) that wants to know when it closed.
 */
public interface ClosedDialogListener {

    void closedDialog();
}
