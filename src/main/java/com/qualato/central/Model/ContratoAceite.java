/*
 * Contract item read from JSON by Gson: a position, number, type, HTML text and an accepted flag
 * that starts false.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

public class ContratoAceite {

    /**
     * The JSON key is spelled "postion"; renaming it breaks the mapping of data that uses that
     * key.
     */
    @SerializedName("postion")
    private int postion;

    @SerializedName("num")
    private String num;

    @SerializedName("type")
    private String type;

    @SerializedName("html")
    private String html;

    /**
     * Decoded from the "acepted" key when present, otherwise false.
     */
    @SerializedName("acepted")
    private boolean acepted = false;

    public ContratoAceite(int postion, String num, String type, String html) {
        this.postion = postion;
        this.num = num;
        this.type = type;
        this.html = html;
    }

    public int getPostion() {
        return postion;
    }

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Despite its name, this setter writes the postion field that getPostion reads.
     */
    public void setPosition(int postion){
        this.postion = postion;
    }

    public void setNum(String num){
        this.num = num;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setHtml(String html){
        this.html = html;
    }

    public boolean isAcepted() {
        return acepted;
    }

    public void setAcepted(boolean acepted) {
        this.acepted = acepted;
    }
}
