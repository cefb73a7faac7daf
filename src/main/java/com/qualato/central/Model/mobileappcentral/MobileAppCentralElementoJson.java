/*
 * Inner element of EnvelopeMobileAppCentral, holding the Autenticacao block and the app data under
 * the keys "Autenticacao" and "DadosMobileAppCentral". Neither field has a getter, so both are set
 * only by the constructor or by Gson.
 */
package com.qualato.central.Model.mobileappcentral;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class MobileAppCentralElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosMobileAppCentral")
    private DadosMobileAppCentral dadosMobileAppCentral;

    public MobileAppCentralElementoJson(Autenticacao mAutenticacao, DadosMobileAppCentral dadosMobileAppCentral) {
        this.mAutenticacao = mAutenticacao;
        this.dadosMobileAppCentral = dadosMobileAppCentral;
    }
}
