/*
 * Shows the client's pending debits fetched from a web service, together with the sum of the
 * overdue ones, and lets the user download a debit's bank slip, open its details, or pick an
 * attachment from the gallery, the camera or a document picker. onStart and swipe-to-refresh call
 * buscarDebitosPendentes, which hands this activity to the sender; onResponseDebitos then rebuilds
 * the shared list and valorTotal from a list of debits, caches the total under "valorTotal" in the
 * "USER_INFORMATION" preferences, and initDados draws it. init must run before initDados and
 * onResponseDebitos, because they use the views it looks up. Attachments are encoded into the
 * Base64Anex singleton and previewed through views held by the CentralViewHolder singleton.
 */
package com.qualato.central;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.DebitosPendentesAdapter;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.BuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.DadosDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.ItemDocumento;
import com.qualato.central.Model.detalhesdebitospendentes.DadosDetalhesDebitosPendentes;
import com.qualato.central.Model.detalhesdebitospendentes.DetalhesDebitosPendentesElementoJson;
import com.qualato.central.Model.detalhesdebitospendentes.EnvelopeDetalhesDebitosPendentes;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarBuscarDebitosPendentes;
import com.qualato.central.Service.DetalhesDebitosPendentesService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.HeaderDecoration;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebitosPendentesActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell the results apart: 0 gallery, 1 camera, 2 document
     * picker and 200 the detail screen, while 100 is used only for the storage permission request,
     * so no two flows share a code.
     */
    public static final int IMAGE_GALLERY_REQUEST = 0;
    public static final int CAMERA_IMAGE_REQUEST = 1;
    private static final int DOCUMENT_RQUEST = 2;
    private static final int REQUEST_DOWNLOAD = 100;
    public static final int REQUEST_DETALHE_DEBITO = 200;

    /**
     * This single list instance is passed to every adapter created by carregaLista, and
     * onResponseDebitos clears and refills it in place rather than replacing it.
     */
    private List<DebitosPendentes> mDebitosPendentesList;
    /**
     * Set in onDebitoSelected before the detail request starts, then read by the worker thread for
     * its sequence and by the response callback, which passes it to the detail screen.
     */
    private DebitosPendentes mDebitoPendenteSelecionado;
    protected DebitosPendentesAdapter adapter;
    private AlertCentral alertCentral = AlertCentral.getInstance();
    protected TextView txtValorTotalDebitos;
    protected TextView txtValorTotalDebitosPendentes;
    protected View main_toolbar;
    protected ImageView imgDocumentoNao;
    protected TextView txtNaoDeuDebitos;
    private SwipeRefreshLayout swipeDebitos;
    /**
     * Sum of the updated values of the overdue debits, or -1 when the service returned no debits;
     * initDados treats -1 as the signal to hide the total views.
     */
    private double valorTotal = 0.0;
    protected TextView txtHeader;
    protected RecyclerView rvDebitosPendentes;
    /**
     * File name and URL are kept so that onRequestPermissionsResult can repeat baixarBoleto with
     * the same arguments once storage permission is granted.
     */
    private String mNomeArquivoBoleto;
    private String mUrlBoleto;
    private int mPosicaoDebito;
    /**
     * Progress dialog shown while the detail request is prepared; the worker thread in
     * onDebitoSelected dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated layout uses it, and init runs
        // before initDados because initDados writes to the views that init looks up.
        super.onCreate(savedInstanceState);
        String tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_debitos_pendentes);
        setupActionBar();
        mDebitosPendentesList = new ArrayList<>();
        init();
        // The cached total is drawn at once, before any network answer; it is stored as a string,
        // so "-1" parses back to exactly -1.0 and hides the total. When no value is cached, the
        // total views keep their layout defaults.
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String valorT = sharedPreferences.getString("valorTotal", null);
        if(valorT != null){
            initDados(Double.parseDouble(valorT));
        }

        swipeDebitos =  findViewById(R.id.swiperefreshDebitos);
        swipeDebitos.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeDebitos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The toolbar stays hidden while the spinner runs.
                main_toolbar.setVisibility(View.INVISIBLE);
                swipeDebitos.setRefreshing(true);
                ConnectionDetector cd = new ConnectionDetector(DebitosPendentesActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DebitosPendentesActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    // Here the spinner was already started and the toolbar hidden, so both are
                    // restored before this early return; the toolbar follows the shown total.
                    swipeDebitos.setRefreshing(false);
                    main_toolbar.setVisibility(txtValorTotalDebitos.getVisibility());
                    return;
                } else {
                    DebitosPendentesActivity.this.buscarDebitosPendentes();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeDebitos != null) {
                                swipeDebitos.setRefreshing(false);
                                main_toolbar.setVisibility(View.VISIBLE);
                                initDados(valorTotal);
                            }
                        }
                    }, 1000);

                }
            }
        });
    }

    /**
     * Only the Up button is handled, and it closes the screen; any other item returns false so it
     * can be handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Looks up the views and attaches a vertical list with a header decoration. The header's text
     * view is kept in txtHeader so onResponseDebitos can hide it when there are no debits.
     */
    protected void init(){
        rvDebitosPendentes = findViewById(R.id.listaDebitosPendentes);
        imgDocumentoNao = findViewById(R.id.imgDocumentoNao);
        txtNaoDeuDebitos = findViewById(R.id.txtNaoDeuDebitos);
        ImageView icon = findViewById(R.id.icon_imageview);
        txtValorTotalDebitos = findViewById(R.id.txtValorTotalDebitos);
        txtValorTotalDebitosPendentes= findViewById(R.id.txtValorTotalDebitosPendentes);
        main_toolbar = findViewById(R.id.main_toolbar);
        //definir o layout a ser utilizado
        LinearLayoutManager _gerenciador_linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //definir LayoutManager
        rvDebitosPendentes.setLayoutManager( _gerenciador_linear );
        //definir um decorador para o RecyclerView
        HeaderDecoration headerDecoration = new HeaderDecoration(DebitosPendentesActivity.this, rvDebitosPendentes, R.layout.header_debitos);
        txtHeader = headerDecoration.getTextView();
        rvDebitosPendentes.addItemDecoration( headerDecoration );
    }

    /**
     * The exact comparison with -1 hides both total texts and the toolbar. Any other value is
     * formatted with the default locale's currency format, with only the symbol forced to "R$";
     * grouping, decimal separators and symbol placement still follow the default locale.
     */
    public void initDados(double valorT){
        if(valorT == -1){
            txtValorTotalDebitos.setVisibility(View.GONE);
            txtValorTotalDebitosPendentes.setVisibility(View.GONE);
            main_toolbar.setVisibility(View.GONE);
        }else{
            txtValorTotalDebitos.setVisibility(View.VISIBLE);
            txtValorTotalDebitosPendentes.setVisibility(View.VISIBLE);
            main_toolbar.setVisibility(View.VISIBLE);
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            DecimalFormat df = (DecimalFormat) formatter;
            DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
            symbols.setCurrencySymbol("R$");
            df.setDecimalFormatSymbols(symbols);
            txtValorTotalDebitos.setText(formatter.format(valorT));
        }
    }


    /**
     * The debits are fetched every time the activity starts; without a connection only a toast is
     * shown, and the list and total keep their current content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }
        buscarDebitosPendentes();
    }

    /**
     * Builds the nested request: an authentication made from a key derived from the cached "cnpj"
     * and the cached "usuario", plus the client code (0 when none is cached), wrapped twice into
     * the envelope. The sender gets the cached "host_base" and this activity. Nothing is returned
     * here, and the list changes only when onResponseDebitos runs.
     */
    public void buscarDebitosPendentes(){
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao= new ChaveIntegracao();
        String chaveI = chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null));
        //criar autenticacao
        Autenticacao autenticacao = new Autenticacao(chaveI, sharedPreferences.getString("usuario", null));
        //criar dados
        DadosDebitosPendentes dados = new DadosDebitosPendentes(sharedPreferences.getInt("codigo_cliente", 0));
        //criar o BuscarDebitoPendente
        BuscarDebitosPendentes buscarDebitosPendentes = new BuscarDebitosPendentes(autenticacao, dados);
        //Criar EnvelopeBuscarDebitosPendentes
        EnvelopeBuscarDebitosPendentes envelope = new EnvelopeBuscarDebitosPendentes(buscarDebitosPendentes);
        //Criar obj para enviar solicitacao de buscar os debitos
        EnviarBuscarDebitosPendentes enviar =
                new EnviarBuscarDebitosPendentes(sharedPreferences.getString("host_base", null),
                        this);
        //Enviar Solicitacao de buscar debitos
        enviar.enviarBuscarDebitosPendentesCallback(envelope);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        ValidaVersaoWS valida = new ValidaVersaoWS(sharedPreferences.getString("ws_version", null));
        // A new adapter is bound on each resume, over the same list instance.
        carregaLista();
    }

    /**
     * The list is refreshed by binding a new adapter over mDebitosPendentesList instead of
     * notifying the old one, so every change to the list must be followed by a call to this method
     * to appear.
     */
    protected void carregaLista(){
        adapter = new DebitosPendentesAdapter(this, mDebitosPendentesList);
        rvDebitosPendentes.setAdapter( adapter );
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * cont selects the source: 1 opens the gallery, 2 the camera and 3 a picker for any openable
     * document; any other value starts nothing. The AlertCentral flag is cleared before any
     * activity is started.
     */
    public void pickImage(int cont) {
        alertCentral.dialogShow = false;
        if(cont == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String pictureDirectoryPath = pictureDirectory.getPath();
            Uri data = Uri.parse(pictureDirectoryPath);
            intent.setDataAndType(data, "image/*");
            startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
        }
        else if(cont == 2){
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_IMAGE_REQUEST);
        }
        else if(cont == 3){
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("*/*");
            startActivityForResult(intent, DOCUMENT_RQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CentralViewHolder appViews = CentralViewHolder.getInstance();
        // A successful return from the detail screen only reloads the debits. Every other result
        // is handled only when it is RESULT_OK, so a cancelled pick or capture changes nothing.
        if(requestCode == REQUEST_DETALHE_DEBITO && resultCode == RESULT_OK){
            buscarDebitosPendentes();
        }else{
            if(resultCode == RESULT_OK){
                //  find the image reference
                final Base64Anex anexCentral = Base64Anex.getInstance();
                if(requestCode == IMAGE_GALLERY_REQUEST) {
                    //  get the image's file location
                    Uri imageUri = data.getData();
                    anexCentral.encodeFile(imageUri, this, 1);
                    try {
                        InputStream ims = getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(ims);
                        appViews.imgAnex.setImageBitmap(bitmap);
                        if (ims != null) {
                            ims.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                    // The camera returns only a thumbnail bitmap in the "data" extra; it is
                    // written to the media store to obtain a Uri that encodeFile can read.
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    if(bitmap != null){
                        Uri tempUri = getImageUri(this, bitmap);
                        anexCentral.encodeFile(tempUri, this, 1);
                        appViews.imgAnex.setImageBitmap(bitmap);
                    }
                }else if(requestCode == DOCUMENT_RQUEST){
                    // Documents get a generic icon as preview instead of a decoded image.
                    appViews.imgAnex.setImageDrawable(getDrawable(R.drawable.ic_documento_nao_dois));
                    if(data != null){
                        Uri mUri = data.getData();
                        anexCentral.encodeFile(mUri, this, 1);
                    }
                }
                // Stops when nothing was encoded, so the checks below can read the first entry
                // without failing.
                if (anexCentral.getEncodedFileList() == null || anexCentral.getEncodedFileList().isEmpty()) {
                    return;
                }
                // Only the first encoded entry is checked. Its size text, e.g. "250 KB", loses the
                // " KB" suffix and parses to 250.0; anything above 10000 KB is discarded with a
                // toast.
                double tam = Double.parseDouble(anexCentral.getEncodedFileList().get(0).getSize().replace(" KB", ""));
                String descricao = anexCentral.getEncodedFileList().get(0).getDescription();
                if(tam > 10000){
                    anexCentral.clearFiles();
                    Toast.makeText(this, "Selecione uma imagem menor que 10Mbs!", Toast.LENGTH_SHORT).show();
                }else if((!descricao.endsWith(".sql"))
                        && (!descricao.endsWith(".exe"))
                        && (!descricao.endsWith(".sh"))){
                    // The clip icon turns into an "x", and tapping it clears the encoded files and
                    // restores the empty attachment layout.
                    appViews.imgClip.setImageDrawable(getDrawable(R.drawable.ic_x));
                    appViews.imgClip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            anexCentral.clearFiles();
                            appViews.imgAnex.setVisibility(View.GONE);
                            appViews.imgClip.setImageDrawable(getDrawable(R.drawable.ic_paperclip));
                            appViews.txtAnexar.setVisibility(View.VISIBLE);
                            appViews.txtFileName.setVisibility(View.GONE);
                            appViews.txtSize.setVisibility(View.GONE);
                            appViews.txtAnexar.setGravity(Gravity.CENTER);
                            appViews.btnAnex.setBackground(getDrawable(R.drawable.button_outline));
                        }
                    });
                    appViews.txtFileName.setVisibility(View.VISIBLE);
                    appViews.txtAnexar.setVisibility(View.GONE);
                    appViews.imgAnex.setVisibility(View.VISIBLE);
                    // Names longer than 20 characters are cut to their first 19 plus an ellipsis,
                    // so a 25-character name is shown as 20 characters.
                    if(anexCentral.getEncodedFileList().get(0).getDescription().length() > 20){
                        String str = anexCentral.getEncodedFileList().get(0).getDescription().substring(0,19)+"…";
                        appViews.txtFileName.setText(str);
                    }else{
                        appViews.txtFileName.setText(anexCentral.getEncodedFileList().get(0).getDescription());
                    }
                    appViews.txtSize.setVisibility(View.VISIBLE);
                    appViews.txtSize.setText(anexCentral.getEncodedFileList().get(0).getSize());
                    appViews.btnAnex.setBackground(getDrawable(R.drawable.button_no_outline));
                }else{
                    Toast.makeText(this, "Tipo de arquivo inválido!", Toast.LENGTH_SHORT).show();
                    anexCentral.clearFiles();
                }
            }
        }
    }

    /**
     * Stores the bitmap in the device media store under the title "Title" and returns a Uri parsed
     * from the path that insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the detail request from an already generated key, the cached "usuario" and the
     * debit's sequence number, then sends it.
     */
    private void buscarDetalheDebitosPendentes(String chave, long sequencia) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chave, sharedPreferences.getString("usuario", null));
        DadosDetalhesDebitosPendentes dados = new DadosDetalhesDebitosPendentes(sequencia);
        DetalhesDebitosPendentesElementoJson elementoJson = new DetalhesDebitosPendentesElementoJson(autenticacao, dados);
        EnvelopeDetalhesDebitosPendentes envelope = new EnvelopeDetalhesDebitosPendentes(elementoJson);
        enviarDetalheDebitoPendente(envelope);
    }

    /**
     * The Retrofit call is enqueued and answers asynchronously. Only a body whose "status" is "1"
     * is accepted: its "result" array is parsed with Gson into ItemDocumento objects and the
     * detail screen is started for result with the selected debit and those items. A null body or
     * any other status shows the "not found" toast.
     */
    private void enviarDetalheDebitoPendente(EnvelopeDetalhesDebitosPendentes envelope) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        DetalhesDebitosPendentesService service =
                ModuloRetrofit.getService(DetalhesDebitosPendentesService.class, sharedPreferences.getString("host_base", null));
        Call<JsonObject> call = service.enviarDetalhesDebitosPendentes(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                Log.d("json: ", String.valueOf(jsonObject));
                if ((jsonObject != null ) && ((jsonObject.get("status").getAsString().equals("1")))) {
                    JsonArray result = jsonObject.get("result").getAsJsonArray();
                    Type listType = new TypeToken<List<ItemDocumento>>(){}.getType();
                    List<ItemDocumento> itensAfazer = new Gson().fromJson(result, listType);
                    Intent intent = new Intent(getBaseContext(), DetalheDebitosPendentesDoisActivity.class);
                    intent.putExtra("DebitoPendenteExtra", mDebitoPendenteSelecionado);
                    intent.putExtra("ItemDocumentoExtra", (Serializable) itensAfazer);
                    startActivityForResult(intent, REQUEST_DETALHE_DEBITO);
                } else {
                    Toast.makeText(getBaseContext(), R.string.atendimentoNaoLocalizado, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failures only show and log the exception message.
                Toast.makeText(DebitosPendentesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Rebuilds the screen from a list of debits; a null list is treated as empty.
     */
    public void onResponseDebitos(List<DebitosPendentes> debitosPendentes) {
        //limpar a lista que contera os debitos pendentes
        mDebitosPendentesList.clear();
        //verificar se a lista de debitos pendentes esta vazia
        if (debitosPendentes == null || debitosPendentes.isEmpty()) {
            // não encontrou nenhum debito pendente
            //imagem mostrando que n tem debitos pendentes
            if(Build.VERSION.SDK_INT == 22){
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            carregaLista();
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtNaoDeuDebitos.setVisibility(View.VISIBLE);
            txtHeader.setVisibility(View.GONE);
            txtNaoDeuDebitos.setText(R.string.nenhumDocumento);
            // -1 is both kept in memory and cached, so the next onCreate also starts with the
            // total hidden.
            valorTotal= -1;
            SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            sharedPreferences.edit().putString("valorTotal", String.valueOf(-1)).apply();
        } else {
            //Lista n está vazia, adcionando a mDebitoPendenteList os debitos obtidos em DebitoPendente
            mDebitosPendentesList.addAll( debitosPendentes );
            imgDocumentoNao.setVisibility(View.GONE);
            txtNaoDeuDebitos.setVisibility(View.GONE);
            txtHeader.setVisibility(View.VISIBLE);
            // Only overdue debits add to the total. Each due date has '-' replaced with '/' before
            // parsing, so "2024-05-10" becomes "2024/05/10"; the all-zero date is skipped, and an
            // unparsable one is only printed, so neither date counts. Because the parsed date is
            // at midnight, a debit due today counts once the day has started. For example, overdue
            // debits of 100.0 and 50.5 plus one due next month worth 30.0 give a total of 150.5.
            valorTotal = 0.0;
            for (DebitosPendentes dP: debitosPendentes) {
                SimpleDateFormat dateFormat = new SimpleDateFormat( "yy/MM/dd", Locale.getDefault());
                Date data = null;
                if (!dP.getVencimento().replace("-","/").equals("0000/00/00")) {
                    try {
                        data = dateFormat.parse(dP.getVencimento().replace("-","/"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Date d = new Date();
                if (data != null) {
                    if(d.after(data)){
                        valorTotal += dP.getValorAtualizado();
                        initDados(valorTotal);
                        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                        // The cached total is rewritten for each overdue debit, and once more after
                        // the loop, so it holds the final sum even when no debit is overdue.
                        sharedPreferences.edit().putString("valorTotal", String.valueOf(valorTotal)).apply();
                    }
                }
            }
            SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            sharedPreferences.edit().putString("valorTotal", String.valueOf(valorTotal)).apply();
            carregaLista();
        }
        // Draws the final total in both branches, hiding the total views when it is -1.
        initDados(valorTotal);
    }

    //metodo q vai ser executado pelo adapter
    public void baixarBoleto(String nomeArquivoBoleto, String urlBoleto) {
        this.mNomeArquivoBoleto = nomeArquivoBoleto;
        this.mUrlBoleto = urlBoleto;
        //verificar se a aplicação tem permissao para gravar na sdcard
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //solicitar permissao ao usuário
            //Vai chamar a Activity onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
            return;
        }
        //obter o local do arquivo
        String fullUrl = urlBoleto + "\\" + nomeArquivoBoleto;
        //obter o obj com o serviço de download
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uriGeracao = Uri.parse(fullUrl.replace(" ", "%20"));
        //criar requisicao de download
        DownloadManager.Request request = new DownloadManager.Request(uriGeracao);
        //Opcional configurar o requisito de rede
        request.setAllowedNetworkTypes((DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI))
                .setAllowedOverRoaming(false)
                //Titulo do download
                .setTitle(nomeArquivoBoleto)
                //Descricao do download
                .setDescription(fullUrl.replace(" ", "%20"))
                //salvar o arquivo em public directory
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeArquivoBoleto);

        //Opcionalmente, filtrar as notificações do sistema
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //enfileirar o server para efetuar download
        downloadManager.enqueue(request);
        //informar ao usuário
        Toast.makeText(this, getString(R.string.boletoGeradoSucesso), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //em caso de ser chamada por causa de permissao
        if (requestCode == REQUEST_DOWNLOAD ) {
            // An empty result array, as when the request is interrupted, counts as a refusal and
            // shows the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                baixarBoleto(mNomeArquivoBoleto, mUrlBoleto);
            } else {
                Toast.makeText(this, getString(R.string.permissaoStorage), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The selection is stored before anything else because the worker thread and the response
     * callback both read it. The dialog cannot be cancelled by the user. The key is built and the
     * request sent on a separate thread, and the finally block dismisses the dialog even if
     * sending throws. Since the call is only enqueued, the dialog closes before the answer
     * arrives.
     */
    public void onDebitoSelected(DebitosPendentes debitosPendentes) {
        mDebitoPendenteSelecionado = debitosPendentes;
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        } else {
            dialog = ProgressDialog.show( this,
                    getString(R.string.aguarde), getString(R.string.carregando_detalhe_debitos), false, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            new Thread( new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    ChaveIntegracao chaveIntegracao= new ChaveIntegracao();
                    String chave = chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null));
                    Log.i("sequencia", "chave gerada");
                    long sequencia = mDebitoPendenteSelecionado.getSequencia();
                    try {
                        buscarDetalheDebitosPendentes(chave, sequencia);
                    } finally {
                        dialog.dismiss();
                    }
                }
            }).start();
        }
    }



}
