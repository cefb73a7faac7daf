/* Stands in for the provider's chat server, wss://<provider host>:9751/chat (BeforeChatActivity):
 * a WebSocket on 127.0.0.1:9751 over OkHttp's MockWebServer that speaks the frames
 * ChatCentralListener reads and ChatActivity writes, with an attendant who answers each message
 * from what the customer wrote and the ticket's data. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class ChatSocket extends WebSocketListener {

    /** A history line starts with this 19-character time and " -", as ChatCentralListener cuts it. */
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** The ticket being chatted about, with its customer under "Cliente"; null until a valid intro. */
    private JsonObject atendimento;
    private JsonObject atendente;
    private String database;

    /** Serves wss on 127.0.0.1:9751 with the stand-ins' certificate; each connection gets its own session. */
    static void iniciar(SSLContext tls) throws IOException {
        MockWebServer s = new MockWebServer();
        s.useHttps(tls.getSocketFactory(), false);
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest pedido) {
                return "/chat".equals(pedido.getPath()) ? new MockResponse().withWebSocketUpgrade(new ChatSocket())
                        : new MockResponse().setResponseCode(404);
            }
        });
        s.start(InetAddress.getByName("127.0.0.1"), 9751);
    }

    @Override
    public void onMessage(WebSocket ws, String texto) {
        JsonObject m = JsonParser.parseString(texto).getAsJsonObject();
        synchronized (Dados.class) {
            switch (Dados.texto(m, "type")) {
                case "intro":
                    apresentar(ws, m);
                    break;
                case "message":
                    responder(ws, Dados.texto(m, "message"));
                    break;
                case "file":
                    responder(ws, "Arquivo " + Dados.texto(m, "file") + " ("
                            + Base64.getDecoder().decode(Dados.texto(m, "base64")).length + " bytes)");
                    break;
                default:
                    break;
            }
        }
    }

    /** Echoes the client's close, as RFC 6455 asks. */
    @Override
    public void onClosing(WebSocket ws, int codigo, String motivo) {
        ws.close(codigo == 1005 ? 1000 : codigo, motivo);
    }

    /**
     * The client's intro names the database and the ticket: an open ticket gets the attendants,
     * the chat so far and the attendant of the ticket's type; anything else is closed.
     */
    private void apresentar(WebSocket ws, JsonObject m) {
        database = Dados.texto(m, "database");
        atendimento = database.equals(Dados.texto(Dados.provedor, "NomeBancoDados"))
                ? Chat.atendimentoAberto(Dados.texto(m, "user")) : null;
        if (atendimento == null) {
            ws.send(Chat.objeto("type", "close", "message", "Atendimento não encontrado ou encerrado").toString());
            return;
        }
        atendente = Chat.dados.getAsJsonArray("Atendentes").get(0).getAsJsonObject();
        for (JsonElement a : Chat.dados.getAsJsonArray("Atendentes")) {
            if (Dados.texto(a.getAsJsonObject(), "Tipo").equals(Dados.texto(atendimento, "Tipo"))) {
                atendente = a.getAsJsonObject();
            }
        }
        JsonObject intro = Chat.objeto("type", "intro");
        intro.add("values", Chat.dados.get("Atendentes"));
        ws.send(intro.toString());
        ws.send(quadro("information", Chat.objeto("action", "timer", "historic",
                String.join("<br>", Chat.conversas.getOrDefault(numero(), new ArrayList<>())))));
        ws.send(quadro("accept", Chat.objeto("client", numero(), "user", Dados.texto(atendente, "user"))));
    }

    /** Keeps the customer's line, and answers it as the attendant; "encerrar" ends the chat. */
    private void responder(WebSocket ws, String texto) {
        if (atendimento == null) {
            return;
        }
        guardar(Dados.texto(atendimento, "Contato"), texto);
        String t = texto.toLowerCase(Locale.ROOT);
        JsonObject cliente = atendimento.getAsJsonObject("Cliente");
        String resposta;
        if (t.contains("encerrar")) {
            resposta = "Atendimento " + numero() + " encerrado. Obrigado pelo contato!";
        } else if (t.contains("protocolo")) {
            resposta = "O protocolo do atendimento " + numero() + " é " + Dados.texto(atendimento, "Protocolo") + ".";
        } else if (t.contains("boleto") || t.contains("fatura")) {
            resposta = "Consta em aberto R$ " + Dados.texto(cliente, "ExpiredTotal").replace('.', ',')
                    + " no cadastro de " + Dados.texto(cliente, "Nome") + ".";
        } else {
            resposta = Dados.texto(atendimento, "Contato").split(" ")[0] + ", recebi sua mensagem sobre "
                    + Dados.texto(atendimento, "Topico") + ": \"" + texto + "\". Já estou verificando.";
        }
        String user = Dados.texto(atendente, "user");
        ws.send(Chat.objeto("type", "typing").toString());
        ws.send(Chat.objeto("type", "message", "database", database, "user", user, "origin", user,
                "destiny", numero(), "message", resposta).toString());
        guardar(Dados.texto(atendente, "name"), resposta);
        if (t.contains("encerrar")) {
            ws.send(Chat.objeto("type", "close", "message", "Atendimento encerrado pelo atendente").toString());
        }
    }

    private void guardar(String nome, String texto) {
        Chat.conversas.computeIfAbsent(numero(), k -> new ArrayList<>())
                .add(LocalDateTime.now().format(HORA) + " -" + nome + ": " + texto);
    }

    private String numero() {
        return Dados.texto(atendimento, "Numero");
    }

    private static String quadro(String tipo, JsonObject valor) {
        JsonObject q = Chat.objeto("type", tipo);
        JsonArray valores = new JsonArray();
        valores.add(valor);
        q.add("values", valores);
        return q.toString();
    }
}
