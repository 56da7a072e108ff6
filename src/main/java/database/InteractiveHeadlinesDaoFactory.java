package database;

import app.blacklist.InteractiveHeadlinesDao;
import com.pelmeza.db.PelmezaDatabase;

/** Provides the {@link InteractiveHeadlinesDao} of the Room database. */
public final class InteractiveHeadlinesDaoFactory {
    private InteractiveHeadlinesDaoFactory() {
    }

    public static InteractiveHeadlinesDao provide(PelmezaDatabase database) {
        return database.getInteractiveHeadlinesDao();
    }
}
