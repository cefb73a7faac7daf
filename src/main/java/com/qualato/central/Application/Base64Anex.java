package com.qualato.central.Application;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.qualato.central.Model.EncodedFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide holder of the files attached to a payment notice, each read from its Uri and kept
 * in Base64 with its display name and its size in KB.
 */
public class Base64Anex {

    private static Base64Anex INSTANCE = null;

    private final List<EncodedFile> encodedFileList = new ArrayList<>();

    private Base64Anex() {}

    public static synchronized Base64Anex getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Base64Anex();
        }
        return INSTANCE;
    }

    /**
     * Reads and encodes the file at uri. With maximo files already held they are dropped first,
     * so with maximo 1 the new file is always at index 0. A file that cannot be read is not added.
     */
    public void encodeFile(Uri uri, Context context, int maximo) {
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (encodedFileList.size() >= maximo) {
            encodedFileList.clear();
        }
        String tamanho = String.format(Locale.US, "%.1f KB", bytes.length / 1024.0);
        encodedFileList.add(new EncodedFile(Base64.encodeToString(bytes, Base64.NO_WRAP), nomeArquivo(uri, context), tamanho));
    }

    private String nomeArquivo(Uri uri, Context context) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getLastPathSegment();
    }

    public List<EncodedFile> getEncodedFileList() {
        return encodedFileList;
    }

    public void clearFiles() {
        encodedFileList.clear();
    }
}
