package com.qualato.central;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qualato.central.Adapter.MensagemListarAdapter;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The conversation of the current attendance over ChatCentral's WebSocket, opened by
 * BeforeChatActivity once an attendant accepted. ChatCentralListener and Atendimento reach this
 * screen through CentralViewHolder.telaDoChatActivity to add messages, show typing and lock it.
 */
public class ChatActivity extends BaseActivity {

    private static final int REQUEST_ARQUIVO = 1;
    private static final long INTERVALO_DIGITANDO = 3000;

    /** False once the socket closed or failed; nothing more can be sent. */
    public boolean connected = true;

    private final ChatCentral chatCentral = ChatCentral.getInstance();
    private final CentralViewHolder appViews = CentralViewHolder.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable esconderDigitando = () -> findViewById(R.id.txtDigitando).setVisibility(View.GONE);

    private Atendimento mAtendimento;
    private String mNumeroAtend;
    private RecyclerView rvMensagens;
    private MensagemListarAdapter adapter;
    private EditText edtMensagem;
    private long ultimoDigitando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mAtendimento = chatCentral.getAtendimentoAtual();
        mNumeroAtend = mAtendimento.getNumeroAtend();

        appViews.telaDoChatActivity = this;
        appViews.txtAtt = findViewById(R.id.txtAtt);
        if (chatCentral.getAtendenteAtual() != null) {
            appViews.txtAtt.setText(chatCentral.getAtendenteAtual().getName());
        }

        rvMensagens = findViewById(R.id.rvMensagens);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        rvMensagens.setLayoutManager(layoutManager);
        notifyNewMessage(mAtendimento.getMessages() == null ? 0 : mAtendimento.getMessages().size());

        edtMensagem = findViewById(R.id.edtMensagem);
        edtMensagem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enviarDigitando();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        findViewById(R.id.btnEnviar).setOnClickListener(v -> enviarMensagem());
        findViewById(R.id.btnAnexo).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_ARQUIVO);
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            chatCentral.ws.close(1001, "Usuário desconectou");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (appViews.telaDoChatActivity == this) {
            appViews.telaDoChatActivity = null;
            appViews.txtAtt = null;
        }
        super.onDestroy();
    }

    private void enviar(Message message) {
        chatCentral.ws.send(new Gson().toJson(message));
    }

    private void enviarMensagem() {
        String texto = edtMensagem.getText().toString().trim();
        if (texto.isEmpty() || !connected) {
            return;
        }
        Message message = new Message().buildMessage(chatCentral.getDatabase(), mNumeroAtend, mNumeroAtend,
                mAtendimento.getDestiny(), texto, String.valueOf(System.currentTimeMillis() / 1000));
        enviar(message);
        edtMensagem.setText("");
        mAtendimento.addMessage(message);
    }

    /** Tells the attendant the client is typing, at most once every few seconds. */
    private void enviarDigitando() {
        long agora = System.currentTimeMillis();
        if (connected && agora - ultimoDigitando > INTERVALO_DIGITANDO) {
            ultimoDigitando = agora;
            enviar(new Message().buildTyping(chatCentral.getDatabase(), mNumeroAtend, mNumeroAtend, mAtendimento.getDestiny()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ARQUIVO || resultCode != RESULT_OK || data == null || data.getData() == null || !connected) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, lidos);
            }
            String base64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            Message message = new Message().buildFile(chatCentral.getDatabase(), mNumeroAtend, mNumeroAtend,
                    mAtendimento.getDestiny(), nomeArquivo(uri), base64);
            enviar(message);
            mAtendimento.addMessage(message);
        } catch (Exception e) {
            Toast.makeText(this, R.string.anexar_arquivo_erro, Toast.LENGTH_SHORT).show();
        }
    }

    private String nomeArquivo(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /** Called on the UI thread after a live message was added; size is the list's new size. */
    public void notifyNewMessage(int size) {
        if (mAtendimento.getMessages() == null) {
            return;
        }
        if (adapter == null) {
            adapter = new MensagemListarAdapter(mAtendimento.getMessages(), this, Long.parseLong(mNumeroAtend));
            rvMensagens.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (size > 0) {
            rvMensagens.scrollToPosition(size - 1);
        }
    }

    public void showTyping() {
        findViewById(R.id.txtDigitando).setVisibility(View.VISIBLE);
        handler.removeCallbacks(esconderDigitando);
        handler.postDelayed(esconderDigitando, INTERVALO_DIGITANDO);
    }

    /** The server ended the conversation; reason is its close message. */
    public void trancaTela(String reason) {
        bloquear(reason == null || reason.isEmpty() ? getString(R.string.chat_encerrado) : reason);
    }

    /** 0: the attendant went offline; 1: the connection failed. */
    public void trancaTelaProblem(int problema) {
        bloquear(getString(problema == 0 ? R.string.atendente_desconectou : R.string.conexao_perdida));
    }

    private void bloquear(String mensagem) {
        connected = false;
        findViewById(R.id.layoutEnviar).setVisibility(View.GONE);
        TextView txtTrancado = findViewById(R.id.txtTrancado);
        txtTrancado.setText(mensagem);
        txtTrancado.setVisibility(View.VISIBLE);
    }

    /** Saves a file the attendant sent into Downloads. */
    public void downloadFile(String url, String nome) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.replace(" ", "%20")));
        request.setTitle(nome);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nome);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, R.string.baixando_arquivo, Toast.LENGTH_SHORT).show();
    }
}
