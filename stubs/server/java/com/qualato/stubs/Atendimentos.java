/* Stands in for the provider's support-ticket operations: CarregarCamposAtendimento,
 * SolicitarNovoAtendimento, BuscarHistoricoAtendimento, DetalhesHistoricoAtendimento,
 * consultarHorariosAgendamento and alterarAgendamento, from stubs/server/atendimentos.json (ticket
 * types with their topics and flows, technician visit hours, each customer's contracts, contacts
 * and tickets; dates counted from today). */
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
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * All ticket data lives in the static dados, which carregar loads. Every operation that registrar
 * maps reads and changes that tree in place, so carregar has to run before any request, and
 * changes last until it runs again.
 */
final class Atendimentos {

    /**
     * The one Situacao under which a booked visit can no longer be moved.
     */
    private static final String ENCERRADO = "Encerrado";
    /**
     * Used both for the opening time and for visit hours; because the format is fixed-width, visit
     * slots compare correctly as strings.
     */
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * The members copied into each history row; a member that a ticket lacks goes out as JSON
     * null, since Gson's add stores null as JsonNull.
     */
    private static final String[] CAMPOS_HISTORICO = {"Numero", "Protocolo", "Data_AB", "Hora_AB", "Data_Prox",
            "Hora_Prox", "Topico", "Tipo", "Contato", "Situacao"};
    /**
     * The members answered for one ticket's details, copied in the same way as CAMPOS_HISTORICO.
     */
    private static final String[] CAMPOS_DETALHE = {"AtendDesig", "ModoDesig", "Assunto", "Solucao", "Chat"};
    /** Ticket types, visit days and hours, and under "Clientes" each customer's data by CodigoCliente. */
    private static JsonObject dados;

    private Atendimentos() {
    }

