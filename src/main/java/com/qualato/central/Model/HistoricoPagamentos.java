/*
 * Mutable holder for one payment entry: setters fill it and getters read it back. Dates, document
 * and sequence are Strings, while the five amounts are doubles, so sums made from them carry
 * binary floating-point rounding.
 */
package com.qualato.central.Model;

/**
 * A stored entry of the payment history (local table).
 */
public class HistoricoPagamentos {

    private String vencimento;

    private String dataBaixa;

    private String documento;

    private String historico;

    private String origem;

    /**
     * valor, desconto, multa, juros and valorTotal are set independently; the class does not
     * compute valorTotal from the others, so valor 100.00, multa 2.00 and juros 0.50 do not become
     * 102.50 here unless the caller sets it.
     */
    private double valor;

    private double desconto;

    private double multa;

    private double juros;

    private double valorTotal;

    /**
     * Has a setter but no getter, so the situation can be stored but not read back from this
     * object.
     */
    private String situacao;

    /**
     * Kept as a String, unlike the long Sequencia sent in payment notices and boleto requests.
     */
    private String sequencia;

    public String getVencimento() {
        return vencimento;
    }

    public String getDataBaixa() {
        return dataBaixa;
    }

    public double getValor() {
        return valor;
    }

    public String getDocumento() {
        return documento;
    }

    public String getHistorico() {
        return historico;
    }

    public String getOrigem() {
        return origem;
    }

    public String getSequencia() {
        return sequencia;
    }

    public double getDesconto() {
        return desconto;
    }

    public double getMulta() {
        return multa;
    }

    public double getJuros() {
        return juros;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setDataBaixa(String dataBaixa) {
        this.dataBaixa = dataBaixa;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public void setMulta(double multa) {
        this.multa = multa;
    }

    public void setJuros(double juros) {
        this.juros = juros;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }
}
