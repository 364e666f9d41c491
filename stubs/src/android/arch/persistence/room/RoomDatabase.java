// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        createInvalidationTracker();
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    /**
     * Does nothing here; the real method hands the database to the invalidation tracker, which
     * init in this stub does not keep.
     */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase db() {
        return mOpenHelper.getWritableDatabase();
    }

    public Cursor query(SupportSQLiteQuery query) {
        return db().query(query);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mKlass;
        private final String mName;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mKlass = klass;
            mName = name;
        }

        /** Every call runs on the caller's thread, so there is nothing to allow. */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        public T build() {
            T db;
            // Looks up the binary name plus _Impl, so a nested class gives Outer$Inner_Impl, while
            // real Room builds Outer_Inner_Impl from the canonical name.
            try {
                db = mKlass.cast(Class.forName(mKlass.getName() + "_Impl", true,
                        mKlass.getClassLoader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + mKlass.getName() + "_Impl", e);
            }
            db.init(new DatabaseConfiguration(mContext, mName, new FrameworkSQLiteOpenHelperFactory()));
            return db;
        }
    }
}
