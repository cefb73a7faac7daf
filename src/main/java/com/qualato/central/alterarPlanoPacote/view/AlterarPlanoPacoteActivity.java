/*
 * Lets the user pick a new plan or package for the contract passed in the launching Intent, then
 * confirm the change. onCreate binds the views first, then the ViewModel, and only then the list,
 * the description and the button, because those later steps read mContrato and viewModel. The
 * adapter and this screen share the ViewModel: the adapter stores the chosen item there and the
 * confirm button reads it back. The ViewModel's result LiveData, success or error, then drives a
 * dialog that either closes the screen or restores the list.
 */
package com.qualato.central.alterarPlanoPacote.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.BaseActivity;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.R;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.alterarPlanoPacote.viewmodel.AlterarPlanoPacoteViewModel;
import com.qualato.central.viewModel.GenericViewModelFactory;

public class AlterarPlanoPacoteActivity extends BaseActivity {

    public static final String EXTRA = "Contrato";
    public static final String EXTRA_TIPO = "TIPO";
    private Contrato mContrato;
    private AlterarPlanoPacoteViewModel viewModel;

    private WebView webView;
    private TextView tvPlanoPacote;
    private TextView tvTroca;
    private RecyclerView rvPlanoPacote;
    private Button btnConfirmar;
    private ProgressBar progressBar;

    private View viewPlanos;
    private View viewAguarde;

    private String tipo = "";

