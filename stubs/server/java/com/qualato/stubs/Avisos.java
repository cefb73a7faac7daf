/* Stands in for the provider's notice centre: CentralAvisosListar and CentralAvisosVisualizar, from
 * stubs/server/avisos.json (each customer's notices, their HTML and whether they were read). */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Avisos {

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FORMATADA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /** Notices by CodigoCliente. */
    private static JsonObject dados;

    private Avisos() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/avisos.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("CentralAvisosListar", Avisos::listar);
        ops.put("CentralAvisosVisualizar", Avisos::visualizar);
    }

    /** The customer's notices when the code is the logged-in user's (Autenticacao's Usuario); null if not. */
    private static JsonArray doCliente(JsonObject pedido) {
        JsonObject c = Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false);
        if (c == null || !Dados.texto(c, "CodigoCliente").equals(Dados.texto(StandIns.dados(pedido), "CodigoCliente"))) {
            return null;
        }
        JsonArray a = dados.getAsJsonArray(Dados.texto(c, "CodigoCliente"));
        return a != null ? a : new JsonArray();
    }

    /** Newest first; with no notices the result is [""], as the app reads it. */
    private static JsonObject listar(JsonObject pedido) {
        JsonArray avisos = doCliente(pedido);
        if (avisos == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        List<JsonObject> ordem = new ArrayList<>();
        avisos.forEach(e -> ordem.add(e.getAsJsonObject()));
        ordem.sort(Comparator.comparing((JsonObject a) -> Dados.texto(a, "Data")).reversed());
        JsonArray r = new JsonArray();
        for (JsonObject a : ordem) {
            JsonObject o = new JsonObject();
            o.add("Codigo", a.get("Codigo"));
            o.add("Data", a.get("Data"));
            o.addProperty("DataFormatada", LocalDateTime.parse(Dados.texto(a, "Data"), DATA_HORA).format(FORMATADA));
            o.add("Nome", a.get("Nome"));
            o.add("Observacao", a.get("Observacao"));
            o.add("AvisoVisualizado", a.get("Visualizado"));
            r.add(o);
        }
        if (r.size() == 0) {
            r.add("");
        }
        return StandIns.ok(r);
    }

    /** Marks the notice read and answers its HTML. */
    private static JsonObject visualizar(JsonObject pedido) {
        JsonArray avisos = doCliente(pedido);
        String codigo = Dados.texto(StandIns.dados(pedido), "CodigoAviso");
        for (JsonElement e : avisos == null ? new JsonArray() : avisos) {
            JsonObject a = e.getAsJsonObject();
            if (Dados.texto(a, "Codigo").equals(codigo)) {
                a.addProperty("Visualizado", "S");
                return StandIns.ok(Dados.texto(a, "Conteudo"));
            }
        }
        return StandIns.erro(163, "Aviso não encontrado");
    }
}
