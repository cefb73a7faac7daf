/*
 * Wraps a login under the JSON key LoginFacebook instead of the parent's LoginCentral key.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

public class EnvLoginFacebook extends EnvelopeLoginCentral {

    @SerializedName("LoginFacebook")
    private LoginCentral log;

    public EnvLoginFacebook(LoginCentral log) {
        // The parent field gets null, so the login lives only in this class's field, which the
        // getLog override returns.
        super(null);
        this.log = log;
    }

    @Override
    public LoginCentral getLog() {
        return log;
    }
}
