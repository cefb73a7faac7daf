/*
 * Plain notification record holding a code, two date strings, a note, a client name and a viewed
 * flag; it has no Gson annotations.
 */
package com.qualato.central.Model;

public class Notification
{
    private int codigo;
    private String date;
    /**
     * date and dateForm are independent Strings; nothing here derives one from the other, so each
     * is set separately.
     */
    private String dateForm;
    private String obs;
    private String nome;//nome do cliente
    /**
     * A single char, not a boolean, stored as given with no check of which character it holds.
     */
    private char visualizado;

    public Notification(int codigo,String date,String dateForm,String obs, String nome, char visualizado)
    {
        this.codigo = codigo;
        this.date = date;
        this.dateForm = dateForm;
        this.obs = obs;
        this.nome = nome;
        this.visualizado = visualizado;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateForm() {
        return dateForm;
    }

    public void setDateForm(String dateForm) {
        this.dateForm = dateForm;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public char getVisualizado() {
        return visualizado;
    }
    public void setVisualizado(char visualizado) { this.visualizado = visualizado; }

    /**
     * nome has no setter, so it keeps the value passed to the constructor.
     */
    public String getNome(){ return this.nome;}
}
