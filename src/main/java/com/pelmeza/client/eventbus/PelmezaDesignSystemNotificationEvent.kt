package com.pelmeza.client.eventbus

import com.pelmeza.client.rds.PelmezaDesignSystemNotificationData

class PelmezaDesignSystemNotificationEvent(val data: PelmezaDesignSystemNotificationData)
