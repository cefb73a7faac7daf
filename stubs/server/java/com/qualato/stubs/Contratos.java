/* Stands in for the provider's contract operations: listarContratos, gerarContratoPDF and its download
 * link, AceiteEletronicoAceitarContrato, suspenderContrato, and the JSON endpoint's (ws_json)
 * list_transfer_options and contract_transfer; data in stubs/server/contratos.json. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class Contratos {

    /** Members of a stored contract that the provider keeps to itself. */
    private static final Set<String> INTERNOS = Set.of("PlanoId", "Valor", "FidelidadeFim", "Aceites");
    private static final Locale PT_BR = new Locale("pt", "BR");
    private static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Map<String, String> SITUACOES = Map.of("A", "Ativo", "I", "Em instalação",
            "E", "Aguardando instalação", "S", "Suspenso", "C", "Cancelado", "T", "Transferido", "B", "Bloqueado");
    private static JsonObject regraMulta;
    private static JsonArray planos;
    private static JsonObject contratos;
    /** PDFs made by gerarContratoPDF, by file name, served under routerbox/arquivos/. */
    private static final Map<String, byte[]> PDFS = new HashMap<>();

    private Contratos() {
    }

    static void carregar() {
        try (Reader r = new FileReader("stubs/server/contratos.json", StandardCharsets.UTF_8)) {
            JsonObject raiz = JsonParser.parseReader(r).getAsJsonObject();
            synchronized (Dados.class) {
                regraMulta = raiz.getAsJsonObject("multa");
                planos = raiz.getAsJsonArray("planos");
                contratos = raiz.getAsJsonObject("contratos");
                PDFS.clear();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("listarContratos", Contratos::listar);
        ops.put("gerarContratoPDF", Contratos::gerarPdf);
        ops.put("AceiteEletronicoAceitarContrato", Contratos::aceitar);
        ops.put("suspenderContrato", Contratos::suspender);
    }

    /** The documents awaiting electronic acceptance, in the form the login answers them (ContratosAceiteEletronico). */
    static JsonArray aceitesPendentes(String codigoCliente) {
        JsonArray r = new JsonArray();
        for (JsonElement e : doCliente(codigoCliente)) {
            JsonArray docs = e.getAsJsonObject().getAsJsonArray("Aceites");
            for (int i = 0; docs != null && i < docs.size(); i++) {
                JsonObject d = docs.get(i).getAsJsonObject().deepCopy();
                d.add("Numero", e.getAsJsonObject().get("ContratosNumero"));
                r.add(d);
            }
        }
        return r;
    }

    private static JsonArray doCliente(String codigo) {
        JsonArray a = contratos.getAsJsonArray(Dados.digitos(codigo));
        return a == null ? new JsonArray() : a;
    }

    private static JsonObject contrato(String codigo, String numero) {
        for (JsonElement e : doCliente(codigo)) {
            if (Dados.texto(e.getAsJsonObject(), "ContratosNumero").equals(numero)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the request's user is the login of the customer with this code. */
    private static boolean doUsuario(JsonObject pedido, String codigo) {
        JsonObject c = Dados.cliente("CodigoCliente", codigo, true);
        String usuario = Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario");
        return c != null && !usuario.isEmpty() && usuario.equalsIgnoreCase(Dados.texto(c, "Usuario"));
    }

    /** The customer's contract when the request comes from that customer; null otherwise. */
    private static JsonObject contratoDoUsuario(JsonObject pedido, String codigo, String numero) {
        return doUsuario(pedido, codigo) ? contrato(codigo, numero) : null;
    }

    private static JsonObject naoEncontrado() {
        return StandIns.erro(30, "Contrato não encontrado para este cliente");
    }

    private static JsonObject listar(JsonObject pedido) {
        String codigo = Dados.texto(StandIns.dados(pedido), "cliente_id");
        if (!doUsuario(pedido, codigo)) {
            return StandIns.erro(30, "Cliente não encontrado para este usuário");
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : doCliente(codigo)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            INTERNOS.forEach(c::remove);
            r.add(c);
        }
        return StandIns.ok(r);
    }

    private static JsonObject aceitar(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        String numero = Dados.texto(d, "NumeroContrato");
        JsonObject c = contratoDoUsuario(pedido, Dados.texto(d, "CodigoCliente"), numero);
        if (c == null) {
            return naoEncontrado();
        }
        if (!Dados.texto(c, "BtnAceite").equals("S")) {
            return StandIns.erro(31, "O contrato " + numero + " não tem aceite pendente");
        }
        c.addProperty("ContratosAssinado", "S");
        c.addProperty("ContratosAssinatura", LocalDate.now().toString());
        c.addProperty("ContratosAceiteEletronico", "S");
        c.addProperty("BtnAceite", "N");
        c.addProperty("BtnImprime", "S");
        c.remove("Aceites");
        return StandIns.ok("Contrato " + numero + " aceito eletronicamente");
    }

    /** Suspensions of 30 to 120 days, from today on, of an active contract that allows it. */
    private static JsonObject suspender(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        String numero = Dados.texto(d, "contract_id");
        JsonObject c = contratoDoUsuario(pedido, Dados.texto(d, "customer_id"), numero);
        if (c == null || !Dados.texto(d, "user").equalsIgnoreCase(Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"))) {
            return naoEncontrado();
        }
        int dias = d.get("duration").getAsInt();
        LocalDate inicio;
        try {
            inicio = LocalDate.parse(Dados.texto(d, "start_date"));
        } catch (DateTimeParseException e) {
            inicio = null;
        }
        String recusa = null;
        if (!Dados.texto(c, "ContratosSituacao").equals("A") || !Dados.texto(c, "BtnSuspend").equals("S")) {
            recusa = "O contrato " + numero + " não pode ser suspenso";
        } else if (dias < 30 || dias > 120) {
            recusa = "A suspensão deve ser de 30 a 120 dias";
        } else if (Dados.texto(d, "reason").isBlank()) {
            recusa = "Informe o motivo da suspensão";
        } else if (inicio == null || inicio.isBefore(LocalDate.now())) {
            recusa = "Data de início da suspensão inválida";
        }
        if (recusa != null) {
            return StandIns.erro(32, recusa);
        }
        LocalDate fim = inicio.plusDays(dias);
        c.addProperty("ContratosSituacao", "S");
        c.addProperty("ContratosSuspInicio", inicio.toString());
        c.addProperty("ContratosSuspFim", fim.toString());
        c.addProperty("BtnSuspend", "N");
        return StandIns.ok("Contrato " + numero + " suspenso de " + BR.format(inicio) + " a " + BR.format(fim));
    }

    private static JsonObject gerarPdf(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        String numero = Dados.texto(d, "contract_id");
        JsonObject c = contratoDoUsuario(pedido, Dados.texto(d, "customer_id"), numero);
        if (c == null) {
            return naoEncontrado();
        }
        if (!Dados.texto(c, "BtnImprime").equals("S")) {
            return StandIns.erro(33, "O contrato " + numero + " ainda não está disponível para impressão");
        }
        JsonObject cli = Dados.cliente("CodigoCliente", Dados.texto(d, "customer_id"), true);
        String complemento = Dados.texto(cli, "Complemento");
        String pacote = Dados.texto(c, "PacoteDesc");
        String assinatura = Dados.texto(c, "ContratosAssinatura");
        List<String> linhas = List.of(
                Dados.texto(Dados.provedor, "name") + " - CNPJ " + Dados.texto(Dados.provedor, "cnpj"),
                "",
                "CONTRATO DE PRESTAÇÃO DE SERVIÇOS Nº " + numero,
                "",
                "Cliente: " + Dados.texto(cli, "Nome") + " - CPF/CNPJ " + Dados.texto(cli, "CNPJ_CNPF"),
                "Endereço: " + Dados.texto(cli, "Endereco") + ", " + Dados.texto(cli, "Numero")
                        + (complemento.isEmpty() ? "" : " - " + complemento) + ", " + Dados.texto(cli, "Bairro")
                        + ", " + Dados.texto(cli, "Cidade") + "/" + Dados.texto(cli, "UF"),
                "Plano: " + Dados.texto(c, "PlanosDescricao") + (pacote.isEmpty() ? "" : " (pacote " + pacote + ")"),
                "Mensalidade: " + reais(c.get("Valor").getAsDouble()),
                "Início: " + BR.format(LocalDate.parse(Dados.texto(c, "ContratosInicio"))),
                "Situação: " + SITUACOES.getOrDefault(Dados.texto(c, "ContratosSituacao"), "Bloqueado"),
                assinatura.isEmpty() ? "Assinatura pendente" : "Assinado em " + BR.format(LocalDate.parse(assinatura)));
        String nome = "contrato_" + numero + "_" + UUID.randomUUID().toString().substring(0, 8) + ".pdf";
        PDFS.put(nome, pdf(linhas));
        JsonObject r = new JsonObject();
        r.addProperty("contract_link_download", Dados.texto(Dados.provedor, "host") + "routerbox/arquivos/" + nome);
        return StandIns.ok(r);
    }

    /** A one-page PDF written by hand (Helvetica, WinAnsi), one line of text per entry. */
    static byte[] pdf(List<String> linhas) {
        StringBuilder texto = new StringBuilder("BT /F1 11 Tf 16 TL 50 790 Td\n");
        for (String l : linhas) {
            texto.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        texto.append("ET");
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + texto.length() + " >>\nstream\n" + texto + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int inicioXref = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(inicioXref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** GET routerbox/arquivos/NAME: a PDF that gerarContratoPDF made. */
    static void arquivo(HttpExchange ex) throws IOException {
        byte[] pdf;
        synchronized (Dados.class) {
            pdf = PDFS.get(ex.getRequestURI().getPath().substring("/routerbox/arquivos/".length()));
        }
        if (pdf == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
            ex.sendResponseHeaders(200, pdf.length);
            ex.getResponseBody().write(pdf);
        }
        ex.close();
    }

    /** A refusal of the JSON endpoint: an HTTP status and its "error_description". */
    private static final class Recusa extends RuntimeException {
        final int http;

        Recusa(int http, String descricao) {
            super(descricao);
            this.http = http;
        }
    }

    /** POST routerbox/ws_json/ws_json.php: the provider's API key in the authentication_key header, answers by HTTP status. */
    static void wsJson(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject r = new JsonObject();
        try {
            JsonObject corpo = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (Dados.class) {
                if (!Dados.texto(Dados.provedor, "ChaveAPI").equals(ex.getRequestHeaders().getFirst("authentication_key"))) {
                    throw new Recusa(401, "Chave de autenticação inválida");
                } else if (corpo.has("list_transfer_options")) {
                    r.add("result", opcoes(corpo.getAsJsonObject("list_transfer_options").getAsJsonObject("parameters")));
                } else if (corpo.has("contract_transfer")) {
                    r.add("result", transferir(corpo.getAsJsonObject("contract_transfer")));
                } else {
                    throw new Recusa(404, "Operação não suportada");
                }
            }
        } catch (Recusa e) {
            http = e.http;
            r.addProperty("error_description", e.getMessage());
        } catch (RuntimeException e) {
            http = 400;
            r.addProperty("error_description", "Requisição inválida: " + e);
        }
        byte[] corpo = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, corpo.length);
        ex.getResponseBody().write(corpo);
        ex.close();
    }

    private static JsonObject cliente(String codigo) {
        JsonObject c = Dados.cliente("CodigoCliente", codigo, true);
        if (c == null) {
            throw new Recusa(404, "Cliente não encontrado");
        }
        return c;
    }

    /** The active contracts a change applies to: those of the package, or else the one contract that allows a change. */
    private static List<JsonObject> origem(String codigo, String numero, String pacote) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : doCliente(codigo)) {
            JsonObject c = e.getAsJsonObject();
            boolean daOrigem = pacote.isEmpty()
                    ? Dados.texto(c, "ContratosNumero").equals(numero) && Dados.texto(c, "PacotePermTranfer").equals("S")
                    : Dados.texto(c, "PacoteId").equals(pacote);
            if (daOrigem && Dados.texto(c, "ContratosSituacao").equals("A")) {
                r.add(c);
            }
        }
        if (r.isEmpty()) {
            throw new Recusa(404, "Nenhum contrato ativo que permita a troca");
        }
        return r;
    }

    /** The catalogue's plans and packages other than the current one, offered in one of the applications (all when null). */
    private static List<JsonObject> ofertas(List<JsonObject> origem, boolean pacote, Set<String> aplicacoes) {
        JsonObject c = origem.get(0);
        String atual = pacote ? "package" + Dados.texto(c, "PacoteId") : "plan" + Dados.texto(c, "PlanoId");
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : planos) {
            JsonObject o = e.getAsJsonObject();
            boolean canal = aplicacoes == null || Arrays.stream(Dados.texto(o, "aplicacao").split(",")).anyMatch(aplicacoes::contains);
            if (canal && !atual.equals(Dados.texto(o, "tipo") + Dados.texto(o, "id"))) {
                r.add(o);
            }
        }
        return r;
    }

    private static double valor(JsonObject oferta) {
        return oferta.get("valor").getAsDouble() - oferta.get("desconto").getAsDouble();
    }

    /** Leaving the loyalty period for a cheaper offer costs the monthly difference for each month (or part) left. */
    private static double multa(List<JsonObject> origem, double novo) {
        double atual = 0;
        LocalDate fim = LocalDate.MIN;
        for (JsonObject c : origem) {
            atual += c.get("Valor").getAsDouble();
            String f = Dados.texto(c, "FidelidadeFim");
            if (!f.isEmpty() && LocalDate.parse(f).isAfter(fim)) {
                fim = LocalDate.parse(f);
            }
        }
        LocalDate hoje = LocalDate.now();
        if (novo >= atual || !fim.isAfter(hoje)) {
            return 0;
        }
        long meses = ChronoUnit.MONTHS.between(hoje, fim.minusDays(1)) + 1;
        return Math.round((atual - novo) * meses * 100) / 100.0;
    }

    private static String reais(double v) {
        return String.format(PT_BR, "R$ %.2f", v);
    }

    private static JsonArray opcoes(JsonObject p) {
        String codigo = Dados.texto(p, "customer_id");
        JsonObject cliente = cliente(codigo);
        String pacote = Dados.texto(p, "package_id");
        List<JsonObject> origem = origem(codigo, Dados.texto(p, "contract_id"), pacote);
        double atual = origem.stream().mapToDouble(c -> c.get("Valor").getAsDouble()).sum();
        LocalDate hoje = LocalDate.now();
        int dia = cliente.get("DiaVencimento").getAsInt();
        LocalDate vencimento = hoje.withDayOfMonth(Math.min(dia, hoje.lengthOfMonth()));
        if (!vencimento.isAfter(hoje)) {
            vencimento = hoje.plusMonths(1).withDayOfMonth(Math.min(dia, hoje.plusMonths(1).lengthOfMonth()));
        }
        JsonArray r = new JsonArray();
        for (JsonObject o : ofertas(origem, !pacote.isEmpty(), Set.of(Dados.texto(p, "application").split(",")))) {
            boolean ePacote = Dados.texto(o, "tipo").equals("package");
            double desconto = o.get("desconto").getAsDouble();
            double valorMulta = multa(origem, valor(o));
            JsonObject padrao = new JsonObject();
            padrao.add("duration", o.get("fidelidade"));
            padrao.add("discount_value", o.get("desconto"));
            padrao.addProperty("'current_billing'", true);
            padrao.addProperty("future_billing", false);
            padrao.addProperty("promotional_discount_option", desconto > 0 ? "S" : "N");
            regraMulta.entrySet().forEach(m -> padrao.add(m.getKey(), m.getValue()));
            padrao.add("qos_id", o.get("qos_id"));
            padrao.add("sla_id", o.get("sla_id"));
            padrao.addProperty("due_date_id", dia);
            padrao.addProperty("online_signature_option", "S");
            padrao.add("online_signature_templates", o.get("modelos"));
            if (ePacote) {
                JsonArray correlacao = new JsonArray();
                for (JsonObject c : origem) {
                    JsonObject par = new JsonObject();
                    par.addProperty("source", c.get("ContratosNumero").getAsInt());
                    par.add("destination", o.get("plano"));
                    correlacao.add(par);
                }
                padrao.add("plan_correlation", correlacao);
            }
            JsonObject opcao = new JsonObject();
            opcao.addProperty("dest_type", Dados.texto(o, "tipo"));
            opcao.add("dest_id", o.get("id"));
            opcao.add("application", o.get("aplicacao"));
            opcao.addProperty("commercial_description", "<h3>" + Dados.texto(o, "descricao")
                    + (ePacote ? ": " + Dados.texto(o, "planoDescricao") : "") + "</h3>"
                    + "<p>Mensalidade: " + reais(valor(o)) + (desconto > 0 ? " (" + reais(desconto) + " de desconto)" : "")
                    + "; hoje " + reais(atual) + "</p>"
                    + "<p>Nova cobrança a partir do vencimento de " + BR.format(vencimento) + "</p>"
                    + "<p>Fidelidade de " + Dados.texto(o, "fidelidade") + " meses</p>"
                    + "<p>" + (valorMulta > 0 ? "Multa por quebra de fidelidade: " + reais(valorMulta) + ", vencimento "
                    + BR.format(hoje.plusDays(regraMulta.get("fine_due_date").getAsInt())) : "Sem multa de fidelidade") + "</p>");
            opcao.add("default_parameters", padrao);
            r.add(opcao);
        }
        return r;
    }

    /** Moves the contract ("plan") or its whole package ("package") to one of its offers. */
    private static JsonObject transferir(JsonObject t) {
        String codigo = Dados.texto(t, "customer_id");
        JsonObject cliente = cliente(codigo);
        String numero = Dados.texto(t, "contract_id");
        JsonObject contrato = contrato(codigo, numero);
        if (contrato == null) {
            throw new Recusa(404, "Contrato não encontrado");
        }
        boolean pacote = Dados.texto(t, "type").equals("package");
        if (pacote && Dados.texto(contrato, "PacoteId").isEmpty()) {
            throw new Recusa(400, "O contrato " + numero + " não pertence a um pacote");
        }
        List<JsonObject> origem = origem(codigo, numero, pacote ? Dados.texto(contrato, "PacoteId") : "");
        JsonObject novo = t.getAsJsonObject("new");
        String destino = Dados.texto(novo, "type");
        JsonObject dados = novo.getAsJsonObject(destino.equals("plan") ? "plan_data" : "package_data");
        JsonObject oferta = null;
        for (JsonObject o : ofertas(origem, pacote, null)) {
            if (Dados.texto(o, "tipo").equals(destino) && Dados.texto(o, "id").equals(Dados.texto(dados, "id"))) {
                oferta = o;
            }
        }
        if (oferta == null) {
            throw new Recusa(400, "Oferta não disponível para este contrato");
        }
        if (!Dados.texto(dados, "duration").equals(Dados.texto(oferta, "fidelidade"))
                || !Dados.texto(dados, "due_date_id").equals(Dados.texto(cliente, "DiaVencimento"))) {
            throw new Recusa(400, "Os parâmetros não conferem com os da oferta");
        }
        double valorMulta = multa(origem, valor(oferta));
        JsonObject fine = t.getAsJsonObject("fine");
        if (valorMulta > 0 && (!Dados.texto(fine, "account_id").equals(Dados.texto(regraMulta, "fine_account_id"))
                || !Dados.texto(fine, "historic_id").equals(Dados.texto(regraMulta, "fine_historic_id"))
                || LocalDate.parse(Dados.texto(fine, "due_date")).isBefore(LocalDate.now()))) {
            throw new Recusa(400, "Os dados da multa não conferem");
        }
        boolean paraPacote = destino.equals("package");
        if (pacote && paraPacote) {
            Set<String> correlacionados = new HashSet<>();
            for (JsonElement e : dados.getAsJsonArray("plan_correlation")) {
                if (Dados.texto(e.getAsJsonObject(), "new_plan_id").equals(Dados.texto(oferta, "plano"))) {
                    correlacionados.add(Dados.texto(e.getAsJsonObject(), "contract_id"));
                }
            }
            for (JsonObject c : origem) {
                if (!correlacionados.contains(Dados.texto(c, "ContratosNumero"))) {
                    throw new Recusa(400, "Falta o novo plano do contrato " + Dados.texto(c, "ContratosNumero"));
                }
            }
        }
        for (JsonObject c : origem) {
            c.add("PlanoId", oferta.get(paraPacote ? "plano" : "id"));
            c.add("PlanosDescricao", oferta.get(paraPacote ? "planoDescricao" : "descricao"));
            c.addProperty("Valor", valor(oferta) / origem.size());
            c.addProperty("FidelidadeFim", LocalDate.now().plusMonths(oferta.get("fidelidade").getAsInt()).toString());
            c.addProperty("PacoteId", paraPacote ? Dados.texto(oferta, "id") : "");
            c.addProperty("PacoteDesc", paraPacote ? Dados.texto(oferta, "descricao") : "");
            c.addProperty("PacotePermTranfer", paraPacote ? "N" : "S");
        }
        JsonObject r = new JsonObject();
        r.addProperty("contract_id", numero);
        r.addProperty("fine_value", valorMulta);
        return r;
    }
}
