package database;

import app.blacklist.FavoriteDao;
import com.pelmeza.db.PelmezaDatabase;

/** Provides the {@link FavoriteDao} of the Room database. */
public final class FavoritesDaoFactory {
    private FavoritesDaoFactory() {
    }

    public static FavoriteDao provide(PelmezaDatabase database) {
        return database.getFavoriteDao();
    }
}
