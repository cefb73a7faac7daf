/*
 * Shows the details of one contract received as a serializable intent extra and lets the user act
 * on it. init must run before updateView: it binds the views, reads the contract and hides each
 * action card whose flag is "N", and updateView then turns the contract's status and signature
 * codes into badges. The accept and suspend screens are started for a result, and a success there
 * updates the badges and the contract's flags in place; up navigation hands that contract back to
 * the caller. The PDF card sends a request whose JSON reply carries a download link, which
 * baixarContrato hands to DownloadManager, first asking for storage permission below Android 13.
 */
package com.qualato.central;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.gerarcontratopdf.DadosContrato;
import com.qualato.central.Model.gerarcontratopdf.EnvelopeGerarContratoPDF;
import com.qualato.central.Model.gerarcontratopdf.GerarContratoPDF;
import com.qualato.central.Retrofit.GerarBoletoPdfCallback;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.alterarPlanoPacote.view.AlterarPlanoPacoteActivity;

import java.util.ArrayList;

public class DetalheContratoActivity extends BaseActivity implements JsonBoletoResponseInterface {
    /**
     * Key for the contract extra, used for the incoming contract, for the contract passed to each
     * screen started here, and for the result sent back on up navigation.
     */
    public static final String EXTRA = "Contrato";

    private TextView tvNumero,
            tvContratacao,
            tvInicioCobranca,
            tvPlano,
            tvFranquiaContratada,
            tvFranquiaUtilizada,
            tvAssinatura,
            tvSituacao,
            tvLabelFraqContratada,
            tvLabelFraqUtilizada;

    private CardView cardContratoPdf,
            cardSuspenderContrato,
            cardAceitarContrato,
            cardTrocar;

    private ConstraintLayout viewDetalhes;

    private Contrato mContrato;

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only acts on this
     * code.
     */
    private static final int REQUEST_DOWNLOAD = 100;
    /**
     * Name and URL of the pending download, kept so a download stopped by the permission prompt
     * can be retried once permission is granted.
     */
    private String mNomeArquivo, mUrl;
    /**
     * Request codes that let onActivityResult tell the accept screen's result from the suspend
     * screen's.
     */
    private static final int ACEITE = 1;
    private static final int SUSPENDER = 2;
    private SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
    /**
     * Read once when the activity object is built, not on every resume; an empty value or "N"
     * hides the plan-change card in init.
     */
    String transfPacotes = shCentral.getValueUI("TransfPacotes", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView so the inflated layout uses it.
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, getResources().getString(R.string.temaISuper));

        setContentView(R.layout.activity_detalhe_contrato);
        init();
        setupClickListers();
        isMinhaInternet();
        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to null when the key is missing, so only a stored value of exactly "sim" closes
        // this screen when it comes back to the front.
        String RecarregarTela = shCentral.getValueUI("recarregar_tela_contrato", null);

