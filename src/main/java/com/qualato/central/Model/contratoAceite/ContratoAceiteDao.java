/*
 * Persists ContratoAceite records in the ContratosAceite SQLite table through the AbstractDao base
 * class. getContentValues turns an object into a row for writing, getSql gives the query that
 * reads every row, and makeObject rebuilds one object from each cursor row.
 */
package com.qualato.central.Model.contratoAceite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qualato.central.Banco.dao.AbstractDao;
import com.qualato.central.Model.ContratoAceite;

public class ContratoAceiteDao extends AbstractDao<ContratoAceite> {

    public ContratoAceiteDao(Context context) {
        // Passes the table name and a one-column array holding "position" to the base class; the
        // column names used below must match that table.
        super(context, "ContratosAceite", new String[]{"position"});
    }

    @Override
    public String getSql() {
        return "SELECT * FROM ContratosAceite";
    }

    @Override
    public ContentValues getContentValues(ContratoAceite contratoAceite) {
        ContentValues values = new ContentValues();
        values.put("position", contratoAceite.getPostion());
        values.put("num", contratoAceite.getNum());
        values.put("type", contratoAceite.getType());
        values.put("html", contratoAceite.getHtml());
        // The accepted flag is written here and read back by makeObject.
        values.put("acepted", contratoAceite.isAcepted());
        return values;
    }

    @Override
    public ContratoAceite makeObject(Cursor cursor) {
        ContratoAceite contratoAceite = new ContratoAceite(
                cursor.getInt(cursor.getColumnIndex("position")),
                cursor.getString(cursor.getColumnIndex("num")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("html")));
        // The flag is read back as an int, and only the value 1 counts as accepted; any other
        // stored value, including 0, gives false.
        contratoAceite.setAcepted(cursor.getInt(cursor.getColumnIndex("acepted")) == 1);
        return contratoAceite;
    }
}
