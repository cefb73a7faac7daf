/*
 * Top-level request body that nests one login under the JSON key LoginCentral; getLog hands back
 * that same object.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeLoginCentral implements Serializable {

    @SerializedName("LoginCentral")
    private LoginCentral log;

    public EnvelopeLoginCentral(LoginCentral log) {
        this.log = log;
    }

    public LoginCentral getLog() {
        return log;
    }
}
