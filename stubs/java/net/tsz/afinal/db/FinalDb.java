/*
 * Maps beans to SQLite tables by reflection, like afinal, but offers only save, update and
 * findById, ignores afinal's annotations, and makes columns only of String, int/Integer, long/Long
 * and boolean/Boolean fields, so fields of other types that afinal stores, such as dates and
 * floating-point numbers, are silently left out.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's net.tsz.afinal.db.FinalDb, written for this project: a small reflection
 * ORM on android.database.sqlite.
 * <p>
 * Each bean class has a table named after its simple name. Its columns are the non-static,
 * non-transient fields of type String, int/Integer, long/Long and boolean/Boolean (stored 0/1)
 * declared by the class and its superclasses. A numeric field named "id" (or "_id") is the
 * auto-increment primary key, filled in by save(); a class without one gets a hidden
 * auto-increment column "_fdb_id" (a String "id" is then an ordinary column). Tables are created
 * on first use and missing columns are added. Values are always bound as parameters.
 */
public class FinalDb {

    public static final String DEFAULT_DB_NAME = "afinal.db";

    private static final String HIDDEN_ID = "_fdb_id";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /**
     * One instance per database file of the context (the file is in the context's database
     * directory).
     */
    public static FinalDb create(Context context, String dbName) {
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        synchronized (INSTANCES) {
            FinalDb fdb = INSTANCES.get(key);
            if (fdb == null || !fdb.db.isOpen()) {
                fdb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
                INSTANCES.put(key, fdb);
            }
            return fdb;
        }
    }

    /**
     * Inserts the bean as a new row; a numeric id field receives the new row id.
     */
    public synchronized void save(Object entity) {
        Table table = table(entity.getClass());
        long rowId = db.insertOrThrow(quote(table.name), null, values(table, entity));
        if (table.autoKey) {
            setNumber(table.key, entity, rowId);
        }
    }

    /**
     * Updates the row whose id equals the bean's id field.
     */
    public synchronized void update(Object entity) {
        Table table = table(entity.getClass());
        Object id = idOf(table, entity);
        db.update(quote(table.name), values(table, entity), quote(table.key.getName()) + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The row whose id field (or hidden id column) equals id, or null.
     */
    public synchronized <T> T findById(Object id, Class<T> clazz) {
        Table table = table(clazz);
        String column = table.key != null ? table.key.getName() : HIDDEN_ID;
        List<T> rows = query(table, clazz, quote(column) + " = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---------------------------------------------------------------------------------------

    private static class Table {
        String name;
        /** The "id"/"_id" field, or null. */
        Field key;
        /** True when key is numeric and is the auto-increment primary key. */
        boolean autoKey;
        /** Columns written by save/update: every field except an auto key. */
        final List<Field> columns = new ArrayList<>();
    }

    private <T> List<T> query(Table table, Class<T> clazz, String where, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(table.name), null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T bean = newInstance(clazz);
                if (table.autoKey) {
                    readField(cursor, table.key, bean);
                }
                for (Field field : table.columns) {
                    readField(cursor, field, bean);
                }
                result.add(bean);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table != null) {
            return table;
        }
        table = new Table();
        // The table is named by the simple class name here, whereas afinal, without a table
        // annotation, uses the full class name with dots turned into underscores, so this stub and
        // afinal do not read each other's tables.
        table.name = clazz.getSimpleName();
        for (Field field : fieldsOf(clazz)) {
            String name = field.getName();
            // Only a field named "id" or "_id" becomes the key here, since an id annotation is not
            // looked at; a class with neither name gets the hidden key column at 204, where afinal
            // instead refuses the class with an exception.
            if (table.key == null && ("id".equals(name) || "_id".equals(name))) {
                table.key = field;
                table.autoKey = isNumber(field.getType());
                if (table.autoKey) {
                    continue;
                }
            }
            table.columns.add(field);
        }
        String autoColumn = table.autoKey ? table.key.getName() : HIDDEN_ID;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name))
                .append(" (").append(quote(autoColumn)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.columns) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());

        // Columns added to the bean after the table was made are added to the table.
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Field field : table.columns) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(field.getName()) + " "
                        + sqlType(field.getType()));
            }
        }
        tables.put(clazz, table);
        return table;
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !isSupported(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return new ArrayList<>(fields.values());
    }

    private static boolean isSupported(Class<?> type) {
        return type == String.class || isNumber(type) || type == boolean.class || type == Boolean.class;
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : "INTEGER";
    }

    private static ContentValues values(Table table, Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            String column = field.getName();
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else {
                values.put(column, ((Number) value).longValue());
            }
        }
        return values;
    }

    private static Object idOf(Table table, Object entity) {
        if (table.key == null) {
            throw new IllegalArgumentException(table.name + " has no id field");
        }
        Object id = get(table.key, entity);
        if (id == null) {
            throw new IllegalArgumentException(table.name + ".id is null");
        }
        return id;
    }

    private static void readField(Cursor cursor, Field field, Object bean) {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(bean, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(bean, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(bean, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(bean, cursor.getInt(index) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setNumber(Field field, Object bean, long value) {
        try {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(bean, (int) value);
            } else {
                field.set(bean, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
