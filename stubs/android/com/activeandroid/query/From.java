// Stand-in for ActiveAndroid's From: the rest of a Select or Delete (where with bound values, order, offset, limit), run on the database.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String orderBy;
    private Integer offset;
    private Integer limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** Values are bound as text; a Model binds its id and a boolean 1 or 0. */
    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            args[i] = String.valueOf(value);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The matching rows, each the cached object for its id when there is one; null for a Delete. */
    public List execute() {
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT * FROM ").append(Cache.getTableName(type));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        if (offset != null) {
            sql.append(" OFFSET ").append(offset);
        }
        if (delete) {
            ActiveAndroid.getDatabase().execSQL(sql.toString(), args);
            return null;
        }
        List<Model> rows = new ArrayList<Model>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                Model row = Cache.getEntity(type, cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                if (row == null) {
                    row = type.newInstance();
                }
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        limit = 1;
        List rows = execute();
        return rows.isEmpty() ? null : (T) rows.get(0);
    }
}
