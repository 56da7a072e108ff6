/*
 * Carries two integer ids, one for a header and one for a message. Both are fixed at construction,
 * read through getters, and not range-checked.
 */
package com.pelmeza.client.eventbus;

public final class ShowAlertDialogEvent {
    public static final int $stable = 0;
    private final int headerId;
    private final int messageId;

    public ShowAlertDialogEvent(int headerId, int messageId) {
        this.headerId = headerId;
        this.messageId = messageId;
    }

    public final int getHeaderId() {
        return headerId;
    }

    public final int getMessageId() {
        return messageId;
    }
}
