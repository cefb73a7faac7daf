/*
 * Top-level wrapper for login JSON. Gson writes and reads the inner element under the key
 * "LoginCentral", giving the shape {"LoginCentral":{...}}.
 */
package com.qualato.central.Model.login;

import com.google.gson.annotations.SerializedName;

public class EnvelopeLogin {

    @SerializedName("LoginCentral")
    private LoginElementoJson mLoginElementoJson;


    public EnvelopeLogin(LoginElementoJson mLoginElementoJson) {
        this.mLoginElementoJson = mLoginElementoJson;
    }


    public LoginElementoJson getLoginElementoJson() {
        return mLoginElementoJson;
    }




}
