/*
 * Sends login data under the key DadosLoginFacebook rather than DadosLoginCentral, while
 * authentication stays in the inherited field.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class LoginFacebook extends LoginCentral {

    @SerializedName("DadosLoginFacebook")
    private DadosLoginCentral dads;


    public LoginFacebook (Autenticacao autenticacao, DadosLoginCentral dads){
        // The inherited data field is set to null, so the inherited getDads returns null for this
        // type.
        super(autenticacao, null);
        this.dads = dads;
    }
}
