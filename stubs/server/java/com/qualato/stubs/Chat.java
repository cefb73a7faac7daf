/* Stands in for the provider's chat and contact operations: ChatListarContatos, CadastrarContato,
 * ChatListarAtendimentos and ContatoCentral, from stubs/server/chat.json (the chat's attendants,
 * the provider's contact channels by IdMobile) and the customers' contacts and tickets that
 * Atendimentos keeps, reached through its operations. */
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Chat {

    private static final String[] CAMPOS_ATENDIMENTO = {"Numero", "Hora_AB", "Tipo", "Topico", "Situacao"};
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static JsonObject dados;
    /** Each ticket's chat so far, by ticket number, as the history lines ChatCentralListener reads. */
    static final Map<String, List<String>> conversas = new HashMap<>();

    private Chat() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/chat.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
            conversas.clear();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("ChatListarContatos", Chat::listarContatos);
        ops.put("CadastrarContato", Chat::cadastrarContato);
        ops.put("ChatListarAtendimentos", Chat::listarAtendimentos);
        ops.put("ContatoCentral", Chat::contatoCentral);
    }

    /** The customer's contacts and the complements a new one can have, under the keys the chat screens read. */
    private static JsonObject listarContatos(JsonObject pedido) {
        JsonObject c = campos(pedido);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonObject r = new JsonObject();
        r.add("Contatos", idNome(c.getAsJsonArray("Contatos"), "CodigoContato", "NomeContato"));
        r.add("Complementos", idNome(c.getAsJsonArray("Complementos"), "CodigoComplemento", "NomeComplemento"));
        return StandIns.ok(r);
    }

    /** Adds a contact to the customer's (seen by the ticket form too); answers its new id. */
    private static JsonObject cadastrarContato(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = campos(pedido);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonArray contatos = c.getAsJsonArray("Contatos");
        String nome = Dados.texto(d, "Nome").trim();
        String email = Dados.texto(d, "Email").trim();
        String telefones = "";
        String recusa = null;
        for (String k : new String[]{"Telefone1", "Telefone2", "Telefone3"}) {
            String tel = Dados.texto(d, k);
            telefones += tel;
            if (!tel.isEmpty() && !tel.matches("\\d{10,11}")) {
                recusa = "Telefone inválido: " + tel;
            }
        }
        if (nome.isEmpty()) {
            recusa = "Informe o nome do contato";
        } else if (item(contatos, "NomeContato", nome) != null) {
            recusa = "Já existe um contato com o nome " + nome;
        } else if (item(c.getAsJsonArray("Complementos"), "CodigoComplemento", Dados.texto(d, "Complemento")) == null) {
            recusa = "Selecione o complemento do contato";
        } else if (!Dados.texto(d, "Tipo").matches("[GAT]")) {
            recusa = "Selecione o tipo do contato";
        } else if (!email.isEmpty() && !email.matches("[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}")) {
            recusa = "E-mail inválido: " + email;
        } else if (recusa == null && telefones.isEmpty() && email.isEmpty()) {
            recusa = "Informe um telefone ou um e-mail do contato";
        }
        if (recusa != null) {
            return StandIns.erro(21, recusa);
        }
        int id = 1;
        for (JsonElement e : contatos) {
            id = Math.max(id, e.getAsJsonObject().get("CodigoContato").getAsInt() + 1);
        }
        JsonObject novo = d.deepCopy();
        novo.remove("CodigoCliente");
        novo.remove("Nome");
        novo.addProperty("CodigoContato", String.valueOf(id));
        novo.addProperty("NomeContato", nome);
        contatos.add(novo);
        return StandIns.ok(new JsonPrimitive(id));
    }

    /** The open tickets of the customer's contact given, each with its subject, to pick one to chat about. */
    private static JsonObject listarAtendimentos(JsonObject pedido) {
        JsonObject c = campos(pedido);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonObject contato = item(c.getAsJsonArray("Contatos"), "CodigoContato", Dados.texto(StandIns.dados(pedido), "Contato"));
        if (contato == null) {
            return StandIns.erro(20, "Contato não encontrado");
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : chamar("BuscarHistoricoAtendimento", pedido).getAsJsonArray("result")) {
            JsonObject t = e.getAsJsonObject();
            if (aberto(t) && Dados.texto(t, "Contato").equals(Dados.texto(contato, "NomeContato"))) {
                JsonObject a = new JsonObject();
                for (String k : CAMPOS_ATENDIMENTO) {
                    a.add(k, t.get(k));
                }
                a.addProperty("Data_AB", LocalDate.parse(Dados.texto(t, "Data_AB")).format(DATA));
                JsonObject detalhe = new JsonObject();
                detalhe.add("Autenticacao", pedido.get("Autenticacao"));
                detalhe.add("DadosAtendimento", objeto("Numero", Dados.texto(t, "Numero")));
                a.add("Assunto", chamar("DetalhesHistoricoAtendimento", detalhe).getAsJsonObject("result").get("Assunto"));
                r.add(a);
            }
        }
        return StandIns.ok(r);
    }

    /** The provider's phones, e-mails, site and address for the app's IdMobile (0 on a single-host provider). */
    private static JsonObject contatoCentral(JsonObject pedido) {
        if (Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false) == null) {
            return StandIns.erro(5, "Usuário não encontrado");
        }
        JsonElement r = dados.getAsJsonObject("ContatoCentral").get(Dados.texto(StandIns.dados(pedido), "IdMobile"));
        return r == null ? StandIns.erro(22, "Provedor não encontrado") : StandIns.ok(r);
    }

    /** The open ticket with this number, whoever's it is, with its customer under "Cliente"; null if none. */
    static JsonObject atendimentoAberto(String numero) {
        for (JsonElement e : Dados.clientes) {
            JsonObject c = e.getAsJsonObject();
            JsonObject pedido = new JsonObject();
            pedido.add("Autenticacao", objeto("Usuario", Dados.texto(c, "Usuario")));
            pedido.add("DadosCliente", objeto("CodigoCliente", Dados.texto(c, "CodigoCliente")));
            JsonObject r = chamar("BuscarHistoricoAtendimento", pedido);
            JsonObject t = r.has("result") ? item(r.getAsJsonArray("result"), "Numero", numero) : null;
            if (t != null && aberto(t)) {
                t.add("Cliente", c);
                return t;
            }
        }
        return null;
    }

    static JsonObject objeto(String... chavesValores) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < chavesValores.length; i += 2) {
            o.addProperty(chavesValores[i], chavesValores[i + 1]);
        }
        return o;
    }

    private static boolean aberto(JsonObject t) {
        return !Dados.texto(t, "Situacao").equals("Encerrado");
    }

    /** The customer's contacts and complements as Atendimentos keeps them (its live arrays); null if the user is not the customer's. */
    private static JsonObject campos(JsonObject pedido) {
        JsonObject r = chamar("CarregarCamposAtendimento", pedido);
        return r.get("status").getAsInt() == 1 ? r.getAsJsonArray("result").get(0).getAsJsonObject() : null;
    }

    private static JsonObject chamar(String operacao, JsonObject pedido) {
        return StandIns.OPERACOES.get(operacao).apply(pedido);
    }

    private static JsonArray idNome(JsonArray itens, String id, String nome) {
        JsonArray r = new JsonArray();
        for (JsonElement e : itens) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.getAsJsonObject().get(id).getAsInt());
            o.add("Nome", e.getAsJsonObject().get(nome));
            r.add(o);
        }
        return r;
    }

    /** The element whose member equals the value, ignoring case; null if none. */
    private static JsonObject item(JsonArray itens, String chave, String valor) {
        for (JsonElement e : itens) {
            if (Dados.texto(e.getAsJsonObject(), chave).equalsIgnoreCase(valor)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
