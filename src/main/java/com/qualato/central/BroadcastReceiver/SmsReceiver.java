/*
 * Handles SMS Retriever broadcasts: when retrieval succeeds, it cuts the verification code out of
 * the message text and passes it to the waiting sign-up or password-reset screen. Other actions
 * are ignored. Delivery compares the receiving context's class name, so the code reaches a screen
 * only when the receiver's context is one of those two activities; for any other context nothing
 * happens.
 */
package com.qualato.central.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.qualato.central.CadastroNovoUsuarioTresActivity;
import com.qualato.central.EsqueceuSenhaTresActivity;

public class SmsReceiver extends BroadcastReceiver {
    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Any other status code, such as a timeout, leaves the broadcast unhandled.
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                // Get SMS message contents
                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The code follows ": " and ends at the first line break;
                // it is handed to the screen that is waiting for it.

                String[] msgReceve = message.split(": ");
                // The message must contain ": " so that index 1 exists. For example, "Your code:
                // 123456\nmore text" splits into ["Your code", "123456\nmore text"], and taking
                // the first line gives "123456".
                String[] codigo = msgReceve[1].split("\\n");
                String codigoMsg = codigo[0];
                Log.e("onReceive", "Verification code received");


                // The class name is checked before each cast so that the cast cannot fail; a
                // context of any other class is skipped.
                if(context.getClass().getName().equals("com.qualato.central.CadastroNovoUsuarioTresActivity")){
                    CadastroNovoUsuarioTresActivity nsa = (CadastroNovoUsuarioTresActivity) context;
                    nsa.receberMensagemValidacaoSMS(codigoMsg, context);
                }else if(context.getClass().getName().equals("com.qualato.central.EsqueceuSenhaTresActivity")){
                    EsqueceuSenhaTresActivity nsa = (EsqueceuSenhaTresActivity) context;
                    nsa.receberMensagemValidacaoSMS(codigoMsg, context);
                }


            }
        }
    }
}
