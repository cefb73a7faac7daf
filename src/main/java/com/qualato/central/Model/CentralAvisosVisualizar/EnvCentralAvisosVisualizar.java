/*
 * Builds the notice-view request from authentication, customer code and notice code in one
 * constructor call; the nested classes shape the JSON as {"CentralAvisosVisualizar":
 * {"Autenticacao": ..., "DadosAviso": {"CodigoCliente": c, "CodigoAviso": a}}}.
 */
package com.qualato.central.Model.CentralAvisosVisualizar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

/**
 * Request for one notice's HTML (which also marks it as seen), under the operation key "CentralAvisosVisualizar".
 */
public class EnvCentralAvisosVisualizar {

    @SerializedName("CentralAvisosVisualizar")
    private CentralAvisosVisualizar centralAvisosVisualizar;

    /**
     * Both codes are plain ints taken as customer then notice; swapping them still compiles and
     * sends each value under the other key without any check.
     */
    public EnvCentralAvisosVisualizar(Autenticacao autenticacao, int codigoCliente, int codigoAviso) {
        this.centralAvisosVisualizar = new CentralAvisosVisualizar(autenticacao, codigoCliente, codigoAviso);
    }

    static class CentralAvisosVisualizar {

        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;

        @SerializedName("DadosAviso")
        private DadosAviso dadosAviso;

        CentralAvisosVisualizar(Autenticacao autenticacao, int codigoCliente, int codigoAviso) {
            this.autenticacao = autenticacao;
            this.dadosAviso = new DadosAviso(codigoCliente, codigoAviso);
        }
    }

    /**
     * Unlike the notices-list request, the customer code here sits inside "DadosAviso" next to the
     * notice code rather than in a "DadosCliente" block.
     */
    static class DadosAviso {

        @SerializedName("CodigoCliente")
        private int codigoCliente;

        @SerializedName("CodigoAviso")
        private int codigoAviso;

        DadosAviso(int codigoCliente, int codigoAviso) {
            this.codigoCliente = codigoCliente;
            this.codigoAviso = codigoAviso;
        }
    }
}
