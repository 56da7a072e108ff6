package database;

import app.blacklist.BlacklistDao;
import com.pelmeza.db.PelmezaDatabase;

/** Provides the {@link BlacklistDao} of the Room database. */
public final class BlacklistDaoFactory {
    private BlacklistDaoFactory() {
    }

    public static BlacklistDao provide(PelmezaDatabase database) {
        return database.getBlacklistDao();
    }
}
