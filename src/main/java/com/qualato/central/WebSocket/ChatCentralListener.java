/*
 * Runs the chat WebSocket for one attendance. On open it introduces the client, then dispatches
 * each JSON text frame by its "type", updating the shared ChatCentral state and the loading or
 * chat screens held in CentralViewHolder. "intro" brings the attendants, "information" the history
 * and greeting, "accept" the assigned attendant, and "message" and "file" the chat content. Screen
 * changes are posted with runOnUiThread, while message lists are updated directly. Closing,
 * failure and a "D" status cancel or lock whichever screen is present.
 */
package com.qualato.central.WebSocket;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Message;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatCentralListener extends WebSocketListener {

    /**
     * Both singletons are fetched when the listener is built: ChatCentral holds the attendance and
     * attendants, and CentralViewHolder holds the screens, either of which may be null.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();
    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    /**
     * Used as the sender of history lines that have no "user:" part.
     */
    private final String SYSTEM_CODE = "066789";
    /**
     * Only a "close" frame sets this, so onFailure passes null to cancelChat when no such frame
     * arrived first.
     */
    private String mReason;
    /**
     * Becomes true once any history line is added and is never reset, so every later "timer"
     * action also adds the history button.
     */
    private boolean hasHistory = false;
    /**
     * Becomes true when an accept arrives while the chat screen is open, and from then on all
     * "information" frames are ignored.
     */
    private boolean transferiu = false;
    /**
     * Index for the history loop, held as a field; the intro loop declares its own local x, which
     * shadows it.
     */
    private int x;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // The intro is the first frame sent, so getAtendimentoAtual() must already be set when the
        // socket opens.
        Gson gson = new GsonBuilder().create();
        webSocket.send(gson.toJson(
                new Message().buildIntro(chatCentral.getDatabase(),
                                        chatCentral.getAtendimentoAtual().getNumeroAtend(),
                                        "C",
                                        "O")
        ));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Log.d("Websocket closure: ", code + " " + reason);
        // 1001 = "going away": nao cancela a tela de espera nesse caso
        if(appViews.telaLoadingChat != null && code != 1001){
            // Listener callbacks run on OkHttp's thread, so screen updates are posted to the UI
            // thread.
            appViews.telaLoadingChat.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    appViews.telaLoadingChat.cancelChat(reason);
                }
            });
        }

        if(appViews.telaDoChatActivity != null){
            // Cleared at once on the socket thread, before trancaTela runs on the UI thread.
            appViews.telaDoChatActivity.connected = false;
            appViews.telaDoChatActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    appViews.telaDoChatActivity.trancaTela(reason);
                }
            });
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("Message Received: ", text);
        try {
            JSONObject mensagem = new JSONObject(text);
            // A frame without "type" throws JSONException, which is caught below, and the frame is
            // dropped.
            String tipoMsg = mensagem.get("type").toString();
            switch (tipoMsg) {

                case "intro":
                    // Only entries with typeUser "A" become attendants. A missing field stops
                    // parsing at that entry, and the attendants already added stay.
                    JSONArray jsonArray = mensagem.getJSONArray("values");
                    JSONObject valor;
                    for (int x = 0; x < jsonArray.length(); x++) {
                        valor = jsonArray.getJSONObject(x);
                        if(valor.getString("typeUser").equals("A")){
                            chatCentral.addAtendente(new Atendente(
                                    valor.getString("id"),
                                    valor.getString("user"),
                                    valor.getString("name"),
                                    valor.getString("sector"),
                                    valor.getString("typeUser"),
                                    valor.getString("status")
                            ));
                        }
                    }
                    break;

                case "typing":
                    if(appViews.telaDoChatActivity != null){
                        appViews.telaDoChatActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                appViews.telaDoChatActivity.showTyping();
                            }
                        });
                    }
                    break;

                case "information":
                    if(!transferiu){
                        // Only the first element of values is read, and actions other than "timer"
                        // do nothing.
                        valor = mensagem.getJSONArray("values").getJSONObject(0);
                        String action = valor.getString("action");
                        switch (action) {
                            case "timer":
                                String historico = valor.getString("historic");
                                if (!historico.isEmpty()) {
                                    // Each history entry is one piece between <br> separators,
                                    // with its bold tags removed before parsing.
                                    String[] msgs = historico.split("<br>");
                                    for (x = 0; x < msgs.length; x++) {
                                        msgs[x] = msgs[x].replace("<b>", "");
                                        msgs[x] = msgs[x].replace("</b>", "");

                                        // Entries containing a newline are only logged; parsing
                                        // them is unchanged.
                                        if (msgs[x].contains("\n")) {
                                            Log.d("TAG", msgs[x]);
                                        }
                                        // Each entry is taken as a 20-character timestamp, one
                                        // separator, then either "user: text" or plain text.
                                        // substring(0, 20) gives the time and substring(21) gives
                                        // the rest.
                                        if (msgs[x].length() < 21) {
                                            continue;
                                        }
                                        String tratarMensagem = msgs[x].substring(21);
                                        if (tratarMensagem.contains(":")) {
                                            // For a rest of "user1: hi", usuarioEnviou is "user1",
                                            // and length + 2 skips the colon and the space,
                                            // leaving "hi".
                                            String usuarioEnviou = tratarMensagem.substring(0, tratarMensagem.indexOf(":"));
                                            String mensagemSemUsuario = tratarMensagem.substring(Math.min(usuarioEnviou.length() + 2, tratarMensagem.length()));
                                            // For an edit notice, the new text is taken from the
                                            // next entry and both are joined into one message.
                                            if (mensagemSemUsuario.startsWith("Alterou a mensagem")) {
                                                String msgNova = msgs[x + 1];
                                                msgNova = msgNova.replace("<b>", "");
                                                msgNova = msgNova.replace("</b>", "");
                                                chatCentral.getAtendimentoAtual().addMessage(
                                                        new Message().buildOldMessage(usuarioEnviou, msgs[x].substring(0, 20), mensagemSemUsuario + " " + msgNova)
                                                );
                                                // Together with the loop's own increment, the next
                                                // entry read is msgs[x + 3].
                                                x = x + 2;
                                            } else {
                                                chatCentral.getAtendimentoAtual().addMessage(
                                                        new Message().buildOldMessage(usuarioEnviou, msgs[x].substring(0, 20), mensagemSemUsuario)
                                                );
                                            }
                                            hasHistory = true;
                                        } else {
                                            // Text without a colon is shown as a system line sent
                                            // by SYSTEM_CODE.
                                            chatCentral.getAtendimentoAtual().addMessage((
                                                    new Message().buildOldMessage(SYSTEM_CODE, msgs[x].substring(0, 20), msgs[x].substring(21))));
                                            hasHistory = true;
                                        }
                                    }
                                }

                                // Seconds since the epoch, as text, shared by the button and the
                                // greeting.
                                String horario = String.valueOf(System.currentTimeMillis() / 1000);
                                if (hasHistory) {
                                    chatCentral.getAtendimentoAtual().addMessage(
                                            (new Message().buildButton("Clique para exibir o histórico", horario))
                                    );
                                }
                                // The greeting is added on every "timer" action until a transfer
                                // happens, after any history and its button.
                                chatCentral.getAtendimentoAtual().addMessage(
                                        (new Message().buildMessage("", "", "", "", "Seja bem vindo(a), como posso ajudar?", horario))
                                );

                                break;
                        }
                    }
                    break;

                case "accept":
                    final JSONObject valor1 = mensagem.getJSONArray("values").getJSONObject(0);
                    // Accepts for other attendances are ignored.
                    if(valor1.getString("client").equals(chatCentral.getAtendimentoAtual().getNumeroAtend())){
                        // With no loading screen none of this runs, so the destiny and the current
                        // attendant stay unchanged.
                        if(appViews.telaLoadingChat != null){
                            appViews.telaLoadingChat.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // An accept that comes before the chat screen exists unlocks
                                    // the waiting screen. One that comes after it counts as a
                                    // transfer and stops later history handling.
                                    if(appViews.telaDoChatActivity == null){
                                        appViews.telaLoadingChat.unlockChat();
                                    }
                                    else{
                                        transferiu = true;
                                    }
                                    try {
                                        // A "status" frame's user is later matched against the
                                        // destiny set here.
                                        chatCentral.getAtendimentoAtual().setDestiny(valor1.getString("user"));
                                        // Relies on the attendants gathered from "intro"; an
                                        // unknown user changes nothing.
                                        selectAtt(valor1.getString("user"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    break;

                //desconectar (segue para o envio do pong)
                case "close":
                    // The server's message becomes the close reason, and 4902 falls in the
                    // 4000–4999 range that WebSocket leaves for private use.
                    mReason = mensagem.getString("message");
                    webSocket.close(4902, mReason);
                    if(appViews.telaLoadingChat != null){
                        appViews.telaLoadingChat.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                appViews.telaLoadingChat.cancelChat(mReason);
                            }
                        });
                    }


                //conexao com server
                case "ping":
                    // Every ping, and every close that falls through to here, is answered with a
                    // fixed pong frame.
                    webSocket.send("{type: \"pong\",info: \"Connection OK\"}");
                    break;


                //adiciona a mensagem recebida ao atendimento
                case "message":
                    // The time stamped is local receipt time in seconds, not a value from the
                    // server.
                    long date = System.currentTimeMillis(); // Pegando o horário da mensagem
                    String hora = String.valueOf(date/1000);

                    Message msgTxt = new Message().buildMessage(
                            mensagem.getString("database"),
                            mensagem.getString("user"),
                            mensagem.getString("origin"),
                            mensagem.getString("destiny"),
                            mensagem.getString("message"),
                            hora
                    );

                    // Added off the UI thread; nothing here notifies the screen.
                    chatCentral.getAtendimentoAtual().addMessage(msgTxt);
                    break;

                // chatCentral.urlGlobal is passed along with the file name and path of the
                // incoming file.
                case "file":
                    chatCentral.getAtendimentoAtual().addMessage(
                            new Message().buildFileIn(
                                    mensagem.getString("origin"),
                                    mensagem.getString("file"),
                                    mensagem.getString("path"),
                                    chatCentral.urlGlobal));
                    break;

                case "status":
                    // Only a "D" status for the user in the current destiny locks the chat, with
                    // problem code 0; onFailure uses code 1.
                    if(mensagem.getString("status").equals("D")){
                        if(mensagem.getString("user").equals(chatCentral.getAtendimentoAtual().getDestiny())){
                            if(appViews.telaDoChatActivity != null){
                                appViews.telaDoChatActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        appViews.telaDoChatActivity.trancaTelaProblem(0);
                                    }
                                });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed frames are logged and dropped, and changes made before the error stay.
            e.printStackTrace();
        }
    }

    /**
     * Finds the first online attendant whose user matches, shows its name in txtAtt when that view
     * is bound, and makes it the current attendant; with no match, both stay unchanged. Runs on
     * the UI thread because it sets text on a view.
     */
    private void selectAtt(String att_user){
        if(chatCentral.getAtendentesOnline() != null) {
            for (Atendente atendente : chatCentral.getAtendentesOnline()) {
                if (atendente.getUser().equals(att_user)) {
                    if(appViews.txtAtt != null){
                        appViews.txtAtt.setText(atendente.getName());
                    }
                    chatCentral.setAtendenteAtual(atendente);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d("ERRO_WEBSOCKET", String.valueOf(t.getMessage()));
        // On failure the loading screen is cancelled for any cause, unlike onClosing, which spares
        // code 1001.
        if(appViews.telaLoadingChat != null){
            appViews.telaLoadingChat.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    appViews.telaLoadingChat.cancelChat(mReason);
                }
            });
        }

        if(appViews.telaDoChatActivity != null){
            appViews.telaDoChatActivity.connected = false;
            appViews.telaDoChatActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    appViews.telaDoChatActivity.trancaTelaProblem(1);
                }
            });
        }
    }
}
