/* Stands in for the provider's usage operations: BuscarContratosFranquias, ListarContratosAtivos,
 * GraficosUso and ExtratoAutenticacao, from stubs/server/uso.json (contracts with their daily
 * traffic, connection sessions; dates counted back from today). */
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
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Uso {

    /** Days of daily records (today included) that each period of the usage chart covers. */
    private static final Map<String, Integer> DIAS_POR_TEMPO = Map.of("2h", 1, "24h", 2, "7d", 7, "1m", 30, "1y", 365);
    private static final String[] UNIDADES = {"bits/s", "Kilobits/s", "Megabits/s", "Gigabits/s"};
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Locale BR = new Locale("pt", "BR");
    /** Usage data by CodigoCliente. */
    private static JsonObject dados;

    private Uso() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/uso.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("BuscarContratosFranquias", Uso::buscarContratosFranquias);
        ops.put("ListarContratosAtivos", Uso::listarContratosAtivos);
        ops.put("GraficosUso", Uso::graficosUso);
        ops.put("ExtratoAutenticacao", Uso::extratoAutenticacao);
    }

    /** The customer's usage data when the code is the logged-in user's (Autenticacao's Usuario); null if not. */
    private static JsonObject doCliente(JsonObject pedido, String codigo) {
        JsonObject c = Dados.cliente("CodigoCliente", codigo, true);
        String usuario = Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario");
        if (c == null || usuario.isEmpty() || !usuario.equalsIgnoreCase(Dados.texto(c, "Usuario"))) {
            return null;
        }
        JsonObject u = dados.getAsJsonObject(Dados.texto(c, "CodigoCliente"));
        return u != null ? u : JsonParser.parseString("{\"Contratos\": [], \"Sessoes\": []}").getAsJsonObject();
    }

    /** Each contract with a data allowance, and how much of it the current cycle (from DiaInicio) used. */
    private static JsonObject buscarContratosFranquias(JsonObject pedido) {
        JsonObject u = doCliente(pedido, Dados.texto(StandIns.dados(pedido), "CodigoCliente"));
        if (u == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        LocalDate hoje = LocalDate.now();
        JsonArray r = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("Contratos")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("FranquiaGB")) {
                continue;
            }
            int dia = c.get("DiaInicio").getAsInt();
            LocalDate ciclo = hoje.withDayOfMonth(Math.min(dia, hoje.lengthOfMonth()));
            if (ciclo.isAfter(hoje)) {
                LocalDate anterior = hoje.minusMonths(1);
                ciclo = anterior.withDayOfMonth(Math.min(dia, anterior.lengthOfMonth()));
            }
            JsonArray uso = c.getAsJsonArray("UsoDiarioMB");
            double usadoMb = 0;
            for (int i = 0; i < uso.size(); i++) {
                if (!hoje.minusDays(uso.size() - 1 - i).isBefore(ciclo)) {
                    usadoMb += uso.get(i).getAsJsonArray().get(0).getAsDouble() + uso.get(i).getAsJsonArray().get(1).getAsDouble();
                }
            }
            double franquiaMb = c.get("FranquiaGB").getAsDouble() * 1024;
            long porcentagem = Math.min(100, Math.round(usadoMb * 100 / franquiaMb));
            JsonObject f = new JsonObject();
            f.add("Contrato", c.get("Numero"));
            f.add("Plano", c.get("Descricao"));
            f.addProperty("Descricao", Dados.texto(c, "Numero") + " - " + Dados.texto(c, "Descricao"));
            f.addProperty("Franquia", volume(franquiaMb));
            f.addProperty("Utilizado", volume(usadoMb));
            f.addProperty("DiaInicio", ciclo.format(DIA));
            f.add("Situacao", c.get("Situacao"));
            f.addProperty("UtilizadoPorcentagem", String.valueOf(porcentagem));
            f.addProperty("DisponivelPorcentagem", String.valueOf(100 - porcentagem));
            r.add(f);
        }
        return r.size() == 0 ? StandIns.erro(16, "Nenhum contrato com franquia encontrado") : StandIns.ok(r);
    }

    private static JsonObject listarContratosAtivos(JsonObject pedido) {
        JsonObject u = doCliente(pedido, Dados.texto(StandIns.dados(pedido), "CodigoCliente"));
        if (u == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("Contratos")) {
            if (Dados.texto(e.getAsJsonObject(), "Situacao").equals("A")) {
                JsonObject c = new JsonObject();
                c.add("Numero", e.getAsJsonObject().get("Numero"));
                c.add("Descricao", e.getAsJsonObject().get("Descricao"));
                r.add(c);
            }
        }
        return r.size() == 0 ? StandIns.erro(17, "Nenhum contrato ativo encontrado") : StandIns.ok(r);
    }

    /**
     * The contract's (Fonte "C", FonteKey the customer, FonteKey2 the contract) average upload and
     * download per day of the period: a header with the unit and averages, then one row per day.
     */
    private static JsonObject graficosUso(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject u = doCliente(pedido, Dados.texto(d, "FonteKey"));
        JsonObject contrato = null;
        if (u != null && Dados.texto(d, "Fonte").equals("C") && Dados.texto(d, "Servidor").equals(
                Dados.texto(Dados.cliente("CodigoCliente", Dados.texto(d, "FonteKey"), true), "ServidorCliente"))) {
            for (JsonElement e : u.getAsJsonArray("Contratos")) {
                if (Dados.texto(e.getAsJsonObject(), "Numero").equals(Dados.texto(d, "FonteKey2"))) {
                    contrato = e.getAsJsonObject();
                }
            }
        }
        if (contrato == null) {
            return StandIns.erro(18, "Contrato não encontrado");
        }
        Integer dias = DIAS_POR_TEMPO.get(Dados.texto(d, "Tempo"));
        if (dias == null) {
            return StandIns.erro(19, "Período inválido");
        }
        JsonArray uso = contrato.getAsJsonArray("UsoDiarioMB");
        List<double[]> bits = new ArrayList<>();
        double maximo = 0;
        double[] soma = new double[2];
        int lidos = 0;
        for (int i = Math.max(0, uso.size() - dias); i < uso.size(); i++) {
            if (uso.get(i).isJsonNull()) {
                // A day without a reading: its row carries the date alone.
                bits.add(null);
                continue;
            }
            lidos++;
            double[] b = new double[2];
            for (int k = 0; k < 2; k++) {
                b[k] = uso.get(i).getAsJsonArray().get(k).getAsDouble() * 1024 * 1024 * 8 / 86400;
                soma[k] += b[k];
                maximo = Math.max(maximo, b[k]);
            }
            bits.add(b);
        }
        if (lidos == 0) {
            return StandIns.erro(21, "Nenhum registro encontrado");
        }
        int unidade = 0;
        while (unidade < 3 && maximo >= Math.pow(1024, unidade + 1)) {
            unidade++;
        }
        double escala = Math.pow(1024, unidade);
        JsonObject item = new JsonObject();
        item.addProperty("Label", UNIDADES[unidade]);
        item.addProperty("Media1", String.format(BR, "Upload (média %.1f %s)", soma[1] / lidos / escala, UNIDADES[unidade]));
        item.addProperty("Media2", String.format(BR, "Download (média %.1f %s)", soma[0] / lidos / escala, UNIDADES[unidade]));
        JsonArray itens = new JsonArray();
        itens.add(item);
        JsonObject cabecalho = new JsonObject();
        cabecalho.add("ItensAdicionais", itens);
        JsonArray r = new JsonArray();
        r.add(cabecalho);
        LocalDate hoje = LocalDate.now();
        for (int i = 0; i < bits.size(); i++) {
            JsonObject linha = new JsonObject();
            linha.addProperty("Data", hoje.minusDays(bits.size() - 1 - i).format(DIA));
            if (bits.get(i) != null) {
                linha.addProperty("Valor1", String.valueOf(Math.round(bits.get(i)[1])));
                linha.addProperty("Valor2", String.valueOf(Math.round(bits.get(i)[0])));
            }
            r.add(linha);
        }
        return StandIns.ok(r);
    }

    /**
     * The customer's connection sessions, newest first, up to ProximoExtrato of them, filtered by
     * user, station and IP (parts of them) and by start and end dates: condition "+" on or after,
     * "-" on or before, otherwise on that day.
     */
    private static JsonObject extratoAutenticacao(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject u = doCliente(pedido, Dados.texto(d, "CodigoCliente"));
        if (u == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        LocalDate inicio;
        LocalDate fim;
        try {
            inicio = Dados.texto(d, "Inicio").isEmpty() ? null : LocalDate.parse(Dados.texto(d, "Inicio"));
            fim = Dados.texto(d, "Fim").isEmpty() ? null : LocalDate.parse(Dados.texto(d, "Fim"));
        } catch (DateTimeParseException e) {
            return StandIns.erro(20, "Data inválida: " + e.getParsedString());
        }
        if (inicio != null && fim != null && inicio.isAfter(fim)) {
            return StandIns.erro(20, "A data inicial é posterior à data final");
        }
        List<JsonObject> achados = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("Sessoes")) {
            JsonObject s = e.getAsJsonObject();
            LocalDateTime de = LocalDate.now().minusDays(s.get("DiasAtras").getAsInt()).atTime(LocalTime.parse(Dados.texto(s, "Hora")));
            LocalDateTime ate = de.plusMinutes(s.get("Minutos").getAsInt());
            if (!naData(de.toLocalDate(), inicio, Dados.texto(d, "CondicaoInicio")) || !naData(ate.toLocalDate(), fim, Dados.texto(d, "CondicaoFim"))
                    || !contem(s, d, "Usuario") || !contem(s, d, "Estacao") || !contem(s, d, "IP")) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.add("Usuario", s.get("Usuario"));
            r.addProperty("Inicio", de.format(DATA_HORA));
            r.addProperty("Final", ate.format(DATA_HORA));
            r.addProperty("Duracao", String.format("%02d:%02d:00", s.get("Minutos").getAsInt() / 60, s.get("Minutos").getAsInt() % 60));
            r.addProperty("Enviados", volume(s.get("EnviadosMB").getAsDouble()));
            r.addProperty("Recebidos", volume(s.get("RecebidosMB").getAsDouble()));
            for (String k : new String[]{"Local", "Origem", "Estacao", "IP"}) {
                r.add(k, s.get(k));
            }
            achados.add(r);
        }
        achados.sort(Comparator.comparing((JsonObject r) -> Dados.texto(r, "Inicio")).reversed());
        String limite = Dados.digitos(Dados.texto(d, "ProximoExtrato"));
        JsonArray r = new JsonArray();
        achados.stream().limit(limite.isEmpty() ? 10 : Integer.parseInt(limite)).forEach(r::add);
        return r.size() == 0 ? StandIns.erro(21, "Nenhum registro encontrado") : StandIns.ok(r);
    }

    private static boolean naData(LocalDate dia, LocalDate referencia, String condicao) {
        if (referencia == null) {
            return true;
        }
        return condicao.equals("+") ? !dia.isBefore(referencia) : condicao.equals("-") ? !dia.isAfter(referencia) : dia.equals(referencia);
    }

    private static boolean contem(JsonObject sessao, JsonObject filtro, String chave) {
        return Dados.texto(sessao, chave).toLowerCase(BR).contains(Dados.texto(filtro, chave).trim().toLowerCase(BR));
    }

    private static String volume(double mb) {
        return mb >= 1024 ? String.format(BR, "%.2f GB", mb / 1024) : String.format(BR, "%.1f MB", mb);
    }
}
