/*
 * Lists the notification kinds that the banner maps to icon tint colors.
 */
package com.pelmeza.client.rds

enum class PelmezaDesignSystemNotificationType {
    POSITIVE, WARNING, ERROR
}