    private AlterarPlanoPacoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_plano_pacote);
        initTema();
        setupActionBar();
        initViews();
        isMinhaInternet();
        setupViewModel();
        setupRecyclerView();
        prencherViews();
        setupClick();

    }

    private void setupClick() {
        btnConfirmar.setOnClickListener(view -> {
            // The selection lives in the ViewModel and is set only by tapping a card in the
            // adapter, so it stays null until the user taps one.
            if (viewModel.getPlanoPacoteSelecionado() == null) {
                Toast.makeText(this, "Selecione um plano ou pacote.", Toast.LENGTH_LONG).show();
            } else {
                mostrarDialogConfirmar();
            }
        });
    }

    private void mostrarDialogConfirmar() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_de_confirmacao, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView titulo = view.findViewById(R.id.tvTitulo);
        titulo.setText(R.string.confirmar_troca_de_plano);

        Button botaoNao = (Button) view.findViewById(R.id.btnNao);
        Button botaoSim = (Button) view.findViewById(R.id.btnSim);

        botaoNao.setOnClickListener(v -> dialog.dismiss());
        botaoSim.setOnClickListener(v -> {
            dialog.dismiss();
            // Hiding the list and the button and showing the wait view keeps the user from
            // starting a second change while this one runs; mostrarViews undoes it on failure.
            esconderViews();
            // The outcome comes back through the getSucesso and getError observers registered in
            // setupViewModel, not through a return value here.
            viewModel.transferenciaPlanoPacote();
        });

        dialog.show();

    }

    //mostrar aviso de sucesso ou de erros personalizado
    private void mostrarAviso(String mensagem, boolean isSucesso) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aviso, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        ImageView imgAviso = view.findViewById(R.id.imgAviso);
        // The flag picks both the icon and what the OK button does.
        if (isSucesso) {
            imgAviso.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_check_cadastro));
        } else {
            imgAviso.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_error_black_48dp));
        }

        TextView textMensagem = view.findViewById(R.id.tvMensagem);
        textMensagem.setText(mensagem);

        Button botao = (Button) view.findViewById(R.id.btnOk);
        botao.setOnClickListener(v->dialog.dismiss());
        // Setting the listener again replaces the previous one, so this handler is what the OK
        // button runs.
        botao.setOnClickListener(v -> {

            if (isSucesso) {
                // On success the whole screen closes; on failure the dialog goes away and the list
                // and the button come back so the user can retry.
                finish();
            } else {
                mostrarViews();
                dialog.dismiss();
            }

        });

        dialog.show();
    }

    private void prencherViews() {

        String html = "";
        // The package description takes precedence over the plan description. For example, with
        // pacoteDesc "<p>A</p>" and a plan description present, "<p>A</p>" is shown; if both are
        // null or empty, an empty page is loaded.
        if (mContrato.getPacoteDesc() != null && !mContrato.getPacoteDesc().isEmpty()) {
            html = mContrato.getPacoteDesc();
        } else if (mContrato.getPlanosDescricao() != null && !mContrato.getPlanosDescricao().isEmpty()) {
            html = mContrato.getPlanosDescricao();
        }

        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPlanoPacote.setLayoutManager(mLayoutManager);
        adapter = new AlterarPlanoPacoteAdapter(viewModel);
        rvPlanoPacote.setAdapter(adapter);
        // The observer runs on each emission; a null list leaves the adapter's current items
        // unchanged.
        viewModel.getPacotePlano().observe(this, planoPacotes -> {
            if (planoPacotes != null) {
                Log.d("items::", planoPacotes.toString());
                adapter.updateList(planoPacotes);
            }

            // Whether or not items arrived, the spinner is hidden and the list area is shown, so a
            // null result ends the loading state too.
            progressBar.setVisibility(View.GONE);
            viewPlanos.setVisibility(View.VISIBLE);
        });
    }

    private void esconderViews() {
        viewPlanos.setVisibility(View.GONE);
        btnConfirmar.setVisibility(View.GONE);
        viewAguarde.setVisibility(View.VISIBLE);
    }

    private void mostrarViews() {
        viewPlanos.setVisibility(View.VISIBLE);
        btnConfirmar.setVisibility(View.VISIBLE);
        viewAguarde.setVisibility(View.GONE);
    }

    private void setupViewModel() {
        // Both extras are read as Serializable; the tipo extra is cast to String and forwarded to
        // the ViewModel unchanged.
        mContrato = (Contrato) getIntent().getSerializableExtra(EXTRA);
        tipo = (String) getIntent().getSerializableExtra(EXTRA_TIPO);

        GenericViewModelFactory<AlterarPlanoPacoteViewModel> factory = new GenericViewModelFactory<>(AlterarPlanoPacoteViewModel.class);
        // ViewModelProvider returns the same instance across configuration changes, so a selection
        // made before rotation is kept.
        viewModel = new ViewModelProvider(this, factory).get(AlterarPlanoPacoteViewModel.class);
        viewModel.init(this);
        viewModel.setContrato(mContrato);
        viewModel.setTipo(tipo);

        // Its result arrives through getPacotePlano, which setupRecyclerView observes.
        viewModel.buscarPacotePlano();

        viewModel.getSucesso().observe(this, sucesso -> {
            // Only a non-null value opens a dialog.
            if (sucesso != null) {
                mostrarAviso(getString(R.string.troca_realizada), true);
            }
        });

        viewModel.getError().observe(this, error -> {
            if (error != null) {
                mostrarAviso("Não foi possível realizar a troca\nEntre em contato com a nossa Central de Atendimento!", false);
            }
        });

    }

    private void initViews() {
        webView = findViewById(R.id.webView);
        tvPlanoPacote = findViewById(R.id.tvPlanoPacote);
        tvTroca = findViewById(R.id.tvTroca);
        rvPlanoPacote = findViewById(R.id.rvPlanoPacote);
        btnConfirmar = findViewById(R.id.btnConfirmar);
        progressBar = findViewById(R.id.progressBar);
        viewPlanos = findViewById(R.id.viewPlanos);
        viewAguarde = findViewById(R.id.viewAguarde);
    }

    private void initTema() {
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        // The tema field passed here is declared outside this file.
        temaAplicativo.escolhaTemaDois(this, tema);
    }

    private void setupActionBar() {
        //Coloca a seta de voltar na ToolBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setupActionBar arrives with the android.R.id.home id and just
        // closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void isMinhaInternet() {
    }
}
