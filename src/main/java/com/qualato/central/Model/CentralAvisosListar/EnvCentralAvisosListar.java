/*
 * Builds the whole notices-list request from an authentication object and a customer code in one
 * constructor call, nesting two static classes so Gson writes {"CentralAvisosListar":
 * {"Autenticacao": ..., "DadosCliente": {"CodigoCliente": n}}}.
 */
package com.qualato.central.Model.CentralAvisosListar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

/**
 * Request for the customer's notices, under the operation key "CentralAvisosListar".
 */
public class EnvCentralAvisosListar {

    @SerializedName("CentralAvisosListar")
    private CentralAvisosListar centralAvisosListar;

    public EnvCentralAvisosListar(Autenticacao autenticacao, int codigoCliente) {
        this.centralAvisosListar = new CentralAvisosListar(autenticacao, codigoCliente);
    }

    /**
     * Package-private nested type, so code outside this package can only build it through the
     * outer constructor.
     */
    static class CentralAvisosListar {

        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;

        @SerializedName("DadosCliente")
        private DadosCliente dadosCliente;

        /**
         * Creates the DadosCliente wrapper itself, so callers pass only the int code.
         */
        CentralAvisosListar(Autenticacao autenticacao, int codigoCliente) {
            this.autenticacao = autenticacao;
            this.dadosCliente = new DadosCliente(codigoCliente);
        }
    }

    static class DadosCliente {

        @SerializedName("CodigoCliente")
        private int codigoCliente;

        DadosCliente(int codigoCliente) {
            this.codigoCliente = codigoCliente;
        }
    }
}
