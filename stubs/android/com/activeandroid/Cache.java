// Stand-in for ActiveAndroid's Cache: the open database, table names, column fields and one live object per stored row.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.util.LruCache;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cache {
    static volatile SQLiteDatabase database;
    private static final LruCache<String, Model> entities = new LruCache<String, Model>(1024);
    private static final Map<Class<?>, List<Field>> columns = new HashMap<Class<?>, List<Field>>();

    private Cache() {
    }

    public static boolean isInitialized() {
        return database != null;
    }

    public static synchronized void dispose() {
        entities.evictAll();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static String getTableName(Class<? extends Model> type) {
        // A class without @Table makes this throw NullPointerException in this stub, unlike
        // ActiveAndroid, which falls back to the class's simple name.
        return type.getAnnotation(Table.class).name();
    }

    public static Model getEntity(Class<? extends Model> type, long id) {
        return entities.get(getTableName(type) + "@" + id);
    }

    static void addEntity(Model model) {
        entities.put(getTableName(model.getClass()) + "@" + model.getId(), model);
    }

    static void removeEntity(Model model) {
        entities.remove(getTableName(model.getClass()) + "@" + model.getId());
    }

    static synchronized List<Field> getColumns(Class<?> type) {
        List<Field> fields = columns.get(type);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            columns.put(type, fields);
        }
        return fields;
    }
}
