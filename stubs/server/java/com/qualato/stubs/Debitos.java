/* Stands in for the provider's billing operations: BuscarDebitosPendentes, BuscarDebitosPendentesDetalhes,
 * GerarBoletoPDF (and the PDF's download), EnviaBoletoPDF, EnviaLinhaDigitavel, EnviarAvisoPagamento and
 * PixGerarCobranca, over stubs/server/debitos.json. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class Debitos {

    private static final Locale PT_BR = new Locale("pt", "BR");
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static JsonObject dados;
    /** The boleto PDFs made by GerarBoletoPDF, by file name, served under /boletos/. */
    private static final Map<String, byte[]> PDFS = new HashMap<>();

    private Debitos() {
    }

    /** Loads the titles; a member "DiasX" of a title becomes "X", the date that many days from today. */
    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/debitos.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> c : dados.getAsJsonObject("titulos").entrySet()) {
            for (JsonElement t : c.getValue().getAsJsonArray()) {
                for (String k : new ArrayList<>(t.getAsJsonObject().keySet())) {
                    if (k.startsWith("Dias")) {
                        int dias = t.getAsJsonObject().get(k).getAsInt();
                        t.getAsJsonObject().addProperty(k.substring(4), LocalDate.now().plusDays(dias).toString());
                    }
                }
            }
        }
        PDFS.clear();
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("BuscarDebitosPendentes", Debitos::buscarDebitosPendentes);
        ops.put("BuscarDebitosPendentesDetalhes", Debitos::detalhes);
        ops.put("GerarBoletoPDF", Debitos::gerarBoletoPdf);
        ops.put("EnviaBoletoPDF", Debitos::enviaBoletoPdf);
        ops.put("EnviaLinhaDigitavel", Debitos::enviaLinhaDigitavel);
        ops.put("EnviarAvisoPagamento", Debitos::enviarAvisoPagamento);
        ops.put("PixGerarCobranca", Debitos::pixGerarCobranca);
    }

    /** The customer's pending debt with this sequence as BuscarDebitosPendentes answers it; null if none or paid. */
    static JsonObject pendente(JsonObject cliente, String sequencia) {
        JsonObject t = titulo(cliente, sequencia);
        return t == null || !Dados.texto(t, "DataBaixa").isEmpty() ? null : resumo(t);
    }

    /** Settles a pending debt today (historico tells how it was paid): it leaves the pending list for the paid one. */
    static void quitar(JsonObject cliente, JsonObject debito, String historico) {
        JsonObject t = titulo(cliente, Dados.texto(debito, "Sequencia"));
        t.addProperty("DataBaixa", LocalDate.now().toString());
        t.addProperty("Historico", historico);
    }

    /** The customer's paid debts, last paid first, as BuscarHistoricoPagamentos answers them. */
    static JsonArray pagos(JsonObject cliente) {
        List<JsonObject> pagos = new ArrayList<>();
        for (JsonElement e : titulos(cliente)) {
            if (!Dados.texto(e.getAsJsonObject(), "DataBaixa").isEmpty()) {
                pagos.add(e.getAsJsonObject());
            }
        }
        pagos.sort((a, b) -> Dados.texto(b, "DataBaixa").compareTo(Dados.texto(a, "DataBaixa")));
        JsonArray r = new JsonArray();
        for (JsonObject t : pagos) {
            JsonObject d = copia(t, "Sequencia", "NumeroDocumento", "Vencimento", "DataBaixa", "Historico", "Origem");
            d.addProperty("Valor", valor(t));
            d.addProperty("ValorMulta", multa(t));
            d.addProperty("ValorJuros", juros(t));
            d.addProperty("ValorDesconto", desconto(t));
            d.addProperty("ValorTotal", valorAtualizado(t));
            d.addProperty("Situacao", "Pago");
            r.add(d);
        }
        return r;
    }

    /** The customer's title with this sequence (its digits), paid or not; null if none. */
    private static JsonObject titulo(JsonObject cliente, String sequencia) {
        for (JsonElement t : titulos(cliente)) {
            if (!Dados.digitos(sequencia).isEmpty() && Dados.texto(t.getAsJsonObject(), "Sequencia").equals(Dados.digitos(sequencia))) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray titulos(JsonObject cliente) {
        JsonArray t = dados.getAsJsonObject("titulos").getAsJsonArray(Dados.texto(cliente, "CodigoCliente"));
        return t == null ? new JsonArray() : t;
    }

    private static JsonObject copia(JsonObject t, String... chaves) {
        JsonObject d = new JsonObject();
        for (String k : chaves) {
            d.add(k, t.get(k) == null ? JsonNull.INSTANCE : t.get(k));
        }
        return d;
    }

    /** A pending debt as the app reads it: the title's fields, its values today, and the card brands and instalments it allows. */
    private static JsonObject resumo(JsonObject t) {
        JsonObject d = copia(t, "Sequencia", "NumeroDocumento", "Cobranca", "NroBanco", "BcoCobr", "Vencimento", "Origem",
                "OrigemDoc", "PermiteLinhaDigitavel", "AvisoPagto", "PermiteAviso", "DescVenc", "DescVencTipo",
                "PermitePagamentoComCartao", "PermitePagamentoComPix", "PermiteEnvioPorEmail");
        d.addProperty("Valor", valor(t));
        d.addProperty("ValorMulta", multa(t));
        d.addProperty("ValorJuros", juros(t));
        d.addProperty("ValorDesconto", desconto(t));
        BigDecimal total = valorAtualizado(t);
        d.addProperty("ValorAtualizado", total);
        d.addProperty("Atraso", Math.max(0, atraso(t)));
        JsonArray bandeiras = new JsonArray();
        JsonArray parcelas = new JsonArray();
        if (Dados.texto(t, "PermitePagamentoComCartao").equals("S")) {
            bandeiras = dados.getAsJsonArray("Bandeiras").deepCopy();
            // Up to ParcelasMaximas instalments, none below ParcelaMinima.
            for (int n = 1; n <= dados.get("ParcelasMaximas").getAsInt(); n++) {
                BigDecimal parcela = total.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP);
                if (n > 1 && parcela.compareTo(dados.get("ParcelaMinima").getAsBigDecimal()) < 0) {
                    break;
                }
                JsonObject p = new JsonObject();
                p.addProperty("Descricao", n + "x de " + moeda(parcela));
                p.addProperty("QuantidadeParcelas", n);
                parcelas.add(p);
            }
        }
        d.add("BandeirasDisponiveis", bandeiras);
        d.add("ParcelasDisponiveis", parcelas);
        return d;
    }

    /** The customer whose login is the request's user. */
    private static JsonObject cliente(JsonObject pedido) {
        return Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false);
    }

    /** The request user's title with the sequence under "Sequencia" of the request's data; paid ones only when pagos. */
    private static JsonObject doPedido(JsonObject pedido, boolean pagos) {
        JsonObject c = cliente(pedido);
        JsonObject t = c == null ? null : titulo(c, Dados.texto(StandIns.dados(pedido), "Sequencia"));
        return t == null || !pagos && !Dados.texto(t, "DataBaixa").isEmpty() ? null : t;
    }

    private static JsonObject naoEncontrado() {
        return StandIns.erro(16, "Título não encontrado ou já quitado");
    }

    private static JsonObject buscarDebitosPendentes(JsonObject pedido) {
        JsonObject c = cliente(pedido);
        if (c == null || !Dados.texto(c, "CodigoCliente").equals(Dados.texto(StandIns.dados(pedido), "CodigoCliente"))) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        List<JsonObject> pendentes = new ArrayList<>();
        for (JsonElement e : titulos(c)) {
            if (Dados.texto(e.getAsJsonObject(), "DataBaixa").isEmpty()) {
                pendentes.add(resumo(e.getAsJsonObject()));
            }
        }
        // The app reads an empty list as an error: only a refusal brings up its "no documents" screen.
        if (pendentes.isEmpty()) {
            return StandIns.erro(17, "Nenhum débito pendente");
        }
        pendentes.sort((a, b) -> Dados.texto(a, "Vencimento").compareTo(Dados.texto(b, "Vencimento")));
        JsonArray r = new JsonArray();
        pendentes.forEach(r::add);
        return StandIns.ok(r);
    }

    /** A title's lines (paid ones too, for the payment history): its items, then fine, interest or discount when they apply. */
    private static JsonObject detalhes(JsonObject pedido) {
        JsonObject t = doPedido(pedido, true);
        if (t == null) {
            return naoEncontrado();
        }
        JsonArray r = new JsonArray();
        for (JsonElement i : t.getAsJsonArray("Itens")) {
            r.add(linha(Dados.texto(i.getAsJsonObject(), "Descricao"), i.getAsJsonObject().get("Valor").getAsBigDecimal()));
        }
        if (atraso(t) > 0) {
            r.add(linha("Multa por atraso", multa(t)));
            r.add(linha("Juros (" + atraso(t) + " dias)", juros(t)));
        } else if (desconto(t).signum() > 0) {
            r.add(linha("Desconto até o vencimento", desconto(t).negate()));
        }
        return StandIns.ok(r);
    }

    private static JsonObject gerarBoletoPdf(JsonObject pedido) {
        JsonObject t = doPedido(pedido, false);
        if (t == null || !Dados.texto(t, "PermiteLinhaDigitavel").equals("S")) {
            return naoEncontrado();
        }
        String arquivo = "boleto_" + Dados.texto(t, "NumeroDocumento") + ".pdf";
        PDFS.put(arquivo, pdf(cliente(pedido), t));
        JsonObject r = new JsonObject();
        r.addProperty("URL", Dados.texto(Dados.provedor, "host") + "boletos");
        r.addProperty("Arquivo", arquivo);
        return StandIns.ok(r);
    }

    /** Sends the boleto to one of the customer's e-mail addresses (the main one or a boleto one). */
    private static JsonObject enviaBoletoPdf(JsonObject pedido) {
        JsonObject t = doPedido(pedido, false);
        if (t == null || !t.get("PermiteEnvioPorEmail").getAsBoolean()) {
            return naoEncontrado();
        }
        JsonObject c = cliente(pedido);
        String email = Dados.texto(StandIns.dados(pedido), "Destinatario").trim();
        boolean cadastrado = email.equalsIgnoreCase(Dados.texto(c, "Email"));
        JsonElement outros = c.get("EmailsBoleto");
        for (int i = 0; outros != null && outros.isJsonArray() && i < outros.getAsJsonArray().size(); i++) {
            cadastrado |= email.equalsIgnoreCase(Dados.texto(outros.getAsJsonArray().get(i).getAsJsonObject(), "Email"));
        }
        if (email.isEmpty() || !cadastrado) {
            return StandIns.erro(18, "E-mail não cadastrado para o cliente");
        }
        // Nothing is e-mailed in this stub. Once the address matches the customer's main or boleto
        // e-mail, it only answers a confirmation text, whereas the provider's EnviaBoletoPDF sends
        // the boleto to that address.
        return StandIns.ok("Boleto " + Dados.texto(t, "NumeroDocumento") + " enviado para " + email);
    }

    /** Answers the boleto's line ("Enviar" N) or sends it by SMS to the customer's mobile ("Enviar" S). */
    private static JsonObject enviaLinhaDigitavel(JsonObject pedido) {
        JsonObject t = doPedido(pedido, false);
        JsonObject d = StandIns.dados(pedido);
        if (t == null || !Dados.texto(t, "PermiteLinhaDigitavel").equals("S")) {
            return naoEncontrado();
        }
        if (!Dados.texto(t, "Vencimento").equals(Dados.texto(d, "Vencimento"))) {
            return StandIns.erro(19, "Vencimento não confere com o título");
        }
        if (!Dados.texto(d, "Enviar").equals("S")) {
            return StandIns.ok(linhaDigitavel(t));
        }
        String tel = Dados.digitos(Dados.texto(d, "Destinatario"));
        if (tel.isEmpty() || !tel.equals(Dados.digitos(Dados.texto(cliente(pedido), "TelCelular")))) {
            return StandIns.erro(20, "Celular não cadastrado para o cliente");
        }
        // No SMS goes out in this stub. A number that matches the customer's TelCelular only gets
        // a confirmation text back, whereas the provider's EnviaLinhaDigitavel with Enviar S sends
        // the line to that mobile.
        return StandIns.ok("Linha digitável enviada por SMS para " + Dados.texto(d, "Destinatario"));
    }

    /** Records the customer's notice of a payment made elsewhere, dated within the provider's limits, with its receipt. */
    private static JsonObject enviarAvisoPagamento(JsonObject pedido) {
        JsonObject t = doPedido(pedido, false);
        JsonObject d = StandIns.dados(pedido);
        if (t == null || !Dados.texto(cliente(pedido), "CodigoCliente").equals(Dados.texto(d, "CodigoCliente"))) {
            return naoEncontrado();
        }
        if (!Dados.texto(t, "PermiteAviso").equals("S")) {
            return StandIns.erro(21, "Já existe um aviso de pagamento para este título");
        }
        LocalDate data;
        try {
            data = LocalDate.parse(Dados.texto(d, "DataPagamento"));
        } catch (DateTimeParseException e) {
            return StandIns.erro(22, "Data de pagamento inválida");
        }
        LocalDate hoje = LocalDate.now();
        if (data.isBefore(hoje.minusDays(Dados.provedor.get("AvisoPagamentoPrazoMinimo").getAsInt()))
                || data.isAfter(hoje.plusDays(Dados.provedor.get("AvisoPagamentoPrazoMaximo").getAsInt()))) {
            return StandIns.erro(22, "Data de pagamento fora do prazo permitido");
        }
        JsonElement arquivo = d.get("Arquivo");
        if (arquivo != null && arquivo.isJsonObject()) {
            JsonObject anexo = new JsonObject();
            anexo.add("Nome", arquivo.getAsJsonObject().get("Nome"));
            try {
                anexo.addProperty("Bytes", Base64.getMimeDecoder().decode(Dados.texto(arquivo.getAsJsonObject(), "Conteudo")).length);
            } catch (IllegalArgumentException e) {
                return StandIns.erro(23, "Comprovante ilegível");
            }
            t.add("AvisoComprovante", anexo);
        }
        t.addProperty("AvisoPagto", data.toString());
        t.addProperty("PermiteAviso", "N");
        return StandIns.ok("Aviso de pagamento de " + data.format(DIA) + " registrado");
    }

    /** A PIX charge of the title's value today: its BR Code (EMV, CRC16) and the code's QR image, valid until the day ends. */
    private static JsonObject pixGerarCobranca(JsonObject pedido) {
        JsonObject t = doPedido(pedido, false);
        JsonObject c = cliente(pedido);
        if (t == null || !Dados.texto(c, "CodigoCliente").equals(Dados.texto(StandIns.dados(pedido), "CodigoCliente"))
                || !t.get("PermitePagamentoComPix").getAsBoolean()) {
            return naoEncontrado();
        }
        String conta = emv("00", "br.gov.bcb.pix") + emv("01", Dados.digitos(Dados.texto(Dados.provedor, "cnpj")));
        String txid = "RBX" + Dados.texto(t, "Sequencia") + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String codigo = emv("00", "01") + emv("01", "12") + emv("26", conta) + emv("52", "0000") + emv("53", "986")
                + emv("54", valorAtualizado(t).toPlainString()) + emv("58", "BR")
                + emv("59", ascii(Dados.texto(Dados.provedor, "name"), 25)) + emv("60", ascii(Dados.texto(dados, "PixCidade"), 15))
                + emv("62", emv("05", txid)) + "6304";
        codigo += String.format("%04X", crc16(codigo.getBytes(StandardCharsets.US_ASCII)));
        JsonObject r = new JsonObject();
        r.addProperty("Qrcode", codigo);
        r.addProperty("QrcodeImagem", Base64.getEncoder().encodeToString(Qr.png(codigo.getBytes(StandardCharsets.US_ASCII))));
        r.addProperty("DataExpiracao", LocalDate.now() + " 23:59:59");
        return StandIns.ok(r);
    }

    /** Serves a PDF made by GerarBoletoPDF. */
    static void boleto(HttpExchange ex) throws IOException {
        String nome = ex.getRequestURI().getPath().substring("/boletos/".length());
        byte[] pdf;
        synchronized (Dados.class) {
            pdf = PDFS.get(nome);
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

    private static BigDecimal valor(JsonObject t) {
        BigDecimal v = BigDecimal.ZERO;
        for (JsonElement i : t.getAsJsonArray("Itens")) {
            v = v.add(i.getAsJsonObject().get("Valor").getAsBigDecimal());
        }
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** What a title costs paid today (or cost when paid): its items, plus fine and daily interest once overdue, less the discount until due. */
    private static BigDecimal valorAtualizado(JsonObject t) {
        return valor(t).add(multa(t)).add(juros(t)).subtract(desconto(t));
    }

    /** Days past the due date (negative before it), today or on the day paid. */
    private static long atraso(JsonObject t) {
        String baixa = Dados.texto(t, "DataBaixa");
        return ChronoUnit.DAYS.between(LocalDate.parse(Dados.texto(t, "Vencimento")), baixa.isEmpty() ? LocalDate.now() : LocalDate.parse(baixa));
    }

    private static BigDecimal multa(JsonObject t) {
        return atraso(t) <= 0 ? BigDecimal.ZERO.setScale(2)
                : percentual(valor(t), dados.get("MultaPercentual").getAsBigDecimal());
    }

    private static BigDecimal juros(JsonObject t) {
        return atraso(t) <= 0 ? BigDecimal.ZERO.setScale(2)
                : percentual(valor(t).multiply(BigDecimal.valueOf(atraso(t))), dados.get("JurosMensalPercentual").getAsBigDecimal())
                .divide(BigDecimal.valueOf(30), 2, RoundingMode.HALF_UP);
    }

    /** DescVenc is a value ("V") or a percentage ("P") taken off when paid by the due date. */
    private static BigDecimal desconto(JsonObject t) {
        BigDecimal d = t.get("DescVenc").getAsBigDecimal();
        if (atraso(t) > 0 || d.signum() == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        return Dados.texto(t, "DescVencTipo").equals("P") ? percentual(valor(t), d) : d.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal percentual(BigDecimal valor, BigDecimal percentual) {
        return valor.multiply(percentual).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private static JsonObject linha(String descricao, BigDecimal valor) {
        JsonObject l = new JsonObject();
        l.addProperty("Descricao", descricao);
        l.addProperty("ValorItem", valor.toPlainString());
        return l;
    }

    private static String moeda(BigDecimal v) {
        return NumberFormat.getCurrencyInstance(PT_BR).format(v).replace('\u00a0', ' ');
    }

    /**
     * The boleto's typeable line (FEBRABAN): bank, currency 9, the due-date factor (days since 1997-10-07, restarting
     * at 1000 after 9999), the value in cents and a free field of the sequence; check digits by modulo 10 and 11.
     */
    static String linhaDigitavel(JsonObject t) {
        String banco = String.format("%03d", t.get("NroBanco").getAsInt());
        long fator = ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), LocalDate.parse(Dados.texto(t, "Vencimento")));
        fator = fator > 9999 ? (fator - 10000) % 9000 + 1000 : fator;
        String livre = String.format("%025d", t.get("Sequencia").getAsLong());
        String fim = String.format("%04d%010d", fator, valor(t).movePointRight(2).longValueExact());
        String semDv = banco + "9" + fim + livre;
        int soma = 0;
        for (int i = semDv.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (semDv.charAt(i) - '0') * peso;
        }
        int dv = 11 - soma % 11;
        String c1 = banco + "9" + livre.substring(0, 5);
        String c2 = livre.substring(5, 15);
        String c3 = livre.substring(15);
        c1 += mod10(c1);
        c2 += mod10(c2);
        c3 += mod10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " " + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " " + (dv >= 10 ? 1 : dv) + " " + fim;
    }

    private static int mod10(String s) {
        int soma = 0;
        for (int i = s.length() - 1, peso = 2; i >= 0; i--, peso = 3 - peso) {
            int p = (s.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
        }
        return (10 - soma % 10) % 10;
    }

    private static String emv(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static String ascii(String s, int max) {
        String a = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7e]", "").toUpperCase(Locale.ROOT);
        return a.length() > max ? a.substring(0, max) : a;
    }

    /** CRC-16/CCITT-FALSE, as the PIX BR Code's field 63 uses. */
    private static int crc16(byte[] dados) {
        int crc = 0xFFFF;
        for (byte b : dados) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** The boleto as a one-page PDF: provider, payer, document, due date, items and line. */
    private static byte[] pdf(JsonObject cliente, JsonObject t) {
        List<String> linhas = new ArrayList<>();
        linhas.add(Dados.texto(Dados.provedor, "name") + " - CNPJ " + Dados.texto(Dados.provedor, "cnpj"));
        linhas.add("Boleto " + Dados.texto(t, "BcoCobr") + " (" + Dados.texto(t, "NroBanco") + ") - " + Dados.texto(t, "Cobranca"));
        linhas.add("Pagador: " + Dados.texto(cliente, "Nome") + " - " + Dados.texto(cliente, "CNPJ_CNPF"));
        linhas.add("Documento: " + Dados.texto(t, "NumeroDocumento") + " - " + Dados.texto(t, "Origem"));
        linhas.add("Vencimento: " + LocalDate.parse(Dados.texto(t, "Vencimento")).format(DIA) + "   Valor: " + moeda(valor(t)));
        for (JsonElement i : t.getAsJsonArray("Itens")) {
            linhas.add("  " + Dados.texto(i.getAsJsonObject(), "Descricao") + ": " + moeda(i.getAsJsonObject().get("Valor").getAsBigDecimal()));
        }
        linhas.add("Linha digitável: " + linhaDigitavel(t));
        return Contratos.pdf(linhas);
    }

    /** A QR code (byte mode, error correction level L, versions 1 to 10, mask 0) drawn as a PNG. */
    static final class Qr {

        private static final int[] ECC = {7, 10, 15, 20, 26, 18, 20, 24, 30, 18};
        private static final int[] BLOCOS = {1, 1, 1, 1, 1, 2, 2, 2, 2, 4};

        private Qr() {
        }

        static byte[] png(byte[] dados) {
            boolean[][] m = matriz(dados);
            int escala = 4;
            int lado = (m.length + 8) * escala;
            BufferedImage img = new BufferedImage(lado, lado, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < lado; y++) {
                for (int x = 0; x < lado; x++) {
                    int my = y / escala - 4;
                    int mx = x / escala - 4;
                    boolean escuro = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                    img.setRGB(x, y, escuro ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        }

        static boolean[][] matriz(byte[] dados) {
            int v = 1;
            while (capacidade(v) < dados.length + (v < 10 ? 2 : 3)) {
                if (++v > 10) {
                    throw new IllegalArgumentException("QR: dados longos demais");
                }
            }
            int tam = 4 * v + 17;
            boolean[][] m = new boolean[tam][tam];
            boolean[][] funcao = new boolean[tam][tam];
            for (int i = 0; i < tam; i++) {
                marcar(m, funcao, 6, i, i % 2 == 0);
                marcar(m, funcao, i, 6, i % 2 == 0);
            }
            int[][] localizadores = {{3, 3}, {tam - 4, 3}, {3, tam - 4}};
            for (int[] p : localizadores) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dx = -4; dx <= 4; dx++) {
                        int x = p[0] + dx;
                        int y = p[1] + dy;
                        int dist = Math.max(Math.abs(dx), Math.abs(dy));
                        if (x >= 0 && y >= 0 && x < tam && y < tam) {
                            marcar(m, funcao, x, y, dist != 2 && dist != 4);
                        }
                    }
                }
            }
            int[] alinh = alinhamentos(v);
            for (int i = 0; i < alinh.length; i++) {
                for (int j = 0; j < alinh.length; j++) {
                    boolean canto = i == 0 && j == 0 || i == 0 && j == alinh.length - 1 || i == alinh.length - 1 && j == 0;
                    for (int dy = -2; dy <= 2 && !canto; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            marcar(m, funcao, alinh[i] + dx, alinh[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
            // Format: level L (01) and mask 0, BCH-coded and masked with 0x5412.
            int formato = 1 << 3;
            int resto = formato;
            for (int i = 0; i < 10; i++) {
                resto = (resto << 1) ^ ((resto >>> 9) * 0x537);
            }
            int bits = (formato << 10 | resto) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                marcar(m, funcao, 8, i, bit(bits, i));
            }
            marcar(m, funcao, 8, 7, bit(bits, 6));
            marcar(m, funcao, 8, 8, bit(bits, 7));
            marcar(m, funcao, 7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                marcar(m, funcao, 14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                marcar(m, funcao, tam - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                marcar(m, funcao, 8, tam - 15 + i, bit(bits, i));
            }
            marcar(m, funcao, 8, tam - 8, true);
            if (v >= 7) {
                int r = v;
                for (int i = 0; i < 12; i++) {
                    r = (r << 1) ^ ((r >>> 11) * 0x1F25);
                }
                int vb = v << 12 | r;
                for (int i = 0; i < 18; i++) {
                    marcar(m, funcao, tam - 11 + i % 3, i / 3, bit(vb, i));
                    marcar(m, funcao, i / 3, tam - 11 + i % 3, bit(vb, i));
                }
            }
            byte[] palavras = codewords(dados, v);
            int i = 0;
            for (int dir = tam - 1; dir >= 1; dir -= 2) {
                if (dir == 6) {
                    dir = 5;
                }
                for (int k = 0; k < tam; k++) {
                    for (int j = 0; j < 2; j++) {
                        int x = dir - j;
                        int y = ((dir + 1) & 2) == 0 ? tam - 1 - k : k;
                        if (!funcao[y][x]) {
                            boolean b = i < palavras.length * 8 && bit(palavras[i >>> 3], 7 - (i & 7));
                            m[y][x] = b ^ ((x + y) % 2 == 0);
                            i++;
                        }
                    }
                }
            }
            return m;
        }

        private static void marcar(boolean[][] m, boolean[][] funcao, int x, int y, boolean escuro) {
            m[y][x] = escuro;
            funcao[y][x] = true;
        }

        private static boolean bit(int valor, int i) {
            return ((valor >>> i) & 1) != 0;
        }

        private static int brutos(int v) {
            int r = (16 * v + 128) * v + 64;
            if (v >= 2) {
                int n = v / 7 + 2;
                r -= (25 * n - 10) * n - 55;
                if (v >= 7) {
                    r -= 36;
                }
            }
            return r / 8;
        }

        private static int capacidade(int v) {
            return brutos(v) - ECC[v - 1] * BLOCOS[v - 1];
        }

        private static int[] alinhamentos(int v) {
            if (v == 1) {
                return new int[0];
            }
            int n = v / 7 + 2;
            int passo = (v * 8 + n * 3 + 5) / (n * 4 - 4) * 2;
            int[] r = new int[n];
            r[0] = 6;
            for (int i = n - 1, pos = v * 4 + 10; i >= 1; i--, pos -= passo) {
                r[i] = pos;
            }
            return r;
        }

        /** Mode, count, data, terminator and padding, split into blocks with Reed-Solomon codes, interleaved. */
        private static byte[] codewords(byte[] dados, int v) {
            int cap = capacidade(v);
            ByteArrayOutputStream bits = new ByteArrayOutputStream();
            long acc = 0;
            int n = 0;
            int[][] campos = new int[dados.length + 2][];
            campos[0] = new int[]{4, 4};
            campos[1] = new int[]{dados.length, v < 10 ? 8 : 16};
            for (int i = 0; i < dados.length; i++) {
                campos[i + 2] = new int[]{dados[i] & 0xFF, 8};
            }
            for (int[] c : campos) {
                acc = acc << c[1] | c[0];
                n += c[1];
                while (n >= 8) {
                    bits.write((int) (acc >>> (n - 8)));
                    n -= 8;
                }
            }
            if (n > 0) {
                bits.write((int) (acc << (8 - n)));
            }
            for (int p = 0; bits.size() < cap; p++) {
                bits.write(p % 2 == 0 ? 0xEC : 0x11);
            }
            byte[] d = bits.toByteArray();
            int blocos = BLOCOS[v - 1];
            int ecc = ECC[v - 1];
            int curtos = blocos - brutos(v) % blocos;
            int tamCurto = brutos(v) / blocos - ecc;
            byte[][] dBlocos = new byte[blocos][];
            byte[][] eBlocos = new byte[blocos][];
            for (int b = 0, pos = 0; b < blocos; b++) {
                int t = tamCurto + (b < curtos ? 0 : 1);
                dBlocos[b] = Arrays.copyOfRange(d, pos, pos + t);
                eBlocos[b] = reedSolomon(dBlocos[b], ecc);
                pos += t;
            }
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            for (int i = 0; i <= tamCurto; i++) {
                for (int b = 0; b < blocos; b++) {
                    if (i < dBlocos[b].length) {
                        r.write(dBlocos[b][i]);
                    }
                }
            }
            for (int i = 0; i < ecc; i++) {
                for (int b = 0; b < blocos; b++) {
                    r.write(eBlocos[b][i]);
                }
            }
            return r.toByteArray();
        }

        private static byte[] reedSolomon(byte[] dados, int grau) {
            int[] divisor = new int[grau];
            divisor[grau - 1] = 1;
            int raiz = 1;
            for (int i = 0; i < grau; i++) {
                for (int j = 0; j < grau; j++) {
                    divisor[j] = mult(divisor[j], raiz);
                    if (j + 1 < grau) {
                        divisor[j] ^= divisor[j + 1];
                    }
                }
                raiz = mult(raiz, 2);
            }
            int[] resto = new int[grau];
            for (byte b : dados) {
                int fator = (b & 0xFF) ^ resto[0];
                System.arraycopy(resto, 1, resto, 0, grau - 1);
                resto[grau - 1] = 0;
                for (int i = 0; i < grau; i++) {
                    resto[i] ^= mult(divisor[i], fator);
                }
            }
            byte[] r = new byte[grau];
            for (int i = 0; i < grau; i++) {
                r[i] = (byte) resto[i];
            }
            return r;
        }

        private static int mult(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }
    }
}
