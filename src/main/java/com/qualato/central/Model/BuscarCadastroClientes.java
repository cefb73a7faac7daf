/*
 * Plain mutable holder for one customer's registration record: setters fill it and getters read it
 * back. It carries no JSON annotations, so any mapping to or from storage happens outside this
 * class. Every field is a String, including phones, postal code and house number, so values keep
 * whatever formatting they were stored with.
 */
package com.qualato.central.Model;

/**
 * The customer's registration data as stored locally.
 */
public class BuscarCadastroClientes {

    /**
     * Written by setCodigo but has no getter, so code outside the class cannot read it back from
     * this object.
     */
    private String codigo;

    private String nome;

    /**
     * Stored exactly as set; no format or length check is applied here, and the same holds for
     * rg_ie.
     */
    private String cnpj_cnpf;

    private String rg_ie;

    private String cep;

    private String uf;

    private String cidade;

    private String bairro;

    private String endereco;

    /**
     * Kept as text rather than a number, so non-numeric values can be held unchanged.
     */
    private String numero;

    private String complemento;

    private String telComercial;

    private String telResidencial;

    private String telCelular;

    private String email;

    public String getNome() {
        return nome;
    }

    public String getCnpj_cnpf() {
        return cnpj_cnpf;
    }

    public String getRg_ie() {
        return rg_ie;
    }

    public String getCep() {
        return cep;
    }

    public String getUf() {
        return uf;
    }

    public String getCidade() {
        return cidade;
    }

    public String getBairro() {
        return bairro;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getTelComercial() {
        return telComercial;
    }

    public String getTelResidencial() {
        return telResidencial;
    }

    public String getTelCelular() {
        return telCelular;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The only way to set codigo; nothing in the class derives it from the other fields.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCnpj_cnpf(String cnpj_cnpf) {
        this.cnpj_cnpf = cnpj_cnpf;
    }

    public void setRg_ie(String rg_ie) {
        this.rg_ie = rg_ie;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setTelComercial(String telComercial) {
        this.telComercial = telComercial;
    }

    public void setTelResidencial(String telResidencial) {
        this.telResidencial = telResidencial;
    }

    public void setTelCelular(String telCelular) {
        this.telCelular = telCelular;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
