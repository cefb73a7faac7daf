/*
 * Shows the current contact's chat attendances, fetching them from the server each time the screen
 * becomes visible. The list lives in the ChatCentral singleton: the request uses its contact id,
 * the adapter reads its attendances, and onStop clears them. The request is built from
 * USER_INFORMATION preferences and sent through EnviarChatListarAtendimentos, and the outcome
 * arrives in onReturnFromPost. If the fetch succeeds but the list is null, the screen goes
 * straight to SolicitarAtendimentoActivity instead.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.AtendimentosListarAdapter;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatListarAtendimentos.ChatListarAtendimentos;
import com.qualato.central.Model.ChatListarAtendimentos.DadosClienteChat;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;
import com.qualato.central.Retrofit.EnviarChatListarAtendimentos;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

public class SelecionarAtendimentoChatActivity extends BaseActivity{

    private String tema;
    private ProgressDialog dialog;
    /**
     * Shared state holds the contact id for the request and the fetched attendances.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tema = getResources().getString(R.string.temaISuper);
        //Setando o tema da tela
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_selecionar_atendimento_chat);
        setupActionBar();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart, paired with clearing in onStop, means every return to this screen
        // reloads the list.
        buscarAtendimentos();

    }

    private void buscarAtendimentos(){
        // A blocking progress dialog: it cannot be cancelled by Back or by touching outside, so it
        // stays until onReturnFromPost dismisses it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_contatos), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        ChaveIntegracao keyInt = new ChaveIntegracao();
        // Missing "cnpj", "usuario" or "host_base" are passed on as null, and a missing
        // "codigo_cliente" as 0.
        Autenticacao autenticacao = new Autenticacao(keyInt.criarChaveIntegracao(sharedPreferences.getString("cnpj",null)),
                sharedPreferences.getString("usuario",null));
        DadosClienteChat dadosClienteChat = new DadosClienteChat(sharedPreferences.getInt("codigo_cliente", 0),
                chatCentral.getContatoId());
        ChatListarAtendimentos chatListarAtendimentos = new ChatListarAtendimentos(autenticacao, dadosClienteChat);
        EnvelopeChatListarAtendimentos envelopeListarAttChat = new EnvelopeChatListarAtendimentos(chatListarAtendimentos);
        new EnviarChatListarAtendimentos(sharedPreferences.getString("host_base", null), SelecionarAtendimentoChatActivity.this)
                .enviarChatListarAttCallback(envelopeListarAttChat);
    }


    /**
     * Receives the outcome of the listing request. The dialog is dismissed either way, but a false
     * result leaves the list unchanged with no message.
     */
    public void onReturnFromPost(boolean resultado){
        dialog.dismiss();
        RecyclerView listaAtt = (RecyclerView) findViewById(R.id.listAtt);
        if(resultado){
            // The adapter is attached before the null check, so a null list is handed to it just
            // before the redirect below.
            listaAtt.setAdapter(new AtendimentosListarAdapter(chatCentral.getAtendimentos(), SelecionarAtendimentoChatActivity.this));
            listaAtt.setLayoutManager(new LinearLayoutManager(SelecionarAtendimentoChatActivity.this, LinearLayoutManager.VERTICAL, false));
            if(chatCentral.getAtendimentos() == null){
                //Sem atendimentos: abre a tela para solicitar um novo
                Intent i = new Intent(SelecionarAtendimentoChatActivity.this, SolicitarAtendimentoActivity.class);
                // Both routes tag the request screen with "fromChat" = "Yea".
                i.putExtra("fromChat", "Yea");
                startActivity(i);
                // finish() keeps this empty list out of the back stack. The manual route in
                // addAttend keeps this screen open instead.
                finish();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the fetched attendances so stale data is never shown before the next fetch.
        chatCentral.clearAtendimentos();

    }

    /**
     * Set up the {@link androidx.appcompat.app.ActionBar}, if present.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }
    public void addAttend(View view){
        // Opens the new-attendance screen without finishing this one, so Back returns here and
        // onStart refetches.
        Intent i = new Intent(SelecionarAtendimentoChatActivity.this, SolicitarAtendimentoActivity.class);
        i.putExtra("fromChat", "Yea");
        startActivity(i); 
    }
}
