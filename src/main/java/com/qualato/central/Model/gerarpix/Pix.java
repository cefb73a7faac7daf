/*
 * Holds a Pix charge as Gson fills it: the expiry, the QR code text and the QR code image, each a
 * String with a getter and setter. With no declared constructor, it starts with null fields until
 * Gson or a caller sets them. It implements Serializable.
 */
package com.qualato.central.Model.gerarpix;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pix implements Serializable {
    public static final String EXTRA = "Extra";

    @SerializedName("Expiracao ")
    private String expiracao;
    @SerializedName("Qrcode")
    private String qrcode;
    @SerializedName("QrcodeImagem")
    private String qrcodeImagem;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrcodeImagem() {
        return qrcodeImagem;
    }

    public void setQrcodeImagem(String qrcodeImagem) {
        this.qrcodeImagem = qrcodeImagem;
    }

    public String getExpiracao() {
        return expiracao;
    }

    public void setExpiracao(String expiracao) {
        this.expiracao = expiracao;
    }
}