        if (RecarregarTela != null && RecarregarTela.equals("sim")){

            finish();
        }
    }

    private void setupClickListers() {
        cardContratoPdf.setOnClickListener(v -> gerarContratoPDF());

        // Suspending and accepting are started for a result so that onActivityResult can update
        // this screen without reloading the contract.
        cardSuspenderContrato.setOnClickListener(v -> {
            Intent intent = new Intent(DetalheContratoActivity.this, SuspenderContratoActivity.class);
            intent.putExtra(EXTRA, mContrato);
            startActivityForResult(intent, SUSPENDER);

        });

        cardAceitarContrato.setOnClickListener(v -> {
            Intent intent = new Intent(DetalheContratoActivity.this, AceitarContratoActivity.class);
            intent.putExtra(EXTRA, mContrato);
            startActivityForResult(intent, ACEITE);

        });

        // Started without a result, so a plan change made there does not update this screen;
        // "TIPO" is set to "C" for the target screen.
        cardTrocar.setOnClickListener(v -> {
            Intent intent = new Intent(DetalheContratoActivity.this, AlterarPlanoPacoteActivity.class);
            intent.putExtra(EXTRA, mContrato);
            intent.putExtra("TIPO", "C");
            startActivity(intent);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mirrors the accepted state locally: the accept card is hidden, the PDF card shown, and
        // the flags are updated so the contract returned on up navigation carries the new state.
        if (requestCode == ACEITE && resultCode == RESULT_OK) {
            cardAceitarContrato.setVisibility(View.GONE);
            cardContratoPdf.setVisibility(View.VISIBLE);
            tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
            tvAssinatura.setText(getString(R.string.assinado));

            mContrato.setContratoAssinado("S");
            mContrato.setBtnAceite("N");
            mContrato.setBtnImprime("S");
        } else if (requestCode == SUSPENDER && resultCode == RESULT_OK) {
            cardSuspenderContrato.setVisibility(View.GONE);
            tvSituacao.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
            tvSituacao.setText(getString(R.string.contrato_suspenso));
            mContrato.setContratoSituacao("S");
            mContrato.setBtnSuspend("N");
            mContrato.setBtnAceite("N");
            mContrato.setBtnImprime("S");
        }

    }

    private void updateView() {

        // Nothing is drawn if no contract was read, so the views keep their layout defaults.
        if (mContrato != null) {

            tvNumero.setText(mContrato.getContratoNumero());
            tvPlano.setText(mContrato.getPlanosDescricao());
            tvContratacao.setText(Formatter.convertToAppDate(mContrato.getContratosInicio()));
            tvInicioCobranca.setText(Formatter.convertToAppDate(mContrato.getContratosInicio()));

            // Status codes E, I, A, C, S and T each get their own badge and text; any other code
            // falls through to the blocked badge.
            if (mContrato.getContratoSituacao().equals("E")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
                tvSituacao.setText(getString(R.string.aguardando_instalacao));

            } else if (mContrato.getContratoSituacao().equals("I")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_in_installation));
                tvSituacao.setText(getString(R.string.contrato_em_instalacao));

            } else if (mContrato.getContratoSituacao().equals("A")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                tvSituacao.setText(getString(R.string.contrato_ativo));

            } else if (mContrato.getContratoSituacao().equals("C")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                tvSituacao.setText(getString(R.string.contrato_cancelado));

            } else if (mContrato.getContratoSituacao().equals("S")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
                tvSituacao.setText(getString(R.string.contrato_suspenso));

            } else if (mContrato.getContratoSituacao().equals("T")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_transferred));
                tvSituacao.setText(getString(R.string.contrato_transferido));

            } else {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                tvSituacao.setText(getString(R.string.contrato_bloqueado));
            }

            // "S" shows signed and "N" not signed; any other value is shown as pending.
            if (mContrato.getContratoAssinado().equals("S")) {
                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                tvAssinatura.setText(getString(R.string.assinado));


            } else if (mContrato.getContratoAssinado().equals("N")) {
                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                tvAssinatura.setText(getString(R.string.naoassinado));

            } else {

                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                tvAssinatura.setText(getString(R.string.pendente));

            }


            // An empty allowance, or one of zero or less, hides both the value and its label; for
            // example "0" hides the row while "50" is shown as "50". The balance below follows the
            // same rule.
            if (mContrato.getPlanosFranquia().equals("") || (Integer.parseInt(mContrato.getPlanosFranquia()) <= 0)) {
                tvFranquiaContratada.setVisibility(View.GONE);
                tvLabelFraqContratada.setVisibility(View.GONE);

            } else {
                tvFranquiaContratada.setText(mContrato.getPlanosFranquia());
            }

            if (mContrato.getPlanosFranquiaSaldo().equals("") || (Integer.parseInt(mContrato.getPlanosFranquiaSaldo()) <= 0)) {
                tvFranquiaUtilizada.setVisibility(View.GONE);
                tvLabelFraqUtilizada.setVisibility(View.GONE);

            } else {
                tvFranquiaUtilizada.setText(mContrato.getPlanosFranquiaSaldo());
            }
        }
    }

    private void novaAlturaViewDetalhe() {
        int altura = (int) (250 * getResources().getDisplayMetrics().density + 0.5f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewDetalhes.getLayoutParams();
        layoutParams.height = altura;
        viewDetalhes.setLayoutParams(layoutParams);
    }

    private void init() {
        tvNumero = findViewById(R.id.tvNumero);
        tvPlano = findViewById(R.id.tvPlano);
        tvContratacao = findViewById(R.id.tvContratacao);
        tvInicioCobranca = findViewById(R.id.tvInicioCobranca);
        tvSituacao = findViewById(R.id.tvSituacao);
        tvAssinatura = findViewById(R.id.tvAssinatura);
        tvFranquiaContratada = findViewById(R.id.tvFranquiaContratada);
        tvFranquiaUtilizada = findViewById(R.id.tvFranquiaUtilizada);
        cardContratoPdf = findViewById(R.id.cardContratoPdf);
        cardSuspenderContrato = findViewById(R.id.cardSuspenderContrato);
        cardAceitarContrato = findViewById(R.id.cardAceitarContrato);
        cardTrocar = findViewById(R.id.cardTrocar);
        viewDetalhes = findViewById(R.id.viewDetalhes);
        tvLabelFraqContratada = findViewById(R.id.tvLabelFraqContratada);
        tvLabelFraqUtilizada = findViewById(R.id.tvLabelFraqUtilizada);

        // These calls expect an action bar to be present.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The contract is read here rather than in updateView, so the card checks below and
        // updateView both rely on init running first.
        mContrato = (Contrato) getIntent().getSerializableExtra(EXTRA);

        // Each card is hidden only when its flag is exactly "N"; any other value leaves it as the
        // layout sets it.
        if (mContrato.getBtnAceite().equals("N")) {
            cardAceitarContrato.setVisibility(View.GONE);
        }

        if (mContrato.getBtnImprime().equals("N")) {
            cardContratoPdf.setVisibility(View.GONE);
        }

        if (mContrato.getBtnSuspend().equals("N")) {
            cardSuspenderContrato.setVisibility(View.GONE);
        }

        // The plan-change card stays visible only if the preference is neither empty nor "N" and
        // the contract's transfer permission is neither null, empty nor "N".
        if (transfPacotes.equals("") || transfPacotes.equals("N") || mContrato.getPacotePermTranfer() == null || mContrato.getPacotePermTranfer().equals("N") ||
                mContrato.getPacotePermTranfer().equals("")) {
            cardTrocar.setVisibility(View.GONE);
        }
    }


    private void isMinhaInternet() {
    }

    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject jsonObject, boolean b) {
        // On success the link is read from result.contract_link_download and the file is named
        // after the plan description plus ".pdf". On failure the server's erro_desc is shown, and
        // a null reply is ignored.
        if (b && jsonObject != null) {
            String urlDownload = jsonObject.get("result").getAsJsonObject().get("contract_link_download").getAsString();
            baixarContrato(mContrato.getPlanosDescricao().concat(".pdf"), urlDownload);
        } else if (jsonObject != null) {
            Toast.makeText(this, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void gerarContratoPDF() {
        // Authentication is built from the stored cnpj, turned into an integration key, and the
        // stored user name.
        SharedPreferences shared = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cnpj = shared.getString("cnpj", null);

        String chave_int = new ChaveIntegracao().criarChaveIntegracao(cnpj);
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chave_int, sharedPreferences.getString("usuario", null));
        // The customer code defaults to 0 when it is not stored, and the contract number must be
        // numeric because it is parsed as an int.
        DadosContrato dadosContrato = new
                DadosContrato(sharedPreferences.getInt("codigo_cliente", 0),
                Integer.parseInt(mContrato.getContratoNumero()),
                new ArrayList<>());
        GerarContratoPDF gerarContratoPDF = new GerarContratoPDF(autenticacao, dadosContrato);
        EnvelopeGerarContratoPDF envelopeGerarContratoPDF = new EnvelopeGerarContratoPDF(gerarContratoPDF);
        // The activity is passed both as context and as the listener, so the reply arrives in
        // onReturnFromPostGeracaoBoleto.
        GerarBoletoPdfCallback gerarBoletoPdfCallback = new GerarBoletoPdfCallback(this,
                sharedPreferences.getString("host_base", null),
                this);
        gerarBoletoPdfCallback.gerarContratoPdf(envelopeGerarContratoPDF, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permission is granted the download is retried with the name and URL saved by
        // baixarContrato; a refusal only shows a message.
        if (requestCode == REQUEST_DOWNLOAD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                baixarContrato(mNomeArquivo, mUrl);
            } else {
                Toast.makeText(this, getString(R.string.permissaoStorage), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void baixarContrato(String nomeArquivo, String url) {

        // Saved before the permission check so the retry after the prompt has the same arguments.
        this.mNomeArquivo = nomeArquivo;
        this.mUrl = url;

        // Storage permission is only requested below API 33 (TIRAMISU); from API 33 on the
        // download goes ahead without it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Spaces are escaped before parsing, so "a b.pdf" becomes "a%20b.pdf".
        Uri uri = Uri.parse(url.replace(" ", "%20"));
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Allows Wi-Fi or mobile data but not roaming; the file goes to the public Downloads
        // folder under the given name, with a notification that stays after it completes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(nomeArquivo);
        request.setDescription(url.replace(" ", "%20"));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeArquivo);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

        Toast.makeText(this, getString(R.string.downloadContrato), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation returns the contract, with any changes made by onActivityResult, as an OK
        // result before closing.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra(DetalheContratoActivity.EXTRA, mContrato);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
