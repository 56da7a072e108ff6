package com.pelmeza.db

import i2.a_2
import i2.b_2

class Migration1To2: f2.b_2(1, 2) {
    override fun a(connection: b_2) {
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `crossword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `issue_id` TEXT NOT NULL, `page` INTEGER NOT NULL)")
        a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_issue_id_profile_id_page` ON `crossword` (`issue_id`, `profile_id`, `page`)")
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `crossword_rect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character` INTEGER NOT NULL, `crossword_id` INTEGER NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL)")
        a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_rect_crossword_id_x_y` ON `crossword_rect` (`crossword_id`, `x`, `y`)")
    }
}
