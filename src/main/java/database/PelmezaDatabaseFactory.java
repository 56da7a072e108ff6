package database;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.pelmeza.db.PelmezaDatabase;
import com.pelmeza.db.PelmezaDatabaseFactoryKt;

/** Provides the Room database "pelmeza-db"; debuggable builds drop the data instead of failing on a missing migration. */
public final class PelmezaDatabaseFactory {
    private PelmezaDatabaseFactory() {
    }

    public static PelmezaDatabase provide(Context context) {
        boolean debugBuild = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return PelmezaDatabaseFactoryKt.buildDatabase(debugBuild, context.getApplicationContext());
    }
}