    /** Reads the data file; opening and visit days ("DiasAtras", "VisitaEmDias") become dates from today. */
    static synchronized void carregar() {
        // The path is resolved against the working directory; a read failure becomes an
        // IllegalStateException.
        try (Reader r = new FileReader("stubs/server/atendimentos.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Today is read once, so every ticket is dated from the same day.
        LocalDate hoje = LocalDate.now();
        for (JsonObject t : todos()) {
            // Every ticket in the file needs DiasAtras, or remove returns null and the load fails;
            // the relative count is replaced by the absolute date.
            LocalDate abertura = hoje.minusDays(t.remove("DiasAtras").getAsLong());
            t.addProperty("Data_AB", abertura.toString());
            // The protocol is the opening date as yyyyMMdd followed by the number padded to six
            // digits; number 42 ends in 000042.
            t.addProperty("Protocolo", protocolo(abertura, Dados.texto(t, "Numero")));
            if (t.has("VisitaEmDias")) {
                LocalDate visita = hoje.plusDays(t.remove("VisitaEmDias").getAsLong());
                // Moves the visit forward to the next weekday listed in DiasDeVisita; that list
                // must name at least one day, or this loop never ends.
                while (!diaDeVisita(visita)) {
                    visita = visita.plusDays(1);
                }
                t.addProperty("Data_Prox", visita.toString());
            }
        }
    }

    /**
     * Maps each operation name to the handler that turns a request into its answer.
     */
    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("CarregarCamposAtendimento", Atendimentos::carregarCampos);
        ops.put("SolicitarNovoAtendimento", Atendimentos::solicitarNovoAtendimento);
        ops.put("BuscarHistoricoAtendimento", Atendimentos::buscarHistorico);
        ops.put("DetalhesHistoricoAtendimento", Atendimentos::detalhes);
        ops.put("consultarHorariosAgendamento", Atendimentos::consultarHorarios);
        ops.put("alterarAgendamento", Atendimentos::alterarAgendamento);
    }

    /** The form's choices: the customer's contracts and contacts, and the topics and flows of the type asked. */
    private static JsonObject carregarCampos(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = doCliente(pedido, Dados.texto(d, "CodigoCliente"));
        // c is null for an unknown code and for a customer who is not the logged-in user's, and
        // both get error 14.
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonObject tipo = tipo(Dados.texto(d, "TipoAtend"));
        JsonObject campos = new JsonObject();
        campos.add("Contratos", c.get("Contratos"));
        campos.add("Contatos", c.get("Contatos"));
        // The complements are shared by all customers and types.
        campos.add("Complementos", dados.get("Complementos"));
        // An empty or unknown type gives empty topic and flow lists instead of an error.
        campos.add("Topicos", tipo == null ? new JsonArray() : tipo.get("Topicos"));
        campos.add("Fluxos", tipo == null ? new JsonArray() : tipo.get("Fluxos"));
        JsonArray r = new JsonArray();
        r.add(campos);
        return StandIns.ok(r);
    }

    /** Opens a ticket of the type, topic or flow ("TipoAbertura" T or F), contract and contact chosen; answers its number. */
    private static JsonObject solicitarNovoAtendimento(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = doCliente(pedido, Dados.texto(d, "CodigoCliente"));
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonObject tipo = tipo(Dados.texto(d, "TipoAtend"));
        if (tipo == null) {
            return StandIns.erro(16, "Selecione o tipo de atendimento");
        }
        String abertura = Dados.texto(d, "TipoAbertura");
        // T looks the choice up among the type's topics by CodigoTopico, and F among its flows by
        // CodigoFluxo; any other TipoAbertura gives null and error 16.
        JsonObject topico = abertura.equals("T") ? item(tipo, "Topicos", "CodigoTopico", Dados.texto(d, "Topico"))
                : abertura.equals("F") ? item(tipo, "Fluxos", "CodigoFluxo", Dados.texto(d, "Fluxo")) : null;
        if (topico == null) {
            return StandIns.erro(16, "Selecione o tópico do atendimento");
        }
        String assunto = Dados.texto(d, "Assunto").trim();
        if (assunto.isEmpty()) {
            return StandIns.erro(16, "Descreva o assunto do atendimento");
        }
        String contrato = Dados.texto(d, "ContratoAtivo");
        // An empty contract is accepted; a contract that is given must be one of the customer's.
        if (!contrato.isEmpty() && item(c, "Contratos", "Numero", contrato) == null) {
            return StandIns.erro(16, "Contrato não encontrado");
        }
        boolean chat = Dados.texto(d, "Chat").equals("S");
        JsonObject contato = item(c, "Contatos", "CodigoContato", Dados.texto(d, "Contato"));
        // A missing contact is an error only when a contact code was sent and the ticket is not a
        // chat.
        if (contato == null && !chat && !Dados.texto(d, "Contato").isEmpty()) {
            return StandIns.erro(16, "Contato não encontrado");
        }
        // The new number is one above the highest number among all customers' tickets; with
        // tickets 17 and 23 it is 24, and with none it is 1.
        long numero = todos().stream().mapToLong(t -> t.get("Numero").getAsLong()).max().orElse(0) + 1;
        LocalDateTime agora = LocalDateTime.now();
        JsonObject t = new JsonObject();
        t.addProperty("Numero", String.valueOf(numero));
        t.addProperty("Protocolo", protocolo(agora.toLocalDate(), String.valueOf(numero)));
        t.addProperty("Data_AB", agora.toLocalDate().toString());
        t.addProperty("Hora_AB", agora.format(HORA));
        // A topic carries DescricaoTopico and a flow carries DescricaoFluxo, and the ticket takes
        // whichever is present.
        t.add("Topico", topico.has("DescricaoTopico") ? topico.get("DescricaoTopico") : topico.get("DescricaoFluxo"));
        t.add("Tipo", tipo.get("Descricao"));
        // Without a contact, the ticket is recorded under the customer's name.
        t.addProperty("Contato", contato != null ? Dados.texto(contato, "NomeContato")
                : Dados.texto(Dados.cliente("CodigoCliente", Dados.texto(d, "CodigoCliente"), true), "Nome"));
        t.addProperty("Situacao", "Em andamento");
        t.addProperty("ContratoAtivo", contrato);
        t.add("AtendDesig", tipo.get("Departamento"));
        t.addProperty("ModoDesig", chat ? "Chat" : "Aplicativo");
        t.addProperty("Assunto", assunto);
        t.addProperty("Solucao", "");
        t.addProperty("Chat", "");
        // Added to the customer's own list, so the history, the details and the next number all
        // see it.
        c.getAsJsonArray("Atendimentos").add(t);
        return StandIns.ok(new JsonPrimitive(numero));
    }

    /** The customer's tickets, newest first, with whether the technician's visit can be moved. */
    private static JsonObject buscarHistorico(JsonObject pedido) {
        JsonObject c = doCliente(pedido, Dados.texto(StandIns.dados(pedido), "CodigoCliente"));
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("Atendimentos")) {
            lista.add(e.getAsJsonObject());
        }
        // Date and time are joined as one key; ISO dates sort as text, so reversing the order puts
        // the newest first, and tickets from the same day are ordered by HH:mm.
        lista.sort(Comparator.comparing((JsonObject t) -> Dados.texto(t, "Data_AB") + Dados.texto(t, "Hora_AB")).reversed());
        JsonArray r = new JsonArray();
        for (JsonObject t : lista) {
            JsonObject h = new JsonObject();
            for (String k : CAMPOS_HISTORICO) {
                h.add(k, t.get(k));
            }
            h.addProperty("Permite_Alt_Agendamento", remarcavel(t));
            r.add(h);
        }
        return StandIns.ok(r);
    }

