/*
 * Turns a bitmap into Base64 PNG text, so it can be kept in preferences, and back.
 */
package com.qualato.central.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {

    public static String toStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        return Base64.encodeToString(saida.toByteArray(), Base64.DEFAULT);
    }

    /** Null when the text is not a Base64 image. */
    public static Bitmap toBitmapFromString(String texto) {
        try {
            byte[] bytes = Base64.decode(texto, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
