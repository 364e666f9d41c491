// Room 1.x stand-in (android.arch.persistence), written for this project.
package android.arch.persistence.db;

import android.content.Context;

public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    interface Factory {
        SupportSQLiteOpenHelper create(Configuration configuration);
    }

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportSQLiteDatabase db);
    }

    final class Configuration {
        public Context context;
        public String name;
        public Callback callback;

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Configuration mConfig = new Configuration();

            Builder(Context context) {
                mConfig.context = context;
            }

            public Builder name(String name) {
                mConfig.name = name;
                return this;
            }

            public Builder callback(Callback callback) {
                mConfig.callback = callback;
                return this;
            }

            /**
             * Returns the same object without checks; the real builder throws
             * IllegalArgumentException when the context or callback is missing.
             */
            public Configuration build() {
                return mConfig;
            }
        }
    }
}
