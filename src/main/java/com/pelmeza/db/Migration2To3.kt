package com.pelmeza.db

import i2.a_2
import i2.b_2

class Migration2To3: f2.b_2(2, 3) {
    override fun a(connection: b_2) {
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `page_geometry` (`page` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `issueVersion` INTEGER NOT NULL, `geometryVersion` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `articleGeometries` TEXT NOT NULL, `unmatchedGeometries` TEXT NOT NULL, PRIMARY KEY(`issueId`, `page`))")
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `interactive_headlines_settings` (`profileId` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
    }
}
