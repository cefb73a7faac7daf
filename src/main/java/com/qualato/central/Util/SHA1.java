/*
 * SHA-1 digest of a text, as lowercase hexadecimal.
 */
package com.qualato.central.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    public static String SHA1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(texto.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
            // value, so every byte gives exactly two hex digits, 40 in all.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
