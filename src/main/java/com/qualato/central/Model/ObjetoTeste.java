/*
 * Plain value holder combining a String, int, double, long, boolean and an Atendente, all set once
 * in the constructor with no accessors.
 */
package com.qualato.central.Model;

public class ObjetoTeste
{
    private String nome;
    private int idade;
    private double peso;
    private long codigo;
    private boolean temCasa;
    private Atendente att;

    public ObjetoTeste(String nome, int idade, double peso, long codigo, boolean temCasa, Atendente att)
    {
        this.nome = nome;
        this.idade = idade;
        this.peso = peso;
        this.codigo = codigo;
        this.temCasa = temCasa;
        this.att = att;
    }
}
