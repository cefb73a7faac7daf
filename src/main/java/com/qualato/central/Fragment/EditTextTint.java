package com.qualato.central.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;

/**
 * Colours an EditText's cursor and selection handles, and its selection highlight, with one
 * colour. Cursor and handles can only be recoloured from API 29; below that only the highlight
 * changes and EditTextTintError is thrown.
 */
public class EditTextTint {

    public static void applyColor(EditText editText, int color) throws EditTextTintError {
        editText.setHighlightColor(ColorUtils.setAlphaComponent(color, 0x66));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new EditTextTintError("Cursor colour needs API 29, device has " + Build.VERSION.SDK_INT);
        }
        Drawable cursor = tingir(editText.getTextCursorDrawable(), color);
        if (cursor != null) editText.setTextCursorDrawable(cursor);
        Drawable meio = tingir(editText.getTextSelectHandle(), color);
        if (meio != null) editText.setTextSelectHandle(meio);
        Drawable esquerda = tingir(editText.getTextSelectHandleLeft(), color);
        if (esquerda != null) editText.setTextSelectHandleLeft(esquerda);
        Drawable direita = tingir(editText.getTextSelectHandleRight(), color);
        if (direita != null) editText.setTextSelectHandleRight(direita);
    }

    private static Drawable tingir(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.mutate();
        d.setTint(color);
        return d;
    }

    public static class EditTextTintError extends Exception {
        public EditTextTintError(String message) {
            super(message);
        }
    }
}
