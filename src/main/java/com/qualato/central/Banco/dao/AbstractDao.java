/*
 * Generic SQLite data access that each table's DAO extends: a subclass supplies its SELECT
 * statement (getSql), how an object becomes ContentValues, and how a cursor row becomes an object.
 * This class turns a map of column names and values into an all-must-match WHERE clause with bound
 * "?" arguments. Every call opens its own helper and database and closes the cursor and database
 * in finally blocks. Exceptions are printed and swallowed, so callers get null, an empty list, -1
 * or 0 instead of an error.
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualato.central.Banco.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractDao<T> implements GenericDao<T> {

    protected Context mContext;
    protected String mTable;
    /**
     * Key column names; each one becomes an "= ?" condition in getSqlWithWhere.
     */
    protected String[] mColumnId;

    public AbstractDao(Context context, String table, String[] columnId) {
        mContext = context;
        mTable = table;
        mColumnId = columnId;
    }

    @Override
    public String getSqlWithWhere() {
        // The always-true " 1 = 1 " lets every key be appended with " AND " without treating the
        // first one differently. For example, {"Id"} yields getSql() + " WHERE  1 = 1  AND Id =
        // ?", and an empty array matches every row.
        String where = " 1 = 1 ";
        for (String id : mColumnId) {
            where += " AND " + id + " = ?";
        }
        return getSql() + " WHERE " + where;
    }

    public abstract ContentValues getContentValues(T o);

    public abstract T makeObject(Cursor cursor);

    @Override
    public T get(long id) {
        T t = null;
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        try {
            // The id is bound as a string to the key placeholder. Only the first matching row is
            // mapped.
            Cursor cursor = db.rawQuery(getSqlWithWhere()
                    , new String[]{String.valueOf(id)});

            try {
                // On a fresh cursor moveToNext moves to the first row; when there are no rows, t
                // stays null.
                if (cursor.moveToNext()) {
                    t = makeObject(cursor);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return t;
    }

    @Override
    public T get(Map<String, String> map) {
        T t = null;
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        try {
            // Keys are column names and values are bound in the same iteration order, so
            // placeholder i lines up with wheres[i]. For example, {TipoEmailBoleto=x} gives " 1 =
            // 1 AND TipoEmailBoleto = ?" with ["x"]. An empty map matches all rows, and the first
            // one is returned.
            String where = " 1 = 1";
            String[] wheres = new String[map.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                where += " AND " + entry.getKey() + " = ?";
                wheres[i++] = entry.getValue();
            }

            Cursor cursor = db.rawQuery(getSql() + " Where " + where, wheres);

            try {
                if (cursor.moveToNext()) {
                    t = makeObject(cursor);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return t;
    }

    @Override
    public List<T> getAll() {
        List<T> list = new ArrayList<>();
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        try {
            // No arguments are bound because getSql() has no placeholders.
            Cursor cursor = db.rawQuery(getSql(), null);

            try {
                while (cursor.moveToNext()) {
                    list.add(makeObject(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    @Override
    public List<T> getAll(Map<String, String> map) {
        List<T> list = new ArrayList<>();
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        try {
            // This builds the same condition as get(Map), but every matching row is collected. An
            // empty map returns the whole table, and a failure returns whatever rows were read
            // before it.
            String where = " 1 = 1";
            String[] wheres = new String[map.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                where += " AND " + entry.getKey() + " = ?";
                wheres[i++] = entry.getValue();
            }

            Cursor cursor = db.rawQuery(getSql() + " Where " + where, wheres);

            try {
                while (cursor.moveToNext()) {
                    list.add(makeObject(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    @Override
    public long insert(T o) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        // This stays -1 if getContentValues or the insert throws; SQLiteDatabase.insert itself
        // also returns -1 on error, and otherwise the new row id.
        long id = -1;
        try {
            id = db.insert(mTable, null, getContentValues(o));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return id;
    }

    @Override
    public int update(T o, Map<String, String> map) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        // A value of -1 marks a failure, as opposed to 0 rows matched.
        int regAlterados = -1;
        try {
            String where = " 1 = 1";
            String[] wheres = new String[map.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                where += " AND " + entry.getKey() + " = ?";
                wheres[i++] = entry.getValue();
            }
            // db.update adds the WHERE keyword itself, so only the condition is passed. An empty
            // map makes " 1 = 1" match and update every row.
            regAlterados = db.update(mTable, getContentValues(o), where, wheres);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return regAlterados;
    }

    @Override
    public int delete(Map<String, String> map) {
        // This stays 0 on failure, which looks the same as nothing matching.
        int rowsAffect = 0;

        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        try {
            String where = " 1 = 1";
            String[] wheres = new String[map.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                where += " AND " + entry.getKey() + " = ?";
                wheres[i++] = entry.getValue();
            }

            // An empty map leaves only " 1 = 1", which deletes every row of mTable.
            rowsAffect = db.delete(mTable, where, wheres);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowsAffect;
    }

    @Override
    public int deleteAll() {
        int rowsAffect = 0;
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        try {
            // A null where clause removes all rows of mTable.
            rowsAffect = db.delete(mTable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowsAffect;
    }

}
