/*
 * When offline, shows the contacts saved in the local table. When online, it first posts the
 * stored user's integration key, user name and mobile id behind a modal dialog. onReturnFromPost
 * rewrites the table from the reply and then rebuilds the list. carregaLista builds mContatos and
 * the adapter rows in the same loop, so a tapped row position points to the matching contact.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.Contato;
import com.qualato.central.Model.contato.ContatoElementoJson;
import com.qualato.central.Model.contato.DadosContato;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Retrofit.EnviarContato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider's contact channels, fetched with ContatoCentral and kept in the local contato
 * table. Each row opens the matching app: dialer (T), WhatsApp (W), e-mail (E), browser (S) or
 * the map (C, "lat|lng" shown by MapsActivity).
 */
public class ContatoActivity extends BaseActivity implements JsonResponseInterface {

    private ListView lvContatos;
    private TextView tvSemContatos;
    private ProgressDialog dialog;
    /**
     * Holds the contacts in the same order as the adapter rows; each carregaLista call replaces
     * it.
     */
    private List<Contato> mContatos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);

        lvContatos = findViewById(R.id.lvContatos);
        tvSemContatos = findViewById(R.id.tvSemContatos);
        lvContatos.setOnItemClickListener((parent, view, position, id) -> abrir(mContatos.get(position)));

        // Offline, no request is made and the last saved contacts are shown right away.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            carregaLista();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The integration key comes from the stored cnpj; if a preference is missing, cnpj and
        // user are null and the mobile id is 0.
        Autenticacao auth = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), prefs.getString("usuario", null));
        DadosContato dados = new DadosContato(prefs.getInt("id_mobile", 0));

        // The dialog cannot be cancelled, so the screen stays blocked until onReturnFromPost
        // dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_contatos), false, false);
        new EnviarContato(this, this).enviarContato(new EnvelopeContato(new ContatoElementoJson(auth, dados)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** On success the table is replaced; otherwise the contacts saved last time are shown. */
    @Override
    public void onReturnFromPost(JsonObject json, boolean isSuccess) {
        dialog.dismiss();
        // A reply counts only when result is an array; any other reply shows the error toast and
        // leaves the old rows in place.
        if (isSuccess && json.get("result").isJsonArray()) {
            JsonArray result = json.get("result").getAsJsonArray();
            SQLiteHelper db = new SQLiteHelper(this);
            // Old rows are deleted before saving, so the table matches the server list; an empty
            // array leaves the table empty, and the empty-list text then shows.
            db.deletar_registros_contato();
            for (int i = 0; i < result.size(); i++) {
                JsonObject contato = result.get(i).getAsJsonObject();
                db.salvar_contato(contato.get("Id").getAsInt(), contato.get("Tipo").getAsString(), contato.get("Conteudo").getAsString());
            }
            db.close();
        } else {
            Toast.makeText(this, R.string.erro_conexao_buscar_contatos, Toast.LENGTH_SHORT).show();
        }
        // Both branches end here, so the list always comes from the table, whether it is fresh or
        // from an earlier load.
        carregaLista();
    }

    private void carregaLista() {
        SQLiteHelper db = new SQLiteHelper(this);
        mContatos = db.getListaContato();
        db.close();

        List<String> linhas = new ArrayList<>();
        for (Contato contato : mContatos) {
            // Map entries show the see-on-map text instead of their raw content; the other types
            // show label, colon, content.
            linhas.add(getString(rotulo(contato.getType())) + ": " + ("C".equals(contato.getType()) ? getString(R.string.ver_no_mapa) : contato.getContent()));
        }
        lvContatos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        tvSemContatos.setVisibility(mContatos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any type outside T, W, E, S and C gets the generic contact label.
     */
    private int rotulo(String tipo) {
        switch (tipo) {
            case "T":
                return R.string.telefone;
            case "W":
                return R.string.whatsapp;
            case "E":
                return R.string.email;
            case "S":
                return R.string.site;
            case "C":
                return R.string.localizacao;
            default:
                return R.string.contato;
        }
    }

    private void abrir(Contato contato) {
        String conteudo = contato.getContent().trim();
        Intent intent;
        switch (contato.getType()) {
            case "T":
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + conteudo));
                break;
            case "W":
                // wa.me needs digits only, so "(11) 98765-4321" becomes wa.me/11987654321.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + conteudo.replaceAll("\\D", "")));
                break;
            case "E":
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + conteudo));
                break;
            case "C":
                // Only the contact id is passed to MapsActivity, not its content.
                intent = new Intent(this, MapsActivity.class);
                intent.putExtra("id", contato.getId());
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(conteudo.startsWith("http") ? conteudo : "http://" + conteudo));
                break;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, conteudo, Toast.LENGTH_SHORT).show();
        }
    }
}
