/*
 * Holds one contract usage line as plain strings: description, the allowance and how much of it
 * was used, byte forms of both, used and available percentages, period and status. Nothing is
 * parsed or checked, so values keep whatever formatting the caller gives them. toString prints
 * every field, null ones as "null".
 */
package com.qualato.central.Model;

public class ContratoFranquias {

    /**
     * contrato and plano are not set by the constructor and stay null until their setters run.
     */
    private String contrato;
    private String plano;
    private String descricao;
    private String franquia;
    private String utilizado;
    /**
     * The byte fields are likewise left null by the constructor and are filled only through
     * setters.
     */
    private String franquiaByte;
    private String utilizadoByte;
    /**
     * The two percentages are stored separately and are not derived from each other: a used value
     * of "40" does not make the available value "60" unless the caller passes it.
     */
    private String utilizadoPorcentagem;
    private String disponivelPorcentagem;
    private String periodo;
    private String situacao;

    /**
     * Parameter order differs from field order: the two percentages come last, after periodo and
     * situacao, so swapping arguments of the same String type compiles silently.
     */
    public ContratoFranquias(String descricao, String franquia, String utilizado, String periodo, String situacao, String utilizadoPorcentagem, String disponivelPorcentagem) {
        this.descricao = descricao;
        this.franquia = franquia;
        this.utilizado = utilizado;
        this.periodo = periodo;
        this.situacao = situacao;
        this.utilizadoPorcentagem = utilizadoPorcentagem;
        this.disponivelPorcentagem = disponivelPorcentagem;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getPlano() {
        return plano;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getFranquia() {
        return franquia;
    }

    public void setFranquia(String franquia) {
        this.franquia = franquia;
    }

    public String getUtilizado() {
        return utilizado;
    }

    public void setUtilizado(String utilizado) {
        this.utilizado = utilizado;
    }

    public String getFranquiaByte() {
        return franquiaByte;
    }

    public void setFranquiaByte(String franquiaByte) {
        this.franquiaByte = franquiaByte;
    }

    public String getUtilizadoByte() {
        return utilizadoByte;
    }

    public void setUtilizadoByte(String utilizadoByte) {
        this.utilizadoByte = utilizadoByte;
    }

    public String getUtilizadoPorcentagem() {
        return utilizadoPorcentagem;
    }

    public void setUtilizadoPorcentagem(String utilizadoPorcentagem) {
        this.utilizadoPorcentagem = utilizadoPorcentagem;
    }

    public String getDisponivelPorcentagem() {
        return disponivelPorcentagem;
    }

    public void setDisponivelPorcentagem(String disponivelPorcentagem) {
        this.disponivelPorcentagem = disponivelPorcentagem;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * Each value appears in single quotes, so an unset plano shows as plano='null'.
     */
    @Override
    public String toString() {
        return "ContratoFranquias{" +
                "contrato='" + contrato + '\'' +
                ", plano='" + plano + '\'' +
                ", descricao='" + descricao + '\'' +
                ", franquia='" + franquia + '\'' +
                ", utilizado='" + utilizado + '\'' +
                ", franquiaByte='" + franquiaByte + '\'' +
                ", utilizadoByte='" + utilizadoByte + '\'' +
                ", utilizadoPorcentagem='" + utilizadoPorcentagem + '\'' +
                ", disponivelPorcentagem='" + disponivelPorcentagem + '\'' +
                ", periodo='" + periodo + '\'' +
                ", situacao='" + situacao + '\'' +
                '}';
    }
}
