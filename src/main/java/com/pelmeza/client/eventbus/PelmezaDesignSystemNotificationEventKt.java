package com.pelmeza.client.eventbus;

import com.pelmeza.client.DrawableRes;
import com.pelmeza.client.StringResources;
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationData;
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType;

import org.jetbrains.annotations.NotNull;

public final class PelmezaDesignSystemNotificationEventKt {

    @NotNull
    private static final PelmezaDesignSystemNotificationData notificationDataLanguageUpdated =
            new PelmezaDesignSystemNotificationData(
                    StringResources.language_set_header,
                    StringResources.language_set_text,
                    PelmezaDesignSystemNotificationType.POSITIVE,
                    DrawableRes.pelmeza_design_system_icon_check_green,
                    Long.valueOf(3000),
                    null,
                    32,
                    null
            );

    @NotNull
    public static final PelmezaDesignSystemNotificationData getNotificationDataLanguageUpdated() {
        return notificationDataLanguageUpdated;
    }
}
