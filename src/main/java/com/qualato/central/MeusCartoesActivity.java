/*
 * Lists the customer's saved cards and, when opened with CartaoFormaPagamentoActivity.EXTRA set to
 * true, lets a chosen card be handed back to the caller as the activity result. Each resume and
 * each swipe-to-refresh builds a card-list request from values in the "USER_INFORMATION"
 * preferences and passes it, together with this activity, to EnviarCartoesListar. onReturnFromPost
 * takes a card list and a success flag and switches between the card list and the empty-state
 * layout. The add-card button and its prompt are hidden unless the user's permission string
 * contains the code 16.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualato.central.Adapter.CartoesListarAdapter;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.CartoesListar;
import com.qualato.central.Model.CartoesListar.DadosCartoesListar;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Retrofit.EnviarCartoesListar;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeusCartoesActivity extends BaseActivity {

    /**
     * Shared user instance, read in onCreate only for the permission check.
     */
    private MyUser user = MyUser.getInstance();

    /**
     * Owned by this activity and filled in place, so the adapter built over it in onReturnFromPost
     * holds the current cards.
     */
    private List<CartaoCliente> mCartaoClienteList;
    private RecyclerView rvCartoes;
    private FloatingActionButton btnAdicionarCard;
    private TextView tvCadastreCartao;
    private ImageView imgSemCard;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Stays false when there is no intent or the extra is absent; it is passed to each new
     * adapter.
     */
    private boolean mIsAlteracaoFormaPagamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_cartoes);
        setupActionBar();
        // Created before any request so onReturnFromPost can always clear it.
        mCartaoClienteList = new ArrayList<>();

        Intent intent = getIntent();
        if(intent != null){
            mIsAlteracaoFormaPagamento = intent.getBooleanExtra(CartaoFormaPagamentoActivity.EXTRA, false);
        }

        rvCartoes = findViewById(R.id.rvCartoes);
        rvCartoes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        btnAdicionarCard = findViewById(R.id.btnAdicionarCard);
        tvCadastreCartao = findViewById(R.id.tvCadastreCartao);
        // Splitting on runs of non-digits turns "3,16;20" into "3", "16" and "20", so 16 matches
        // as a whole code while "160" does not. A leading separator adds an empty first element,
        // which does not affect the contains check.
        if (!Arrays.asList(user.getPermissions().split("\\D+")).contains("16")){
            tvCadastreCartao.setVisibility(View.GONE);
            btnAdicionarCard.setVisibility(View.GONE);
        }
        imgSemCard = findViewById(R.id.imgSemCard);
        mSwipeRefresh = findViewById(R.id.swiperefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        btnAdicionarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AdicionarCartaoActivity.class);
                // With CLEAR_TOP, an AdicionarCartaoActivity already in the task is brought
                // forward with the activities above it finished, rather than a second copy being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh layout is handed to the request so its spinner can be stopped when
                // the call ends.
                requestCartoes(true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so it covers the first load and reloads the list after
        // returning from the add-card screen.
        requestCartoes(false);
    }

    /**
     * Packs the chosen card under the same EXTRA key that switched on payment-change mode, returns
     * it with RESULT_OK and closes this screen.
     */
    public void setCartaoFormaPagamento(CartaoCliente cartaoCliente){
        Intent intent =  new Intent();
        intent.putExtra(CartaoFormaPagamentoActivity.EXTRA, cartaoCliente);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The integration key is derived from the stored "cnpj", the client code falls back to 0 when
     * missing, and the host comes from "host_base"; all are read fresh on every call.
     */
    private void requestCartoes(boolean isSwipeRefresh){

        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", 0);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao = new Autenticacao();
        String valorString = sharedPreferences.getString("cnpj", null);
        autenticacao.setChaveIntegracao(chaveIntegracao.criarChaveIntegracao(valorString));
        autenticacao.setUsuario(sharedPreferences.getString("usuario", null));

        DadosCartoesListar dadosCartoesListar = new DadosCartoesListar();
        dadosCartoesListar.setCodigoCliente(sharedPreferences.getInt("codigo_cliente", 0));

        CartoesListar cartoesListar = new CartoesListar(autenticacao, dadosCartoesListar);
        EnvelopeCartoesListar envelopeCartoesListar = new EnvelopeCartoesListar();
        envelopeCartoesListar.setCartoesListar(cartoesListar);
        EnviarCartoesListar enviarCartoesListar = new EnviarCartoesListar(sharedPreferences.getString("host_base", null), this);

        if (isSwipeRefresh){
            enviarCartoesListar.enviarCartoesListarCallback(envelopeCartoesListar, mSwipeRefresh);
        } else {
            // A resume shows no refresh spinner, so no layout is passed.
            enviarCartoesListar.enviarCartoesListarCallback(envelopeCartoesListar, null);
        }
    }

    /**
     * Reads three hex colors saved without '#' from "URLPREFS". A missing key yields "#null",
     * which Color.parseColor rejects with IllegalArgumentException.
     */
    private void setupMinhaThemeStatus() {
        SharedPreferences sharedPreferences = getSharedPreferences("URLPREFS", 0);
        String colorPrimaryColor = "#" + sharedPreferences.getString("colorPrimary", null);
        String colorTextColor = "#" + sharedPreferences.getString("colorAccent", null);
        String colorPrimaryDarkColor = "#" + sharedPreferences.getString("colorPrimaryDark", null);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(colorPrimaryDarkColor));

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorPrimaryColor)));
        btnAdicionarCard.setRippleColor(Color.parseColor(colorPrimaryDarkColor));
        // All five state sets map to the same dark color, so the button tint does not change when
        // pressed, focused or disabled. The empty last set matches any state.
        final ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(colorPrimaryDarkColor),
                        Color.parseColor(colorPrimaryDarkColor),
                        Color.parseColor(colorPrimaryDarkColor),
                        Color.parseColor(colorPrimaryDarkColor),
                        Color.parseColor(colorPrimaryDarkColor)
                }
        );
        btnAdicionarCard.setBackgroundTintList(colorStates);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar may be absent under a theme without one, hence the null check.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    public void onReturnFromPost(List<CartaoCliente> cartaoClienteList, boolean success) {
        // The list is shown only for a successful, non-empty result; a failure and an empty list
        // both show the empty-state layout.
        if (success && !cartaoClienteList.isEmpty()) {
            findViewById(R.id.layoutSemCartoes).setVisibility(View.GONE);
            findViewById(R.id.rvCartoes).setVisibility(View.VISIBLE);
            // Clearing before adding replaces the cards, so repeated resumes do not stack
            // duplicates. A fresh adapter is then attached each time.
            mCartaoClienteList.clear();
            mCartaoClienteList.addAll(cartaoClienteList);
            rvCartoes.setAdapter(new CartoesListarAdapter(mCartaoClienteList, this, mIsAlteracaoFormaPagamento));
        } else {
            findViewById(R.id.layoutSemCartoes).setVisibility(View.VISIBLE);
            findViewById(R.id.rvCartoes).setVisibility(View.GONE);
        }
    }

}