    private static JsonObject detalhes(JsonObject pedido) {
        // Only the logged-in user's tickets can be found, so another customer's number gives error
        // 17.
        JsonObject t = doUsuario(pedido, Dados.texto(StandIns.dados(pedido), "Numero"));
        if (t == null) {
            return StandIns.erro(17, "Atendimento não encontrado");
        }
        JsonObject r = new JsonObject();
        for (String k : CAMPOS_DETALHE) {
            r.add(k, t.get(k));
        }
        return StandIns.ok(r);
    }

    /** The free visit times ("yyyy-MM-dd HH:mm") of the day asked, for a ticket whose visit can be moved. */
    private static JsonObject consultarHorarios(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject t = doUsuario(pedido, Dados.texto(d, "atendimento"));
        if (t == null || !remarcavel(t)) {
            return StandIns.erro(17, "Atendimento sem visita técnica a reagendar");
        }
        // The day must be yyyy-MM-dd; any other format makes parse throw.
        LocalDate dia = LocalDate.parse(Dados.texto(d, "agendamento_desejado"));
        // Today is accepted, and livres leaves out today's hours that have already passed.
        if (dia.isBefore(LocalDate.now())) {
            return StandIns.erro(18, "Escolha uma data a partir de hoje");
        }
        JsonArray r = new JsonArray();
        livres(dia).forEach(r::add);
        return StandIns.ok(r);
    }

    private static JsonObject alterarAgendamento(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject t = doUsuario(pedido, Dados.texto(d, "atendimento"));
        if (t == null || !remarcavel(t)) {
            return StandIns.erro(17, "Atendimento sem visita técnica a reagendar");
        }
        String novo = Dados.texto(d, "novo_agendamento");
        // The request holds "yyyy-MM-dd HH:mm": the first 10 characters are the day and everything
        // from index 11 is the time.
        LocalDate dia = LocalDate.parse(novo.substring(0, 10));
        // The slot must be one of the free ones; a slot already booked, including by this same
        // ticket, counts as taken.
        if (!livres(dia).contains(novo)) {
            return StandIns.erro(19, "Horário indisponível");
        }
        t.addProperty("Data_Prox", dia.toString());
        t.addProperty("Hora_Prox", novo.substring(11));
        return StandIns.ok("Visita reagendada para " + dia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " às " + novo.substring(11));
    }

