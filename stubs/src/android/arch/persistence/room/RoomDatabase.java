// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.List;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private boolean mAllowMainThreadQueries;

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        createInvalidationTracker();
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase db(boolean checkThread) {
        if (checkThread && !mAllowMainThreadQueries && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Database access on the main thread");
        }
        return mOpenHelper.getWritableDatabase();
    }

    public Cursor query(SupportSQLiteQuery query) {
        return db(true).query(query);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        return db(true).compileStatement(sql);
    }

    public void beginTransaction() {
        db(true).beginTransaction();
    }

    public void setTransactionSuccessful() {
        db(false).setTransactionSuccessful();
    }

    public void endTransaction() {
        db(false).endTransaction();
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
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mKlass = klass;
            mName = name;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        public T build() {
            T db;
            try {
                db = mKlass.cast(Class.forName(mKlass.getName() + "_Impl", true,
                        mKlass.getClassLoader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + mKlass.getName() + "_Impl", e);
            }
            db.init(new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), mAllowMainThreadQueries));
            return db;
        }
    }
}
