/*
 * Maps EmailBoleto objects to rows of the EmailsBoleto table: type and email go to the
 * TipoEmailBoleto and EmailEmailBoleto columns, and Id is the key column used by get(long).
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qualato.central.Model.boletoEmail.EmailBoleto;

public class EmailBoletoDao extends AbstractDao<EmailBoleto> {

    public EmailBoletoDao(Context context) {
        super(context, "EmailsBoleto", new String[]{"Id"});
    }

    @Override
    public String getSql() {
        return "SELECT * FROM EmailsBoleto";
    }

    @Override
    public ContentValues getContentValues(EmailBoleto emailBoleto) {
        ContentValues contentValues = new ContentValues();

        // Id is not put, so inserts write only these two columns and updates never change the key.
        contentValues.put("TipoEmailBoleto", emailBoleto.getTipo());
        contentValues.put("EmailEmailBoleto", emailBoleto.getEmail());

        return contentValues;
    }

    @Override
    public EmailBoleto makeObject(Cursor cursor) {
        EmailBoleto emailBoleto = new EmailBoleto();

        // Columns are found by name, so the column order of SELECT * does not matter.
        emailBoleto.setTipo(cursor.getString(cursor.getColumnIndex("TipoEmailBoleto")));
        emailBoleto.setEmail(cursor.getString(cursor.getColumnIndex("EmailEmailBoleto")));

        return emailBoleto;
    }
}
