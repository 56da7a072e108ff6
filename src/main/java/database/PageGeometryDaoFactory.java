package database;

import app.blacklist.PageGeometryDao;
import com.pelmeza.db.PelmezaDatabase;

/** Provides the {@link PageGeometryDao} of the Room database. */
public final class PageGeometryDaoFactory {
    private PageGeometryDaoFactory() {
    }

    public static PageGeometryDao provide(PelmezaDatabase database) {
        return database.getPageGeometryDao();
    }
}