    /** The day's visit hours that no open ticket's visit takes and that are still ahead. */
    private static List<String> livres(LocalDate dia) {
        List<String> r = new ArrayList<>();
        // A day that is not a visit weekday has no free hours.
        if (!diaDeVisita(dia)) {
            return r;
        }
        // Taken slots are gathered from the open tickets with a booked visit across all customers,
        // not just this one.
        Set<String> ocupados = new HashSet<>();
        for (JsonObject t : todos()) {
            if (remarcavel(t)) {
                ocupados.add(Dados.texto(t, "Data_Prox") + " " + Dados.texto(t, "Hora_Prox"));
            }
        }
        String agora = LocalDate.now() + " " + LocalTime.now().format(HORA);
        for (JsonElement h : dados.getAsJsonArray("HorariosVisita")) {
            String horario = dia + " " + h.getAsString();
            // Only slots strictly after now are kept; at 10:30 today, a 10:30 slot is dropped and
            // an 11:00 slot is kept.
            if (!ocupados.contains(horario) && horario.compareTo(agora) > 0) {
                r.add(horario);
            }
        }
        return r;
    }

    /** An open ticket with a technician's visit booked. */
    private static boolean remarcavel(JsonObject t) {
        return !Dados.texto(t, "Data_Prox").isEmpty() && !Dados.texto(t, "Situacao").equals(ENCERRADO);
    }

    private static boolean diaDeVisita(LocalDate dia) {
        // getValue counts the weekdays from 1 for Monday to 7 for Sunday, so the file lists visit
        // days as those numbers.
        return dados.getAsJsonArray("DiasDeVisita").contains(new JsonPrimitive(dia.getDayOfWeek().getValue()));
    }

    private static String protocolo(LocalDate abertura, String numero) {
        // The number must be numeric, or parseLong throws.
        return abertura.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", Long.parseLong(numero));
    }

    private static JsonObject tipo(String codigo) {
        // An empty code skips the lookup; an empty or unknown code gives null.
        JsonElement t = codigo.isEmpty() ? null : dados.getAsJsonObject("Tipos").get(codigo);
        return t == null ? null : t.getAsJsonObject();
    }

    /** The element of the object's array whose member equals the value; null if none. */
    private static JsonObject item(JsonObject o, String lista, String chave, String valor) {
        for (JsonElement e : o.getAsJsonArray(lista)) {
            if (Dados.texto(e.getAsJsonObject(), chave).equals(valor)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gathers the tickets of every customer into one list, used for numbering, for date setup and
     * for working out taken visit slots.
     */
    private static List<JsonObject> todos() {
        List<JsonObject> r = new ArrayList<>();
        for (Map.Entry<String, JsonElement> c : dados.getAsJsonObject("Clientes").entrySet()) {
            c.getValue().getAsJsonObject().getAsJsonArray("Atendimentos").forEach(t -> r.add(t.getAsJsonObject()));
        }
        return r;
    }

    /** The customer's ticket data when the code is the logged-in user's (Autenticacao's Usuario); null if not. */
    private static JsonObject doCliente(JsonObject pedido, String codigo) {
        JsonObject c = Dados.cliente("CodigoCliente", codigo, true);
        String usuario = Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario");
        // The customer must exist and its Usuario must equal the logged-in user, ignoring case;
        // otherwise the result is null.
        if (c == null || usuario.isEmpty() || !usuario.equalsIgnoreCase(Dados.texto(c, "Usuario"))) {
            return null;
        }
        JsonObject clientes = dados.getAsJsonObject("Clientes");
        String chave = Dados.texto(c, "CodigoCliente");
        if (!clientes.has(chave)) {
            // A valid customer without an entry in the file gets an empty one, so it can still
            // open tickets.
            clientes.add(chave, JsonParser.parseString("{\"Contratos\": [], \"Contatos\": [], \"Atendimentos\": []}"));
        }
        return clientes.getAsJsonObject(chave);
    }

    /** The logged-in user's ticket with this number; null if none. */
    private static JsonObject doUsuario(JsonObject pedido, String numero) {
        // Finds the logged-in user's customer by Usuario, then goes through doCliente, so the same
        // ownership check applies.
        JsonObject u = Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false);
        JsonObject c = u == null ? null : doCliente(pedido, Dados.texto(u, "CodigoCliente"));
        return c == null ? null : item(c, "Atendimentos", "Numero", numero);
    }
}
