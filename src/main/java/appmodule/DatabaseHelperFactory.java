package appmodule;

import android.content.Context;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.db.daos.CrosswordDao;

import dagger.Lazy;

/** Provides the app's SQLite {@link DatabaseHelper} (database "pelmeza"). */
public final class DatabaseHelperFactory {
    private DatabaseHelperFactory() {
    }

    public static DatabaseHelper provide(Context context, Lazy<CrosswordDao> crosswordDao, Lazy<PelmezaClient> pelmezaClient) {
        return new DatabaseHelper(context, pelmezaClient, crosswordDao);
    }
}
