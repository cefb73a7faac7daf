package com.qualato.central.Model.EnviaAvisoPagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Which debt was paid, on what date, by which customer, with an optional receipt.
 */
public class DadosAvisoPagamento {

    @SerializedName("Sequencia")
    private long sequencia;

    @SerializedName("DataPagamento")
    private String dataPagamento;

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Arquivo")
    private Arquivo arquivo;

    public DadosAvisoPagamento(long sequencia, String dataPagamento, int codigoCliente, Arquivo arquivo) {
        this.sequencia = sequencia;
        this.dataPagamento = dataPagamento;
        this.codigoCliente = codigoCliente;
        this.arquivo = arquivo;
    }
}
