/*
 * Firebase instance ID service that reads the current registration token when it is refreshed and
 * on request. Only whether a token exists is logged, never its value.
 */
package com.qualato.central.Firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireId extends FirebaseInstanceIdService {
    private final String TAG = "FireEventCentral";


    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + (refreshedToken != null ? "[present]" : "null"));
    }

    private void sendRegistrationToServer(String token) {

    }

    /**
     * FirebaseInstanceId.getToken returns null until a token has been generated, so callers must
     * handle null.
     */
    public String retornaToken(){
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Token: " + (token != null ? "[present]" : "null"));

        return token;
    }

}
