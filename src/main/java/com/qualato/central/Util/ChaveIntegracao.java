/*
 * Builds the integration key sent in every request's Autenticacao block from the provider's CNPJ
 * stored when the provider was chosen.
 */
package com.qualato.central.Util;

public class ChaveIntegracao {

    // Key = lowercase hex SHA-1 of the CNPJ's digits only (punctuation dropped; null counts as "").
    public String criarChaveIntegracao(String cnpj) {
        String digitos = cnpj == null ? "" : cnpj.replaceAll("\\D", "");
        try {
            return SHA1.SHA1(digitos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
