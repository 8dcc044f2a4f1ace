// Stand-in for ActiveAndroid's Model: a row of its class's @Table, keyed by the Id column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    /** Inserts the row the first time (a row dropped by an IGNORE conflict gets id -1), updates it afterwards. */
    public final void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Field field : Cache.getColumns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Number) {
                    // Every Number is stored as its long value in this stub, so a double or float
                    // loses its fraction, unlike ActiveAndroid, which stores those as reals.
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = Cache.getTableName(getClass());
        if (id == null) {
            id = db.insert(table, null, values);
        } else {
            db.update(table, values, "Id=?", new String[] { id.toString() });
        }
        Cache.addEntity(this);
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(Cache.getTableName(getClass()), "Id=?", new String[] { String.valueOf(id) });
        Cache.removeEntity(this);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id=?", id).executeSingle();
    }

    /** Fills this object from the cursor's current row; a related Model comes from the cache or is loaded. */
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : Cache.getColumns(getClass())) {
                int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (cursor.isNull(i)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (Model.class.isAssignableFrom(type)) {
                    Model related = Cache.getEntity((Class<? extends Model>) type, cursor.getLong(i));
                    field.set(this, related != null ? related : load((Class<? extends Model>) type, cursor.getLong(i)));
                } else if (type == int.class) {
                    field.setInt(this, cursor.getInt(i));
                } else if (type == long.class) {
                    field.setLong(this, cursor.getLong(i));
                } else if (type == boolean.class) {
                    field.setBoolean(this, cursor.getInt(i) != 0);
                } else if (type == byte[].class) {
                    field.set(this, cursor.getBlob(i));
                } else {
                    // Any other field type, boxed numbers included, gets the column's text in this
                    // stub, so field.set throws for a non-String field, unlike ActiveAndroid,
                    // which reads each type with its matching getter.
                    field.set(this, cursor.getString(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Cache.addEntity(this);
    }
}
