/*
 * Holds the app's chat state in one lazily created instance: the server url and database names, a
 * shared OkHttp client and WebSocket, the current attendant and session, and lists of online
 * attendants, sessions and contacts. Each add method creates its list on the first add.
 * clearContatos and clearAtendimentos set their list back to null, while clearAtendentesOnline
 * empties its list in place. The list getters can therefore return null before the first add or
 * after a clear.
 */
package com.qualato.central.Application;

import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.ChatContato;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

public class ChatCentral {
    public String url;
    public String urlGlobal;
    public String database;

    private static ChatCentral INSTANCE = null;

    private ChatCentral() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChatCentral getInstance() {
        if(INSTANCE == null){
            INSTANCE = new ChatCentral();
        }
        return INSTANCE;
    }

    public WebSocket ws;
    public OkHttpClient httpClient = new OkHttpClient();

    private Atendente atendenteAtual;

    private Atendimento atendimentoAtual;

    /**
     * The list stays null until the first add, so getAtendimentos returns null until then.
     */
    public void addAtendimento(Atendimento atendimento) {

        if(atendimentos == null) {
            atendimentos = new ArrayList<Atendimento>();
        }

        atendimentos.add(atendimento);
    }

    public void addContato(ChatContato contato) {

        if(contatos == null) {
            contatos = new ArrayList<ChatContato>();
        }

        contatos.add(contato);
    }

    /**
     * Drops the whole list rather than emptying it, so a list obtained earlier from getContatos
     * keeps its old entries, and getContatos returns null until the next addContato.
     */
    public void clearContatos() {
        if(contatos != null)
        contatos = null;
    }

    public void clearAtendimentos() {
        if(atendimentos != null)
        atendimentos = null;
    }

    public void addAtendente(Atendente atendente) {

        if(atendentesOnline == null) {
            atendentesOnline = new ArrayList<Atendente>();
        }

        atendentesOnline.add(atendente);
    }

    public Atendimento getAtendimentoAtual() {
        return atendimentoAtual;
    }

    /**
     * Empties the existing list in place, so a list obtained earlier from getAtendentesOnline sees
     * the change, unlike clearContatos.
     */
    public void clearAtendentesOnline() {

        if(atendentesOnline != null) {
            atendentesOnline.clear();
        }
    }

    public void setAtendimentoAtual(Atendimento atendimentoAtual) {
        this.atendimentoAtual = atendimentoAtual;
    }

    private List<Atendente> atendentesOnline;

    private List<Atendimento> atendimentos;

    private ChatContato contato;

    private List<ChatContato> contatos;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public List<Atendente> getAtendentesOnline() {
        return atendentesOnline;
    }

    public Atendente getAtendenteAtual() {
        return atendenteAtual;
    }

    public void setAtendenteAtual(Atendente atendenteAtual) {
        this.atendenteAtual = atendenteAtual;
    }

    /**
     * Requires setContato to have been called first; with no contact set, reading the name throws
     * a NullPointerException.
     */
    public String getContato() {
        return contato.getNome();
    }

    public int getContatoId() {
        return contato.getId();
    }

    public List<ChatContato> getContatos() {
        return contatos;
    }

    public void setContato(ChatContato contato) {
        this.contato = contato;
    }

    public List<Atendimento> getAtendimentos() {
        return atendimentos;
    }

    public boolean showHistory = false;


}
