package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class BoletoElementoJson {

    /**
     * The name "Autenticacao" is the JSON key Gson writes and reads, so it must match the server
     * exactly; renaming the field alone is harmless.
     */
    @SerializedName(value = "Autenticacao")
    private Autenticacao mAutenticacao;
    @SerializedName(value = "Boleto")
    private DadosBoleto mDadosBoleto;

    /**
     * Construtor padrao
     *
     * @param auth    Objeto Autenticação a ser enviado
     * @param boleto  Dados do Boleto
     */
    public BoletoElementoJson(Autenticacao auth, DadosBoleto boleto) {
        // Both references are stored as given, with no copy or null check.
        this.mAutenticacao = auth;
        this.mDadosBoleto = boleto;
    }

    /**
     * Retorna objeto do Boleto
     *
     * @return DadosBoleto
     */
    public DadosBoleto getDadosBoleto() {
        return mDadosBoleto;
    }
}
