// Stand-in for ActiveAndroid's entry point: opens the per-user SQLite file and creates the configured models' tables.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        // No schema version or migration scripts apply here. ActiveAndroid would run the scripts
        // under assets/migrations when the version rises.
        SQLiteDatabase db = configuration.context.openOrCreateDatabase(configuration.databaseName, Context.MODE_PRIVATE, null);
        db.execSQL("PRAGMA foreign_keys=ON");
        for (Class<? extends Model> type : configuration.modelClasses) {
            createTable(db, type);
        }
        Cache.database = db;
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** Column types follow the field types: byte[] as BLOB, String as TEXT, numbers, booleans and Models as INTEGER. */
    private static void createTable(SQLiteDatabase db, Class<? extends Model> type) {
        String table = Cache.getTableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> uniqueGroups = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<String, Column.ConflictAction>();
        Map<String, List<String>> indexGroups = new LinkedHashMap<String, List<String>>();
        for (Field field : Cache.getColumns(type)) {
            Column column = field.getAnnotation(Column.class);
            Class<?> fieldType = field.getType();
            // Float and double fields become INTEGER here, where ActiveAndroid uses REAL. Column
            // length and notNull are also ignored.
            sql.append(", ").append(column.name()).append(fieldType == byte[].class ? " BLOB" : fieldType == String.class ? " TEXT" : " INTEGER");
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            }
            if (Model.class.isAssignableFrom(fieldType)) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> related = (Class<? extends Model>) fieldType;
                // Only ON DELETE is written; ActiveAndroid also adds the column's ON UPDATE
                // action.
                sql.append(" REFERENCES ").append(Cache.getTableName(related)).append("(Id) ON DELETE ")
                        .append(column.onDelete().name().replace('_', ' '));
            }
            String[] groups = column.uniqueGroups();
            for (int i = 0; i < groups.length; i++) {
                group(uniqueGroups, groups[i]).add(column.name());
                groupActions.put(groups[i], i < column.onUniqueConflicts().length ? column.onUniqueConflicts()[i] : column.onUniqueConflict());
            }
            if (column.index()) {
                group(indexGroups, column.name()).add(column.name());
            }
            for (String group : column.indexGroups()) {
                group(indexGroups, group).add(column.name());
            }
        }
        for (Map.Entry<String, List<String>> unique : uniqueGroups.entrySet()) {
            sql.append(", UNIQUE (").append(TextUtils.join(", ", unique.getValue())).append(") ON CONFLICT ").append(groupActions.get(unique.getKey()));
        }
        db.execSQL(sql.append(')').toString());
        for (Map.Entry<String, List<String>> index : indexGroups.entrySet()) {
            db.execSQL("CREATE INDEX IF NOT EXISTS index_" + table + "_" + index.getKey() + " ON " + table + " (" + TextUtils.join(", ", index.getValue()) + ")");
        }
    }

    private static List<String> group(Map<String, List<String>> groups, String name) {
        List<String> columns = groups.get(name);
        if (columns == null) {
            columns = new ArrayList<String>();
            groups.put(name, columns);
        }
        return columns;
    }
}
