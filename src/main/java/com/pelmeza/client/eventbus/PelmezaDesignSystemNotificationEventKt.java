/*
 * Holds a single NotificationData for the language-updated notice. It is built once when the class
 * loads, and the getter returns that same instance on every call.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DrawableRes;
import com.pelmeza.client.StringResources;
import app.designsystem.modal.NotificationData;
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType;

import org.jetbrains.annotations.NotNull;

public final class PelmezaDesignSystemNotificationEventKt {

    /**
     * Arguments in order: the header and body string resources, a POSITIVE type, a check icon,
     * 3000 passed as a Long, and null as the last argument.
     */
    @NotNull
    private static final NotificationData notificationDataLanguageUpdated =
            new NotificationData(
                    StringResources.language_set_header,
                    StringResources.language_set_text,
                    PelmezaDesignSystemNotificationType.POSITIVE,
                    DrawableRes.pelmeza_design_system_icon_check_green,
                    Long.valueOf(3000),
                    null
            );

    @NotNull
    public static final NotificationData getNotificationDataLanguageUpdated() {
        return notificationDataLanguageUpdated;
    }
}
