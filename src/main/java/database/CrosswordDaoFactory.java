package database;

import com.pelmeza.db.daos.CrosswordDao;
import com.pelmeza.db.PelmezaDatabase;

/** Provides the {@link CrosswordDao} of the Room database. */
public final class CrosswordDaoFactory {
    private CrosswordDaoFactory() {
    }

    public static CrosswordDao provide(PelmezaDatabase database) {
        return database.getCrosswordDao();
    }
}
