/*
 * Lists the user's chat contacts. Each onStart shows a blocking progress dialog, builds a request
 * from values in the "USER_INFORMATION" preferences and passes it, with this activity, to
 * EnviarChatListarContatos. onReturnFromPost takes a status code and reads the contacts from the
 * ChatCentral singleton, not from a field here, and onStop clears that singleton. onReturnFromPost
 * dismisses the dialog that buscarListaContatos opened, so it must not run before that call. The
 * list given to setComplementos is forwarded by the floating add button to
 * AdicionarContatoAcitivty.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualato.central.Adapter.ContatosListarAdapter;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatListarContatos.ChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.DadosCliente;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Retrofit.EnviarChatListarContatos;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.io.Serializable;
import java.util.List;

public class ContatosChatActivity extends BaseActivity {


    /**
     * Opened in buscarListaContatos and dismissed either in its catch block or in
     * onReturnFromPost.
     */
    private ProgressDialog diaglog;
    /**
     * Null until setComplementos runs. The add button casts it to Serializable; a null passes the
     * cast, but a list type that is not Serializable throws ClassCastException.
     */
    private List<ComplementoChat> mComplementos;
    private String tema;
    /**
     * Holds the contact list shared with other code, which is why onStop has to clear it.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so whatever the theme helper applies is in place when the
        // layout inflates.
        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo ret = new TemaAplicativo();
        ret.escolhaTemaDois(this,tema);

        setContentView(R.layout.activity_contatos_chat);

        setupActionBar();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The fetch runs on every start, not only on creation, so coming back from the add-contact
        // screen loads the list again into a singleton that onStop emptied.
        buscarListaContatos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The home arrow just finishes. Any other item returns false without being passed to
            // the superclass.
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing here means the next start never shows stale contacts left over from before the
        // new fetch.
        chatCentral.clearContatos();
    }

    /**
     * Buscando a lista de contatos cadastrados para esse usuario.
     */
    private void buscarListaContatos(){
        // Cancellation is switched off right after show, so neither back nor an outside touch
        // closes the dialog; only this class dismisses it.
        diaglog = ProgressDialog.show(this, getString(R.string.aguarde),
                getString(R.string.carregando_contatos), false, true);
        diaglog.setCanceledOnTouchOutside(false);
        diaglog.setCancelable(false);

        try {
            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            ChaveIntegracao chave = new ChaveIntegracao();


            // A missing "cnpj" or "usuario" passes null through, and a missing "codigo_cliente"
            // becomes 0, so the request is still built and sent.
            Autenticacao autenticacao = new Autenticacao(chave.criarChaveIntegracao(preferences.getString("cnpj", null)),
                    preferences.getString("usuario", null));

            DadosCliente cliente = new DadosCliente(preferences.getInt("codigo_cliente", 0));

            ChatListarContatos listarContatos = new ChatListarContatos(autenticacao,cliente);

            EnvelopeChatListarContatos envelopeListarContatos = new EnvelopeChatListarContatos(listarContatos);

            EnviarChatListarContatos enviar = new EnviarChatListarContatos(preferences.getString("host_base",null),this);
            enviar.enviarChatListarContatosCallback(envelopeListarContatos);

        }catch (Exception e){
            diaglog.dismiss();
        }

    }

    /**
     * Metodo que retorna os contatos que veio do nosso servidor.
     * @param valor 1 quando a busca dos contatos teve sucesso
     */
    public void onReturnFromPost(int valor){
        RecyclerView rc = (RecyclerView) findViewById(R.id.listContat);

        // Wires the add button on every result, including failures, although the default branch
        // then hides it.
        setupComponents();

        // Dismissed before the branch so the dialog closes whatever the status is.
        diaglog.dismiss();
        switch (valor){
            // Status 1 is not enough by itself: the contacts come from ChatCentral, and a null or
            // empty list shows layoutSemContatos in place of the RecyclerView.
            case 1:
                //Como obtive contatos vamos montar nosso adapter
                if(chatCentral.getContatos() != null && !chatCentral.getContatos().isEmpty()) {
                    ContatosListarAdapter adapter = new ContatosListarAdapter(chatCentral.getContatos(), this);
                    rc.setAdapter(adapter);
                    // A new adapter and layout manager are set on each successful result,
                    // replacing those from any earlier call.
                    rc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    findViewById(R.id.layoutSemContatos).setVisibility(View.GONE);
                    rc.setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.layoutSemContatos).setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
                break;
            default:
                // Any value other than 1, for example 0, hides the add button and shows a toast,
                // leaving the RecyclerView's visibility as it was.
                FloatingActionButton floatingActionButton = findViewById(R.id.floatAddContat);
                floatingActionButton.setVisibility(View.GONE);
                Toast.makeText(this,R.string.erro_conexao_buscar_contatos,Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Configura a barra superior no nosso aplicativo.
     */
    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Configura os componentes que estao disponiveis nessa Tela.
     */
    private void setupComponents(){
         FloatingActionButton floatingActionButton = findViewById(R.id.floatAddContat);

         // mComplementos is read when the button is clicked, not when the listener is made, so a
         // later setComplementos still reaches the intent.
         floatingActionButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent(ContatosChatActivity.this,AdicionarContatoAcitivty.class);
                 intent.putExtra("Chat",true);
                 intent.putExtra("AdicionarContato_Extra", (Serializable) mComplementos);
                 startActivity(intent);
             }
         });
    }

    /**
     * Define a lista de complementos enviada ao adicionar um novo contato.
     * @param lista complementos do chat
     */
    public void setComplementos(List<ComplementoChat> lista){
        this.mComplementos = lista;
    }

}
