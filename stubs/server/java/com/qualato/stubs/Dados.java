/* Stands in for the provider's database: stubs/server/dados.json, held in memory and changed by
 * the operations. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Dados {

    static JsonObject provedor;
    static JsonArray clientes;
    /** Pending password resets and sign-ups by their id: the customer and, once sent, the SMS code. */
    static final Map<String, JsonObject> pendentes = new HashMap<>();
    static volatile String ultimoCodigoSms;
    private static final SecureRandom SORTEIO = new SecureRandom();

    private Dados() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/dados.json", StandardCharsets.UTF_8)) {
            JsonObject raiz = JsonParser.parseReader(r).getAsJsonObject();
            provedor = raiz.getAsJsonObject("provedor");
            clientes = raiz.getAsJsonArray("clientes");
            pendentes.clear();
            ultimoCodigoSms = null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member as text; "" when the object or the member is absent or null. */
    static String texto(JsonObject o, String chave) {
        JsonElement e = o == null ? null : o.get(chave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String digitos(String s) {
        return s.replaceAll("\\D", "");
    }

    /** The customer whose member (compared as digits when soDigitos) equals the value; null if none. */
    static JsonObject cliente(String chave, String valor, boolean soDigitos) {
        String v = soDigitos ? digitos(valor) : valor;
        if (v.isEmpty()) {
            return null;
        }
        for (JsonElement e : clientes) {
            String c = texto(e.getAsJsonObject(), chave);
            if (v.equalsIgnoreCase(soDigitos ? digitos(c) : c)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The key the app's Util.ChaveIntegracao makes: SHA-1 (lowercase hex) of the CNPJ's digits. */
    static String chaveIntegracao() {
        return sha1(digitos(texto(provedor, "cnpj")));
    }

    /** Opens a pending request of the given kind for the customer; returns its id. */
    static String abrirPendente(String tipo, JsonObject cliente) {
        String id = String.valueOf(100000 + SORTEIO.nextInt(900000));
        JsonObject p = new JsonObject();
        p.addProperty("tipo", tipo);
        p.add("CodigoCliente", cliente.get("CodigoCliente"));
        pendentes.put(id, p);
        return id;
    }

    /** "Sends" a new six-digit code by SMS for the pending request; the answer carries the code, as the app reads it. */
    static JsonObject enviarCodigo(String tipo, String id) {
        JsonObject p = pendentes.get(id);
        if (p == null || !texto(p, "tipo").equals(tipo)) {
            return StandIns.erro(8, "Solicitação não encontrada ou expirada");
        }
        ultimoCodigoSms = String.format("%06d", SORTEIO.nextInt(1_000_000));
        p.addProperty("Codigo", ultimoCodigoSms);
        return StandIns.ok(ultimoCodigoSms);
    }

    /** The id of the pending request of this kind whose SMS code is the given one; null if none. */
    static String pendentePorCodigo(String tipo, String codigo) {
        for (Map.Entry<String, JsonObject> e : pendentes.entrySet()) {
            JsonObject p = e.getValue();
            if (texto(p, "tipo").equals(tipo) && !codigo.isEmpty() && codigo.equals(texto(p, "Codigo"))) {
                return e.getKey();
            }
        }
        return null;
    }

    static String sha1(String texto) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
