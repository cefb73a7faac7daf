/* Stands in for the provider's account operations: FormasPagamentoListar, AlterarFormaPagamento,
 * BancosListar, DiasVencimentoListar, AlterarDiaVencimento, AlterarRecebimentoBoletoEmail and
 * BuscarHistoricoPagamentos. The ways of paying, due days and banks: stubs/server/conta.json. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

final class Conta {

    private static final String[] CAMPOS_DEBITO = {"DebitoOperacao", "DebitoAgencia", "DebitoConta"};
    private static final String[] CAMPOS_CARTAO = {"CartaoId", "CartaoNumTrunc", "CartaoBandeira", "CartaoTitular", "CartaoVencimento"};
    private static JsonObject conta;

    private Conta() {
    }

    static void carregar() {
        try (Reader r = new FileReader("stubs/server/conta.json", StandardCharsets.UTF_8)) {
            conta = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("FormasPagamentoListar", Conta::formasPagamento);
        ops.put("AlterarFormaPagamento", Conta::alterarFormaPagamento);
        ops.put("BancosListar", p -> StandIns.ok(conta.getAsJsonArray("Bancos").deepCopy()));
        ops.put("DiasVencimentoListar", p -> Cartoes.cliente(p) == null ? StandIns.erro(14, "Cliente não encontrado")
                : StandIns.ok(conta.getAsJsonArray("DiasVencimento").deepCopy()));
        ops.put("AlterarDiaVencimento", Conta::alterarDiaVencimento);
        ops.put("AlterarRecebimentoBoletoEmail", Conta::alterarEmailsBoleto);
        ops.put("BuscarHistoricoPagamentos", Conta::historico);
    }

    /** The provider's ways of paying but the customer's current one, which the app lists first by itself. */
    private static JsonObject formasPagamento(JsonObject pedido) {
        JsonObject c = Cartoes.cliente(pedido);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonArray r = conta.getAsJsonArray("FormasPagamento").deepCopy();
        r.remove(new JsonPrimitive(Dados.texto(c, "TipoCobranca")));
        return StandIns.ok(r);
    }

    /** B (boleto); D, a debit from an account at a listed bank; C, a confirmed credit card of the customer's. */
    private static JsonObject alterarFormaPagamento(JsonObject pedido) {
        JsonObject c = Cartoes.cliente(pedido);
        JsonObject d = StandIns.dados(pedido);
        String forma = Dados.texto(d, "FormaPagamento");
        JsonObject debito = d.has("DadosDebito") ? d.getAsJsonObject("DadosDebito") : new JsonObject();
        JsonObject banco = null;
        for (JsonElement b : conta.getAsJsonArray("Bancos")) {
            if (Dados.texto(b.getAsJsonObject(), "Codigo").equals(Dados.texto(debito, "Banco"))) {
                banco = b.getAsJsonObject();
            }
        }
        JsonArray operacoes = banco == null ? new JsonArray() : banco.getAsJsonArray("Operacoes");
        String operacao = null;
        for (JsonElement o : operacoes) {
            if (Dados.texto(o.getAsJsonObject(), "Codigo").equals(Dados.texto(debito, "Operacao"))) {
                operacao = Dados.texto(o.getAsJsonObject(), "Codigo");
            }
        }
        JsonObject cartao = c == null || !d.has("DadosCartao") ? null : Cartoes.cartao(c, Dados.texto(d.getAsJsonObject("DadosCartao"), "IdCartao"));
        String recusa = null;
        if (c == null) {
            recusa = "Cliente não encontrado";
        } else if (!conta.getAsJsonArray("FormasPagamento").contains(new JsonPrimitive(forma))) {
            recusa = "Forma de pagamento não disponível";
        } else if (forma.equals("D") && banco == null) {
            recusa = "Banco não aceito para débito automático";
        } else if (forma.equals("D") && operacao == null && operacoes.size() > 0) {
            recusa = "Escolha uma das operações do banco";
        } else if (forma.equals("D") && !Dados.texto(debito, "Agencia").matches("\\d{4}(-?\\d)?")) {
            recusa = "Agência inválida: informe os 4 dígitos e, se houver, o dígito verificador";
        } else if (forma.equals("D") && !Dados.texto(debito, "Conta").matches("\\d{2,12}-?[\\dXx]")) {
            recusa = "Conta inválida: informe o número e o dígito verificador";
        } else if (forma.equals("C") && (cartao == null || !Cartoes.pagavel(cartao))) {
            recusa = "As faturas só podem ser pagas com um cartão de crédito confirmado e válido";
        }
        if (recusa != null) {
            return StandIns.erro(30, recusa);
        }
        c.addProperty("TipoCobranca", forma);
        for (String k : CAMPOS_DEBITO) {
            c.add(k, null);
        }
        for (String k : CAMPOS_CARTAO) {
            c.add(k, null);
        }
        if (forma.equals("D")) {
            c.add("BancoCobrancaCodigo", banco.get("Codigo"));
            c.add("BancoCobrancaDescricao", banco.get("Descricao"));
            c.addProperty("DebitoOperacao", operacao);
            c.add("DebitoAgencia", debito.get("Agencia"));
            c.add("DebitoConta", debito.get("Conta"));
        } else if (forma.equals("C")) {
            JsonObject v = Cartoes.visivel(cartao);
            String[] origem = {"Id", "CartaoNumeroV", "CartaoBandeira", "NomePortador", "CartaoVencimento"};
            for (int i = 0; i < origem.length; i++) {
                c.add(CAMPOS_CARTAO[i], v.get(origem[i]));
            }
        }
        return StandIns.ok("Forma de pagamento alterada com sucesso");
    }

    private static JsonObject alterarDiaVencimento(JsonObject pedido) {
        JsonObject c = Cartoes.cliente(pedido);
        JsonElement dia = StandIns.dados(pedido).get("DiaVencimento");
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        if (!conta.getAsJsonArray("DiasVencimento").contains(dia)) {
            return StandIns.erro(31, "Dia de vencimento não disponível");
        }
        if (c.get("DiaVencimento").equals(dia)) {
            return StandIns.erro(31, "O vencimento já é no dia " + dia);
        }
        c.add("DiaVencimento", dia);
        return StandIns.ok("Vencimento alterado para o dia " + dia);
    }

    /** TiposEmail picks the groups of the customer's addresses (C, G, A) that receive the boleto. */
    private static JsonObject alterarEmailsBoleto(JsonObject pedido) {
        JsonObject c = Cartoes.cliente(pedido);
        JsonObject d = StandIns.dados(pedido);
        boolean receber = d.get("ReceberBoletoEmail").getAsBoolean();
        String tipos = receber ? Dados.texto(d, "TiposEmail") : "";
        String principal = Dados.texto(d, "EmailPrincipal");
        JsonElement emails = c == null ? null : c.get("EmailsBoleto");
        int enderecos = 0;
        boolean principalCadastrado = false;
        if (emails != null && emails.isJsonArray()) {
            for (JsonElement e : emails.getAsJsonArray()) {
                JsonObject email = e.getAsJsonObject();
                enderecos += tipos.contains(Dados.texto(email, "Tipo")) ? 1 : 0;
                principalCadastrado |= Dados.texto(email, "Tipo").equals("C") && Dados.texto(email, "Email").equalsIgnoreCase(principal);
            }
        }
        String recusa = null;
        if (c == null) {
            recusa = "Cliente não encontrado";
        } else if (receber && !tipos.matches("[CGA](,[CGA])*")) {
            recusa = "Escolha ao menos um grupo de e-mails";
        } else if (!principal.isEmpty() && (!principal.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !principalCadastrado)) {
            recusa = "E-mail principal inválido ou não cadastrado: " + principal;
        } else if (receber && enderecos == 0) {
            recusa = "Nenhum e-mail cadastrado nos grupos escolhidos";
        }
        if (recusa != null) {
            return StandIns.erro(32, recusa);
        }
        c.addProperty("TiposEmailBoleto", tipos);
        return StandIns.ok(receber ? "Os boletos serão enviados aos e-mails escolhidos" : "Os boletos não serão mais enviados por e-mail");
    }

    private static JsonObject historico(JsonObject pedido) {
        JsonObject c = Cartoes.cliente(pedido);
        return c == null ? StandIns.erro(14, "Cliente não encontrado") : StandIns.ok(Debitos.pagos(c));
    }
}
