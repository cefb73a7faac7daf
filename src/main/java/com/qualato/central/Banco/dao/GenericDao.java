/*
 * Contract for table DAOs: getSql, getContentValues and makeObject describe one table, and the
 * read and write methods build on them. The maps pair column names with values that must all
 * match.
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;
import java.util.Map;

public interface GenericDao<T> {

    public String getSql();

    public String getSqlWithWhere();

    public ContentValues getContentValues(T o);

    public T makeObject(Cursor cursor);

    public T get(long id);

    public T get(Map<String,String> wheres);

    public List<T> getAll();

    public List<T> getAll(Map<String,String> wheres);

    public long insert(T o);

    public int update(T o, Map<String,String> wheres);

    public int delete(Map<String,String> wheres);

    public int deleteAll();


}
