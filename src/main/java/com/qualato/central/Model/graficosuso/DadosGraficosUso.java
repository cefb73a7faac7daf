/*
 * Holds the five text values of the usage-chart data block, each bound by @SerializedName to a
 * capitalised JSON key such as "Servidor" or "FonteKey2". The object is filled through the
 * constructor or the setters and read back through the matching getters. Gson maps the JSON keys
 * onto the m-prefixed fields by reflection, so renaming a field leaves its key unchanged.
 */
package com.qualato.central.Model.graficosuso;

import com.google.gson.annotations.SerializedName;

public class DadosGraficosUso {

    @SerializedName("Servidor")
    private String mServidor;

    @SerializedName("Fonte")
    private String mFonte;

    @SerializedName("FonteKey")
    private String mFonteKey;

    @SerializedName("FonteKey2")
    private String mFonteKey2;

    @SerializedName("Tempo")
    private String mTempo;

    /**
     * Stores the arguments in declaration order with no checks, so a null argument is kept as
     * null.
     */
    public DadosGraficosUso(String servidor, String fonte, String fonteKey, String fonteKey2, String tempo) {
        mServidor = servidor;
        mFonte = fonte;
        mFonteKey = fonteKey;
        mFonteKey2 = fonteKey2;
        mTempo = tempo;
    }

    public String getServidor() {
        return mServidor;
    }

    public void setServidor(String servidor) {
        mServidor = servidor;
    }

    public String getFonte() {
        return mFonte;
    }

    public void setFonte(String fonte) {
        mFonte = fonte;
    }

    public String getFonteKey() {
        return mFonteKey;
    }

    public void setFonteKey(String fonteKey) {
        mFonteKey = fonteKey;
    }

    public String getFonteKey2() {
        return mFonteKey2;
    }

    public void setFonteKey2(String fonteKey2) {
        mFonteKey2 = fonteKey2;
    }

    public String getTempo() {
        return mTempo;
    }

    public void setTempo(String tempo) {
        mTempo = tempo;
    }
}
