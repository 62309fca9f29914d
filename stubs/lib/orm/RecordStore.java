/*
 * Stand-in for the outside record store (a small ORM): each entity class is a table named after it,
 * with an id column and one column per String/boolean/int/long field (named as the field), kept in
 * the SQLite database "records.db" of the running application (framework.app.BaseApplication).
 */
package lib.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import framework.app.BaseApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordStore {
    private static final String DB_NAME = "records.db";
    private static SQLiteDatabase db;
    private static Context openedFor;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** All rows of the class, or those with the given ids. */
    public static synchronized <T> List<T> findAll(Class<T> clazz, long... ids) {
        if (ids.length == 0) {
            return find(clazz, null, null);
        }
        String[] args = new String[ids.length];
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
            in.append(i == 0 ? "?" : ",?");
        }
        return find(clazz, "id IN (" + in + ")", args);
    }

    /** Updates the rows matching conditions (where clause, then its arguments); returns the count. */
    public static synchronized int updateAll(Class<?> clazz, ContentValues values, String... conditions) {
        return open(clazz).update(clazz.getSimpleName(), values, conditions[0], rest(conditions));
    }

    /** Deletes the rows matching conditions (where clause, then its arguments); returns the count. */
    public static synchronized int deleteAll(Class<?> clazz, String... conditions) {
        return open(clazz).delete(clazz.getSimpleName(), conditions[0], rest(conditions));
    }

    /** Saves every model as a new row. */
    public static synchronized void saveAll(List<?> models) {
        for (Object model : models) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : fields(model.getClass())) {
                    Object v = f.get(model);
                    if (v instanceof Boolean) {
                        values.put(f.getName(), (Boolean) v);
                    } else if (v instanceof Number) {
                        values.put(f.getName(), ((Number) v).longValue());
                    } else {
                        values.put(f.getName(), (String) v);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            open(model.getClass()).insert(model.getClass().getSimpleName(), null, values);
        }
    }

    /** Starts a query with a where clause followed by its arguments. */
    public static Where where(String... conditions) {
        return new Where(conditions);
    }

    public static class Where {
        private final String[] conditions;

        Where(String[] conditions) {
            this.conditions = conditions;
        }

        /** The rows of the class matching the where clause. */
        public <T> List<T> find(Class<T> clazz) {
            synchronized (RecordStore.class) {
                return RecordStore.find(clazz, conditions[0], rest(conditions));
            }
        }
    }

    private static String[] rest(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> List<T> find(Class<T> clazz, String where, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor c = open(clazz).query(clazz.getSimpleName(), null, where, args, null, null, "id");
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> type = f.getType();
                    if (type == String.class) {
                        f.set(item, c.getString(i));
                    } else if (type == boolean.class) {
                        f.setBoolean(item, c.getInt(i) != 0);
                    } else if (type == int.class) {
                        f.setInt(item, c.getInt(i));
                    } else {
                        f.setLong(item, c.getLong(i));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return result;
    }

    /** The stored fields: non-static, non-transient String/boolean/int/long fields. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            Class<?> t = f.getType();
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m)
                    || !(t == String.class || t == boolean.class || t == int.class || t == long.class)) {
                continue;
            }
            f.setAccessible(true);
            result.add(f);
        }
        return result;
    }

    /** Opens the database of the running application and creates the class's table if needed. */
    private static SQLiteDatabase open(Class<?> clazz) {
        Context context = BaseApplication.getAppContext();
        if (db == null || openedFor != context || !db.isOpen()) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedFor = context;
            tables.clear();
        }
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(clazz)) {
                sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
