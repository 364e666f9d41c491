// Room 1.x stand-in (android.arch.persistence), written for this project.
// Foreign keys and indices are neither read nor compared.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableInfo {
    private final String mName;
    private final Map<String, Column> mColumns;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys,
            Set<Index> indices) {
        mName = name;
        mColumns = columns;
    }

    public static TableInfo read(SupportSQLiteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        // Rows are (cid, name, type, notnull, dflt_value, pk).
        Cursor c = db.query("PRAGMA table_info(`" + table + "`)");
        while (c.moveToNext()) {
            String name = c.getString(1);
            columns.put(name, new Column(name, c.getString(2), c.getInt(3) != 0, c.getInt(5)));
        }
        c.close();
        return new TableInfo(table, columns, null, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableInfo && mName.equals(((TableInfo) o).mName)
                && mColumns.equals(((TableInfo) o).mColumns);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{name=" + mName + ", columns=" + mColumns + "}";
    }

    public static class Column {
        private final String mName;
        private final String mType;
        private final boolean mNotNull;
        private final int mPrimaryKeyPosition;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            mName = name;
            mType = type;
            mNotNull = notNull;
            mPrimaryKeyPosition = primaryKeyPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column c = (Column) o;
            // Primary key positions are always compared exactly; on API levels below 20, real Room
            // compares only whether each column is part of the key.
            return mName.equals(c.mName) && mType.equals(c.mType) && mNotNull == c.mNotNull
                    && mPrimaryKeyPosition == c.mPrimaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return mName.hashCode();
        }

        @Override
        public String toString() {
            return "Column{name=" + mName + ", type=" + mType + ", notNull=" + mNotNull
                    + ", primaryKeyPosition=" + mPrimaryKeyPosition + "}";
        }
    }

    public static class ForeignKey {
    }

    public static class Index {
    }
}
