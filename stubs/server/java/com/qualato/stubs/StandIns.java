/* Stands in for the provider directory (provedores.example) and the provider's RouterBox web
 * services (central.provedores.example): one HTTPS server on 127.0.0.1:443. */
package com.qualato.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    private static final char[] SENHA_TLS = "stubs123".toCharArray();
    /** Operation name (the request body's top-level key) to its handler, which gets the value under that key. */
    static final Map<String, Function<JsonObject, JsonObject>> OPERACOES = new HashMap<>();
    private static HttpsServer servidor;

    private StandIns() {
    }

    /** Starts the server once; later calls do nothing. Paths are relative to the project root. */
    public static synchronized void start() {
        if (servidor != null) {
            return;
        }
        try {
            Dados.carregar();
            ProvedorLogin.registrar(OPERACOES);
            Senha.registrar(OPERACOES);
            Cadastro.registrar(OPERACOES);
            Contratos.carregar();
            Contratos.registrar(OPERACOES);
            Equipamentos.carregar();
            Equipamentos.registrar(OPERACOES);
            Avisos.carregar();
            Avisos.registrar(OPERACOES);
            Atendimentos.carregar();
            Atendimentos.registrar(OPERACOES);
            Chat.carregar();
            Chat.registrar(OPERACOES);
            Uso.carregar();
            Uso.registrar(OPERACOES);
            Cartoes.carregar();
            Cartoes.registrar(OPERACOES);
            Conta.carregar();
            Conta.registrar(OPERACOES);
            Debitos.carregar();
            Debitos.registrar(OPERACOES);
            Mapas.carregar();
            Mapas.registrar(OPERACOES);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("stubs/tls/server.p12")) {
                ks.load(in, SENHA_TLS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, SENHA_TLS);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            ChatSocket.iniciar(tls);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/ws_mobile_central/ws_mobile_central.php", ex -> responder(ex, ProvedorLogin.buscarProvedor(ler(ex))));
            s.createContext("/routerbox/", ex -> responder(ex, operacao(ler(ex))));
            s.createContext("/imagens/", StandIns::imagem);
            s.createContext("/routerbox/ws_json/", Contratos::wsJson);
            s.createContext("/routerbox/arquivos/", Contratos::arquivo);
            s.createContext("/boletos/", Debitos::boleto);
            s.createContext("/maps/api/", Mapas::servico);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-ins");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            servidor = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /** Puts the data back as the data file has it (passwords, sign-ups, pending codes). */
    public static void restaurarDados() {
        Dados.carregar();
        Contratos.carregar();
        Equipamentos.carregar();
        Avisos.carregar();
        Atendimentos.carregar();
        Chat.carregar();
        Uso.carregar();
        Cartoes.carregar();
        Conta.carregar();
        Debitos.carregar();
        Mapas.carregar();
    }

    /** The last code the stand-in "sent by SMS" (password reset or sign-up confirmation). */
    public static String ultimoCodigoSms() {
        return Dados.ultimoCodigoSms;
    }

    private static JsonObject operacao(JsonObject corpo) {
        if (corpo == null || corpo.size() != 1) {
            return erro(1, "Requisição inválida");
        }
        String nome = corpo.keySet().iterator().next();
        Function<JsonObject, JsonObject> op = OPERACOES.get(nome);
        JsonElement pedido = corpo.get(nome);
        if (op == null || !pedido.isJsonObject()) {
            return erro(2, "Operação não suportada: " + nome);
        }
        JsonElement aut = pedido.getAsJsonObject().get("Autenticacao");
        if (aut == null || !aut.isJsonObject()
                || !Dados.chaveIntegracao().equals(Dados.texto(aut.getAsJsonObject(), "ChaveIntegracao"))) {
            JsonObject r = erro(3, "Chave de integração inválida");
            // LoginFragment reads this operation's error under "error_desc".
            if (nome.equals("MobileAppCentral")) {
                r.add("error_desc", r.get("erro_desc"));
            }
            return r;
        }
        synchronized (Dados.class) {
            try {
                return op.apply(pedido.getAsJsonObject());
            } catch (RuntimeException e) {
                return erro(1, "Requisição inválida: " + e);
            }
        }
    }

    /** The data object of a request: its member other than "Autenticacao" (an empty one if none). */
    static JsonObject dados(JsonObject pedido) {
        for (Map.Entry<String, JsonElement> e : pedido.entrySet()) {
            if (!e.getKey().equals("Autenticacao") && e.getValue().isJsonObject()) {
                return e.getValue().getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.add("result", result);
        return r;
    }

    static JsonObject ok(String result) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("result", result);
        return r;
    }

    static JsonObject erro(int codigo, String descricao) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("erro_code", codigo);
        r.addProperty("erro_desc", descricao);
        return r;
    }

    private static JsonObject ler(HttpExchange ex) {
        try {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void responder(HttpExchange ex, JsonObject resposta) throws IOException {
        enviar(ex, "application/json; charset=utf-8", resposta.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A small PNG in the provider's primary colour, for any logo or avatar URL. */
    private static void imagem(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int cor = Integer.parseInt(Dados.texto(Dados.provedor, "color_primary"), 16);
        for (int i = 0; i < 96 * 96; i++) {
            img.setRGB(i % 96, i / 96, cor);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        enviar(ex, "image/png", png.toByteArray());
    }

    private static void enviar(HttpExchange ex, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, corpo.length);
        ex.getResponseBody().write(corpo);
        ex.close();
    }
}
