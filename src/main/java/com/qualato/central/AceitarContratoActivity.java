/*
 * Pages through the contract documents that await acceptance and sends the acceptance only after
 * the user reaches the last page and confirms it. onCreate loads the documents, and a page
 * listener keeps the dot row and the button label in step with the current page. Each click on the
 * button either moves one page forward or opens the confirmation dialog, whose positive button
 * calls enviarAceite. When the server returns status 1, the stored documents of this contract are
 * deleted and RESULT_OK goes back to the caller. Any other answer shows the error text and leaves
 * the screen open, so the user can send again.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.qualato.central.Adapter.AceiteEletronicoAdapter;
import com.qualato.central.Adapter.SlideBallsAdapter;
import com.qualato.central.Model.AceiteEletronicoAceitarContrato.EnvAceiteEletronico;
import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.contratoAceite.ContratoAceiteDao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Electronic acceptance of a contract. The documents awaiting acceptance for the contract (saved
 * at login in ContratosAceite, or else the contract's own htmlAceite) are paged one by one; the
 * button moves to the next page and, on the last, sends AceiteEletronicoAceitarContrato.
 */
public class AceitarContratoActivity extends BaseActivity {

    /**
     * The contract comes from the caller under DetalheContratoActivity.EXTRA, and its number is
     * the key for both the local documents and the request.
     */
    private Contrato mContrato;
    /**
     * After onCreate this list is never empty, so size() - 1 is always a valid index for the last
     * page.
     */
    private List<ContratoAceite> mDocumentos;
    private ViewPager vpAceite;
    private RecyclerView rvSlideBalls;
    private Button btnAceitar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aceitar_contrato);

        mContrato = (Contrato) getIntent().getSerializableExtra(DetalheContratoActivity.EXTRA);
        Map<String, String> filtro = Collections.singletonMap("num", mContrato.getContratoNumero());
        mDocumentos = new ContratoAceiteDao(this).getAll(filtro);
        // When nothing is stored for this contract number, one page is built from the contract's
        // own htmlAceite, so the pager always has at least one page.
        if (mDocumentos.isEmpty()) {
            mDocumentos = Collections.singletonList(new ContratoAceite(0, mContrato.getContratoNumero(), "", mContrato.getHtmlAceite()));
        }

        vpAceite = findViewById(R.id.vpAceite);
        rvSlideBalls = findViewById(R.id.rvSlideBalls);
        btnAceitar = findViewById(R.id.btnAceitar);
        rvSlideBalls.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        vpAceite.setAdapter(new AceiteEletronicoAdapter(getSupportFragmentManager(), mDocumentos));
        // The listener runs on swipes as well as on button clicks, so the dots and the label
        // follow both.
        vpAceite.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                atualizarPagina(position);
            }
        });
        // The listener does not run for the page shown first, so page 0 is set up by hand here.
        atualizarPagina(0);

        btnAceitar.setOnClickListener(v -> {
            // Example: with 3 documents, a click on page 0 or page 1 moves forward, and a click on
            // page 2 asks for confirmation. With only 1 document, the first click asks at once.
            int atual = vpAceite.getCurrentItem();
            if (atual < mDocumentos.size() - 1) {
                vpAceite.setCurrentItem(atual + 1);
            } else {
                confirmarAceite();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void atualizarPagina(int position) {
        // A new adapter is built for every page change, because it takes the current position in
        // order to mark that dot.
        rvSlideBalls.setAdapter(new SlideBallsAdapter(this, mDocumentos, position));
        btnAceitar.setText(position < mDocumentos.size() - 1 ? R.string.proximo : R.string.aceitar_contrato);
    }

    private void confirmarAceite() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.atencao)
                .setMessage(R.string.confirmar_aceite_contrato)
                .setNegativeButton(R.string.cancelar, (d, w) -> d.dismiss())
                .setPositiveButton(R.string.confirmar, (d, w) -> enviarAceite())
                .show();
    }

    private void enviarAceite() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        // The contract number must be numeric for parseInt. The key is built from the stored cnpj.
        EnvAceiteEletronico env = new EnvAceiteEletronico().build(prefs.getInt("codigo_cliente", 0),
                Integer.parseInt(mContrato.getContratoNumero()), chave, prefs.getString("usuario", null));

        // The dialog cannot be cancelled, so the user cannot send twice while the request runs.
        // Both callbacks dismiss it.
        final ProgressDialog progress = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_dados), false, false);
        ModuloRetrofit.getService(APIService.class, prefs.getString("host_base", null)).call(env).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress.dismiss();
                JsonObject json = response.body();
                if (json != null && json.get("status").getAsInt() == 1) {
                    // This removes the accepted documents from the store that onCreate reads, so
                    // they are not paged again for this contract.
                    new ContratoAceiteDao(AceitarContratoActivity.this).delete(Collections.singletonMap("num", mContrato.getContratoNumero()));
                    Toast.makeText(AceitarContratoActivity.this, R.string.contrato_aceito, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's erro_desc is shown when present; otherwise a generic server
                    // error is shown.
                    String erro = json != null && json.has("erro_desc") ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor);
                    Toast.makeText(AceitarContratoActivity.this, erro, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(AceitarContratoActivity.this, R.string.erro_servidor, Toast.LENGTH_LONG).show();
            }
        });
    }
}
