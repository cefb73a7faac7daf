package com.qualato.central.Model;

/**
 * A city served by the provider and the host of its web services (local table).
 */
public class Cidade {

    private String descricao;

    private String host;

    public String getDescricao() {
        return descricao;
    }

    public String getHost() {
        return host;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
