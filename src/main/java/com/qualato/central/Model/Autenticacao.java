/*
 * Authentication payload serialized by Gson under the names in @SerializedName. Both constructors
 * stamp the request time when the object is created, so a reused instance keeps its creation time
 * unless setDataHoraRequisicao replaces it.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Autenticacao implements Serializable {

    @SerializedName("ChaveIntegracao")
    private String chaveIntegracao;

    @SerializedName("DataHoraRequisicao")
    private String dataHoraRequisicao;

    @SerializedName("Usuario")
    private String usuario;


    /**
     * The key and the user are stored as given, with no null check.
     */
    public Autenticacao(String chaveIntegracao, String usuario) {
        this.chaveIntegracao = chaveIntegracao;
        this.usuario = usuario;

        // The format gives ISO-8601 with an offset, for example "2024-01-31T14:05:09-03:00".
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        this.dataHoraRequisicao = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date());
    }

    /**
     * When Gson builds an instance through this constructor, the timestamp set here is overwritten
     * if the JSON carries DataHoraRequisicao.
     */
    public Autenticacao() {

        this.dataHoraRequisicao = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date());
    }

    public String getChaveIntegracao() {
        return chaveIntegracao;
    }

    public void setChaveIntegracao(String chaveIntegracao) {
        this.chaveIntegracao = chaveIntegracao;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getDataHoraRequisicao() {
        return dataHoraRequisicao;
    }

    public void setDataHoraRequisicao(String dataHoraRequisicao) {
        this.dataHoraRequisicao = dataHoraRequisicao;
    }
}
