/* Plain stand-in for the Facebook sign-in, a sign-in service that can't be had here and is not
 * rebuilt: asked to sign in, it asks for the Facebook account's e-mail in a small dialog and hands
 * the callback an account id made from that e-mail, and the e-mail. */
package com.qualato.stubs.facebook;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

public final class EntrarComFacebook {

    /** Receives the signed-in account. */
    public interface Callback {
        void onEntrou(String id, String email);
    }

    private EntrarComFacebook() {
    }

    /** Shows the sign-in dialog; an empty e-mail or "Cancelar" calls nothing. */
    public static void entrar(Context context, Callback callback) {
        EditText email = new EditText(context);
        email.setId(android.R.id.edit);
        email.setHint("E-mail da conta do Facebook");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(context)
                .setTitle("Entrar com Facebook")
                .setView(email)
                .setPositiveButton("Entrar", (dialog, which) -> {
                    String conta = email.getText().toString().trim().toLowerCase(Locale.ROOT);
                    if (!conta.isEmpty()) {
                        callback.onEntrou(String.valueOf(conta.hashCode() & 0x7fffffff), conta);
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
