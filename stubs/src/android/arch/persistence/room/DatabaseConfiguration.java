// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;

    DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory factory) {
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = factory;
    }
}
