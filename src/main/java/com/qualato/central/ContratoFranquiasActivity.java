/*
 * Lists the customer's contract allowances. onCreate applies the theme, finds the empty-state
 * views and binds an adapter to the contratoFranquias list. Each onStart checks connectivity and a
 * stored "error" flag, shows a blocking dialog and, on a background thread, builds and sends the
 * request through EnviarFranquia, passing this activity as the JsonResponseInterface.
 * onReturnFromPost parses the "result" array with Gson into Post objects, converts each into a
 * ContratoFranquias, refills the same list in place and notifies the adapter. On failure it shows
 * the empty-state views instead.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.ContratoFranquiasAdapter;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ContratoFranquias;
import com.qualato.central.Model.franquia.DadosFranquia;
import com.qualato.central.Model.franquia.EnvelopeFranquia;
import com.qualato.central.Model.franquia.FranquiaElementoJson;
import com.qualato.central.Retrofit.EnviarFranquia;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContratoFranquiasActivity extends BaseActivity implements JsonResponseInterface {


    private static final String CATEGORIA_FRANQUIAS = "Franquias";
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    /**
     * The adapter receives this object once, and onReturnFromPost clears and refills it rather
     * than assigning a new list, so the field should not be reassigned.
     */
    private List<ContratoFranquias> contratoFranquias =  new ArrayList<>();
    private ContratoFranquiasAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView txtNaoDeuRegisto;
    private ImageView imgDocumentoNao;
    private String tema;

    /**
     * Gson target for one element of the "result" array. Each SerializedName maps a capitalised
     * JSON key onto a field, and every value, including the percentages, is kept as a String.
     */
    private class Post  {

        @SerializedName("Contrato")
        private String contrato;
        @SerializedName("Plano")
        private String plano;
        @SerializedName("Descricao")
        private String descricao;
        @SerializedName("Franquia")
        private String franquia;
        @SerializedName("Utilizado")
        private String utilizado;
        @SerializedName("DiaInicio")
        private String diaInicio;
        @SerializedName("Situacao")
        private String situacao;
        @SerializedName("DisponivelPorcentagem")
        private String disponivelPorcentagem;
        @SerializedName("UtilizadoPorcentagem")
        private String utilizadoPorcentagem;

        public Post(String contrato, String plano, String descricao, String franquia, String utilizado, String diaInicio, String situacao, String disponivelPorcentagem, String utilizadoPorcentagem) {
            this.contrato = contrato;
            this.plano = plano;
            this.descricao = descricao;
            this.franquia = franquia;
            this.utilizado = utilizado;
            this.diaInicio = diaInicio;
            this.situacao = situacao;
            this.disponivelPorcentagem = disponivelPorcentagem;
            this.utilizadoPorcentagem = utilizadoPorcentagem;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getPlano() {
            return plano;
        }

        public void setPlano(String plano) {
            this.plano = plano;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getFranquia() {
            return franquia;
        }

        public void setFranquia(String franquia) {
            this.franquia = franquia;
        }

        public String getUtilizado() {
            return utilizado;
        }

        public void setUtilizado(String utilizado) {
            this.utilizado = utilizado;
        }

        public String getDiaInicio() {
            return diaInicio;
        }

        public void setDiaInicio(String diaInicio) {
            this.diaInicio = diaInicio;
        }

        public String getSituacao() {
            return situacao;
        }

        public void setSituacao(String situacao) {
            this.situacao = situacao;
        }

        public String getDisponivelPorcentagem() {
            return disponivelPorcentagem;
        }

        public void setDisponivelPorcentagem(String disponivelPorcentagem) {
            this.disponivelPorcentagem = disponivelPorcentagem;
        }

        public String getUtilizadoPorcentagem() {
            return utilizadoPorcentagem;
        }

        public void setUtilizadoPorcentagem(String utilizadoPorcentagem) {
            this.utilizadoPorcentagem = utilizadoPorcentagem;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo ret = new TemaAplicativo();
        ret.escolhaTemaDois(this,tema);

        // Must come before init and inicializandoRecyclerView, whose findViewById calls need the
        // inflated layout.
        setContentView(R.layout.activity_contrato_franquias);
        setupActionBar();

        init();
        inicializandoRecyclerView();
    }

    private void init(){

        imgDocumentoNao = (ImageView) findViewById(R.id.imgDocumentoNaoContrato);
        txtNaoDeuRegisto = (TextView) findViewById(R.id.txtNaoDeuFranquia);

    }

    /**
     * Binds the adapter to the still-empty list, so the screen starts blank until a successful
     * response fills it.
     */
    private void inicializandoRecyclerView (){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewContratoFranquias);
        mLayoutManager = new LinearLayoutManager(ContratoFranquiasActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContratoFranquiasAdapter(contratoFranquias,ContratoFranquiasActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on each start, so returning to the screen sends a new request whose rows replace
     * those already in the list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences preferences = getSharedPreferences(
                "USER_INFORMATION", Context.MODE_PRIVATE);

        ConnectionDetector detector = new ConnectionDetector(ContratoFranquiasActivity.this);
        // Without a connection the start ends with a toast and no request, and the list keeps
        // whatever rows it had.
        if (!detector.isConnectingToInternet()) {
            Toast.makeText(ContratoFranquiasActivity.this,
                    R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }

        // A stored "error" value of 1 ends the start silently. A missing key reads as 0, and the
        // request goes ahead.
        if (preferences.getInt("error",0) == 1) {
            return;
        }

        // Made non-cancelable right after show. Only the background thread's finally block closes
        // it.
        dialog = ProgressDialog.show(ContratoFranquiasActivity.this, getString(R.string.aguarde),
                getString(R.string.carregando_franquias), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The request is built and sent off the main thread, and preferences are read again inside
        // the runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String chave = null;
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                ChaveIntegracao integracao = new ChaveIntegracao();
                chave = integracao.criarChaveIntegracao(preferences.getString("cnpj", null));
                int codigoCliente = preferences.getInt("codigo_cliente", 0);
                // Logs 0 when "codigo_cliente" was never stored.
                Log.d("codigoCliente", String.valueOf(codigoCliente));
                try {
                    buscarContratosFranquias(chave, codigoCliente);
                } catch (Exception e) {
                    Log.d("Franquias", "Deu ruim: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs as soon as buscarContratosFranquias returns or throws, whatever the
                    // outcome.
                    dialog.dismiss();
                }
            }
        }).start();
    }

    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }


    /**
     * Wraps the key and the stored "usuario" in Autenticacao and the client code in DadosFranquia,
     * nests both in FranquiaElementoJson and then in EnvelopeFranquia, and hands the envelope to
     * EnviarFranquia with this activity as the receiver. It runs on the thread started in onStart.
     */
    private void buscarContratosFranquias(String chaveIntegracao, int codigoCliente) {
        SharedPreferences preferences = getSharedPreferences(
                "USER_INFORMATION", Context.MODE_PRIVATE);


        Autenticacao autenticacao= new Autenticacao(chaveIntegracao,preferences.getString("usuario", null));

        DadosFranquia dadosFranquia = new DadosFranquia(codigoCliente);

        FranquiaElementoJson comandosFranquia = new FranquiaElementoJson(autenticacao ,dadosFranquia);

        EnvelopeFranquia envelopeFranquia = new EnvelopeFranquia(comandosFranquia);

        // A missing "host_base" reaches EnviarFranquia as null.
        EnviarFranquia enviarFranquia = new EnviarFranquia(preferences.getString("host_base", null), this);
        enviarFranquia.enviarFranquia(envelopeFranquia);

    }



    @Override
    public void onReturnFromPost(JsonObject jsonPost, boolean success) {
        // All three checks must pass. getAsString turns a numeric 1 into "1", so both {"status":1}
        // and {"status":"1"} succeed, while 1.0 gives "1.0" and goes to the else branch. A
        // response with no "status" member makes get return null, and the getAsString call then
        // throws.
        if (success && jsonPost != null && jsonPost.get("status").getAsString().equals("1")) {
            JsonArray arrayNoticiaPost = jsonPost.get("result").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the List<Post> element type, which erasure
            // would otherwise lose, so Gson builds Post objects and not maps.
            Type listType = new TypeToken<List<Post>>() {}.getType();
            List<Post> postList = new Gson().fromJson(arrayNoticiaPost, listType);
            // Clearing before the loop makes each response replace the rows: an earlier 3 rows
            // followed by a 2-element result leaves 2.
            contratoFranquias.clear();

            for (Post post : postList) {
                // The arguments follow ContratoFranquias's constructor order, which puts the used
                // percentage before the available one, the reverse of their order in Post.
                ContratoFranquias contratoFranquias1 = new ContratoFranquias(post.getDescricao(), post.getUtilizado(), post.getFranquia(), post.getDiaInicio(), post.getSituacao(), post.getUtilizadoPorcentagem(), post.getDisponivelPorcentagem());
                contratoFranquias.add(contratoFranquias1);
            }

            // An empty "result" array leaves the list empty, and because the empty-state views are
            // only shown in the else branch, the screen just stays blank.
            mAdapter.notifyDataSetChanged();

        } else {
            // Only on API level 22 is the image swapped for ic_documento_nao_dois before it is
            // shown; other versions keep the layout's drawable.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }

            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtNaoDeuRegisto.setVisibility(View.VISIBLE);

            Toast.makeText(ContratoFranquiasActivity.this, "Nao tem nenhum registro", Toast.LENGTH_SHORT).show();
            Log.d("Teste WS", "teste Error");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow finishes the screen. Other items return false without being passed to the
        // superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

}
