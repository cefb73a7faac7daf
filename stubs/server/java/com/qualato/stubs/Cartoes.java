/* Stands in for the payment processor behind the provider's card operations: CartoesListar,
 * CartoesPagamentoListar, BuscarBandeiraCartao, CartoesCadastrar, CartoesConfirmar, CartoesTornarPrincipal,
 * CartoesExcluir and PagamentoCartaoCredito. It charges nothing and decides from its own rules: a number
 * failing the Luhn check or of no known brand, an expired card and a security code of the wrong length
 * are refused, and the test number 4000 0000 0000 0002 is always declined. Cards: stubs/server/cartoes.json. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

final class Cartoes {

    private static final String RECUSADO = "4000000000000002";
    private static final String CONFIRMADO = "Confirmado";
    /** The app's brand letters, each with the numbers the processor takes for it, tried in this order. */
    private static final String[][] BANDEIRAS = {
            {"E", "(40117[89]|431274|438935|451416|457393|45763[12]|504175|506699|5067\\d\\d|509\\d{3}|627780|636297|636368|650\\d{3}|65165[2-4]|65500[01])\\d{10}"},
            {"H", "606282\\d{10}|3841\\d{12,15}"},
            {"A", "3[47]\\d{13}"},
            {"D", "3(0[0-5]|[68]\\d)\\d{11}"},
            {"R", "(6011|64[4-9]\\d|65\\d\\d)\\d{12}"},
            {"J", "35\\d{14}"},
            {"M", "(5[1-5]\\d\\d|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720)\\d{12}"},
            {"U", "50\\d{14,17}"},
            {"V", "4\\d{12}(\\d{3})?"}};
    /** Each customer's cards by CodigoCliente; a card keeps its whole number, the answers only a masked one. */
    private static JsonObject cartoes;

    private Cartoes() {
    }

    static void carregar() {
        try (Reader r = new FileReader("stubs/server/cartoes.json", StandardCharsets.UTF_8)) {
            cartoes = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("CartoesListar", p -> listar(p, false));
        ops.put("CartoesPagamentoListar", p -> listar(p, true));
        ops.put("BuscarBandeiraCartao", Cartoes::buscarBandeira);
        ops.put("CartoesCadastrar", Cartoes::cadastrar);
        ops.put("CartoesConfirmar", Cartoes::confirmar);
        ops.put("CartoesTornarPrincipal", Cartoes::tornarPrincipal);
        ops.put("CartoesExcluir", Cartoes::excluir);
        ops.put("PagamentoCartaoCredito", Cartoes::pagar);
    }

    /** The customer that the request's data names, when it is the user the request authenticates; else null. */
    static JsonObject cliente(JsonObject pedido) {
        JsonObject c = Dados.cliente("CodigoCliente", Dados.texto(StandIns.dados(pedido), "CodigoCliente"), true);
        String usuario = Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario");
        return c != null && !usuario.isEmpty() && usuario.equalsIgnoreCase(Dados.texto(c, "Usuario")) ? c : null;
    }

    /** The customer's card with this id, or null. */
    static JsonObject cartao(JsonObject cliente, String id) {
        for (JsonElement e : doCliente(cliente)) {
            if (Dados.texto(e.getAsJsonObject(), "Id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the card may be charged: confirmed, for credit and not expired. */
    static boolean pagavel(JsonObject k) {
        return CONFIRMADO.equals(Dados.texto(k, "CartaoSituacao")) && !Dados.texto(k, "CartaoTipo").equals("D")
                && !vencido(Dados.texto(k, "CartaoVencimento"));
    }

    /** The card as the app reads it: its number masked but for the last four digits. */
    static JsonObject visivel(JsonObject k) {
        JsonObject v = k.deepCopy();
        String n = v.remove("CartaoNumero").getAsString();
        v.addProperty("CartaoNumeroV", "*".repeat(n.length() - 4) + n.substring(n.length() - 4));
        return v;
    }

    private static JsonArray doCliente(JsonObject cliente) {
        String codigo = Dados.texto(cliente, "CodigoCliente");
        if (!cartoes.has(codigo)) {
            cartoes.add(codigo, new JsonArray());
        }
        return cartoes.getAsJsonArray(codigo);
    }

    /** The brand letter of a number that passes the Luhn check; null for any other. */
    private static String bandeira(String numero) {
        int soma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int d = Character.digit(numero.charAt(numero.length() - 1 - i), 10);
            if (d < 0) {
                return null;
            }
            soma += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        for (String[] b : BANDEIRAS) {
            if (soma % 10 == 0 && numero.matches(b[1])) {
                return b[0];
            }
        }
        return null;
    }

    /** "MM/yyyy" before this month, or not a date at all. */
    private static boolean vencido(String vencimento) {
        try {
            return YearMonth.parse(vencimento, DateTimeFormatter.ofPattern("MM/yyyy")).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** Why the processor refuses the card's data (an empty security code is not checked); null when it takes it. */
    private static String recusa(String bandeira, String vencimento, String cvv) {
        if (bandeira == null) {
            return "Número de cartão inválido";
        }
        if (vencido(vencimento)) {
            return "Cartão vencido ou validade inválida";
        }
        return cvv.isEmpty() || cvv.matches(bandeira.equals("A") ? "\\d{4}" : "\\d{3}") ? null : "Código de segurança inválido";
    }

    private static JsonObject listar(JsonObject pedido, boolean soPagaveis) {
        JsonObject c = cliente(pedido);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : doCliente(c)) {
            if (!soPagaveis || pagavel(e.getAsJsonObject())) {
                r.add(visivel(e.getAsJsonObject()));
            }
        }
        return StandIns.ok(r);
    }

    private static JsonObject buscarBandeira(JsonObject pedido) {
        String b = bandeira(Dados.texto(StandIns.dados(pedido), "CartaoNumero"));
        if (b == null) {
            return StandIns.erro(20, "Número de cartão inválido");
        }
        JsonObject r = new JsonObject();
        r.addProperty("Bandeira", b);
        return StandIns.ok(r);
    }

    /** A card given with its security code is confirmed at once; without it, it waits for CartoesConfirmar. */
    private static JsonObject cadastrar(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        JsonObject d = StandIns.dados(pedido);
        String numero = Dados.texto(d, "CartaoNumero");
        String bandeira = bandeira(numero);
        String cvv = Dados.texto(d, "CartaoCVV");
        String tipo = Dados.texto(d, "CartaoTipo");
        boolean principal = d.get("CartaoPrincipal").getAsBoolean();
        String recusa = c == null ? "Cliente não encontrado" : recusa(bandeira, Dados.texto(d, "CartaoVencimento"), cvv);
        if (recusa == null) {
            if (!tipo.matches("[CDA]")) {
                recusa = "Tipo de cartão inválido";
            } else if (Dados.texto(d, "PortadorNome").trim().length() < 4) {
                recusa = "Informe o nome do portador como está no cartão";
            } else if (principal && (tipo.equals("D") || cvv.isEmpty())) {
                recusa = "O cartão principal deve ser de crédito e ter o código de segurança informado";
            }
            for (JsonElement e : doCliente(c)) {
                if (Dados.texto(e.getAsJsonObject(), "CartaoNumero").equals(numero)) {
                    recusa = "Este cartão já está cadastrado";
                }
            }
        }
        if (recusa != null) {
            return StandIns.erro(21, recusa);
        }
        int id = 0;
        for (Map.Entry<String, JsonElement> e : cartoes.entrySet()) {
            for (JsonElement k : e.getValue().getAsJsonArray()) {
                id = Math.max(id, k.getAsJsonObject().get("Id").getAsInt());
            }
        }
        JsonObject k = new JsonObject();
        k.addProperty("Id", id + 1);
        k.addProperty("CartaoNumero", numero);
        k.addProperty("CartaoBandeira", bandeira);
        k.addProperty("CartaoTipo", tipo);
        k.addProperty("NomePortador", Dados.texto(d, "PortadorNome").trim().toUpperCase());
        k.add("CartaoVencimento", d.get("CartaoVencimento"));
        k.addProperty("CartaoPrincipal", false);
        k.addProperty("DataCadastro", LocalDate.now().toString());
        k.addProperty("CartaoSituacao", cvv.isEmpty() ? "Não confirmado" : CONFIRMADO);
        doCliente(c).add(k);
        if (principal) {
            tornarPrincipal(c, k);
        }
        return StandIns.ok(cvv.isEmpty() ? "Cartão cadastrado. Confirme-o com o código de segurança" : "Cartão cadastrado com sucesso");
    }

    /** The app sends the security code as a number, so leading zeros it lost are put back. */
    private static JsonObject confirmar(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        JsonObject d = StandIns.dados(pedido);
        JsonObject k = c == null ? null : cartao(c, Dados.texto(d, "CartaoId"));
        if (k == null) {
            return StandIns.erro(22, "Cartão não encontrado");
        }
        if (CONFIRMADO.equals(Dados.texto(k, "CartaoSituacao"))) {
            return StandIns.erro(22, "Este cartão já está confirmado");
        }
        String bandeira = Dados.texto(k, "CartaoBandeira");
        String cvv = String.format("%" + (bandeira.equals("A") ? 4 : 3) + "s", Dados.texto(d, "CartaoCVV")).replace(' ', '0');
        String recusa = recusa(bandeira(Dados.texto(k, "CartaoNumero")), Dados.texto(k, "CartaoVencimento"), cvv);
        if (recusa != null) {
            return StandIns.erro(22, recusa);
        }
        k.addProperty("CartaoSituacao", CONFIRMADO);
        if (d.get("CartaoPrincipal").getAsBoolean() && !Dados.texto(k, "CartaoTipo").equals("D")) {
            tornarPrincipal(c, k);
        }
        return StandIns.ok("Cartão confirmado com sucesso");
    }

    private static JsonObject tornarPrincipal(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        JsonObject k = c == null ? null : cartao(c, Dados.texto(StandIns.dados(pedido), "CartaoId"));
        if (k == null) {
            return StandIns.erro(23, "Cartão não encontrado");
        }
        if (!pagavel(k)) {
            return StandIns.erro(23, "Só um cartão de crédito confirmado e válido pode ser o principal");
        }
        tornarPrincipal(c, k);
        return StandIns.ok("Cartão principal alterado com sucesso");
    }

    private static void tornarPrincipal(JsonObject cliente, JsonObject principal) {
        for (JsonElement e : doCliente(cliente)) {
            e.getAsJsonObject().addProperty("CartaoPrincipal", e == principal);
        }
    }

    /** The card that pays the monthly bills stays until the bills are paid another way. */
    private static JsonObject excluir(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        JsonObject k = c == null ? null : cartao(c, Dados.texto(StandIns.dados(pedido), "CartaoId"));
        if (k == null) {
            return StandIns.erro(24, "Cartão não encontrado");
        }
        if (Dados.texto(c, "TipoCobranca").equals("C") && Dados.texto(c, "CartaoId").equals(Dados.texto(k, "Id"))) {
            return StandIns.erro(24, "Este cartão paga as faturas mensais: escolha outra forma de pagamento antes de excluí-lo");
        }
        doCliente(c).remove(k);
        return StandIns.ok("Cartão excluído com sucesso");
    }

    /** Charges a saved card (idCartao) or one typed for this payment, then settles the debt. */
    private static JsonObject pagar(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        JsonObject d = StandIns.dados(pedido);
        JsonObject debito = c == null ? null : Debitos.pendente(c, Dados.texto(d, "Sequencia"));
        if (debito == null) {
            return StandIns.erro(25, "Débito não encontrado ou já pago");
        }
        boolean parcelasPermitidas = false;
        for (JsonElement p : debito.getAsJsonArray("ParcelasDisponiveis")) {
            parcelasPermitidas |= Dados.texto(p.getAsJsonObject(), "QuantidadeParcelas").equals(Dados.texto(d, "Parcelas"));
        }
        JsonObject k = cartao(c, Dados.texto(d, "idCartao"));
        String numero = k == null ? Dados.texto(d, "NumeroCartao") : Dados.texto(k, "CartaoNumero");
        String bandeira = bandeira(numero);
        String cvv = Dados.texto(d, "CartaoCVV");
        String recusa = recusa(bandeira, k == null ? Dados.texto(d, "Vencimento") : Dados.texto(k, "CartaoVencimento"), cvv);
        if (!parcelasPermitidas) {
            recusa = "Número de parcelas não permitido para este débito";
        } else if (k == null && !Dados.texto(d, "idCartao").equals("0")) {
            recusa = "Cartão não encontrado";
        } else if (k != null && !pagavel(k)) {
            recusa = "Este cartão não pode pagar: precisa ser de crédito, confirmado e válido";
        } else if (recusa == null && cvv.isEmpty()) {
            recusa = "Código de segurança inválido";
        } else if (recusa == null && !debito.getAsJsonArray("BandeirasDisponiveis").toString().contains("\"" + bandeira + "\"")) {
            recusa = "Bandeira não aceita para este débito";
        } else if (recusa == null && numero.equals(RECUSADO)) {
            recusa = "Transação não autorizada: cartão recusado pela operadora";
        }
        if (recusa != null) {
            return StandIns.erro(25, recusa);
        }
        String autorizacao = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        Debitos.quitar(c, debito, "Cartão de crédito " + bandeira + " em " + Dados.texto(d, "Parcelas") + "x, autorização " + autorizacao);
        return StandIns.ok("Pagamento aprovado. Autorização " + autorizacao);
    }
}
