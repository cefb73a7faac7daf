/*
 * Holds one authentication session record (user, start and end, duration, sent and received
 * amounts, place, origin, station and IP) mapped from JSON by Gson through the capitalized keys
 * named in @SerializedName. Every data field is a String, so durations and counts arrive as text
 * and must be parsed before any arithmetic.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, so writing an instance through Java serialization
 * throws NotSerializableException.
 */
public class ExtratoAutenticacao {

    private long id;
    @SerializedName("Usuario")
    private String usuario;
    @SerializedName("Inicio")
    private String inicioData;
    @SerializedName("Final")
    private String finalData;
    @SerializedName("Duracao")
    private String duracao;
    @SerializedName("Enviados")
    private String enviados;
    @SerializedName("Recebidos")
    private String recebidos;
    @SerializedName("Local")
    private String local;
    @SerializedName("Origem")
    private String origem;
    @SerializedName("Estacao")
    private String estacao;
    /**
     * Binds the key IP to this field. Matching is case-sensitive, so an input key spelled ip or Ip
     * is not read.
     */
    @SerializedName("IP")
    private String ip;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getInicioData() {
        return inicioData;
    }

    public void setInicioData(String inicioData) {
        this.inicioData = inicioData;
    }

    public String getFinalData() {
        return finalData;
    }

    public void setFinalData(String finalData) {
        this.finalData = finalData;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public String getEnviados() {
        return enviados;
    }

    public void setEnviados(String enviados) {
        this.enviados = enviados;
    }

    public String getRecebidos() {
        return recebidos;
    }

    public void setRecebidos(String recebidos) {
        this.recebidos = recebidos;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getEstacao() {
        return estacao;
    }

    public void setEstacao(String estacao) {
        this.estacao = estacao;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Leaves id out, so two records that differ only in id print the same. String fields are
     * quoted, and a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "ExtratoAutenticacao{" +
                "usuario='" + usuario + '\'' +
                ", inicioData='" + inicioData + '\'' +
                ", finalData='" + finalData + '\'' +
                ", duracao='" + duracao + '\'' +
                ", enviados='" + enviados + '\'' +
                ", recebidos='" + recebidos + '\'' +
                ", local='" + local + '\'' +
                ", origem='" + origem + '\'' +
                ", estacao='" + estacao + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }

}
