/*
 * Shows one saved customer card received through the intent and offers a single action on it,
 * chosen once when the screen is created: confirm it with its CVV, make it the principal card, or
 * delete it. onCreate reads the card and picks mOperacao from its status, principal flag and type.
 * initLayout then fills the views, hides the controls that the chosen action does not need, and
 * wires the button to the matching method. Each action method builds an Autenticacao from the
 * USER_INFORMATION preferences, wraps the request data in an envelope, and passes it to a sender
 * built with host_base and this activity. The public onReturnFrom methods close the screen when
 * they are given true.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesConfirmar.CartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.DadosCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesExcluir.CartoesExcluir;
import com.qualato.central.Model.CartoesExcluir.DadosCartoesExcluir;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesTornarPrincipal.CartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.DadosCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Retrofit.EnviarCartoesConfirmar;
import com.qualato.central.Retrofit.EnviarCartoesExcluir;
import com.qualato.central.Retrofit.EnviarCartoesTornarPrincipal;
import com.qualato.central.Util.CardMaskHiddenUtil;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;

/**
 * The card comes from the caller, and the screen only edits it by sending requests. The local
 * object is never changed.
 */
public class AdicionarCartaoDetalheActivity extends BaseActivity {

    /**
     * Set in initLayout. It is hidden for EXCLUIR, so the delete action is reached through the
     * options menu instead.
     */
    private Button mBtnConfirmar;
    /**
     * The CVV is only read for CONFIRMAR. It is made invisible for the other two actions.
     */
    private EditText edtCVV;
    private CartaoCliente mCartaoCliente;
    /**
     * When checked, confirmation sends the card as principal. For PRINCIPAL, the request is sent
     * only if this is checked.
     */
    private Switch swPadrao;

    /**
     * Each card shown gets exactly one of these actions. The choice drives both the layout and
     * what the button does.
     */
    private enum OPERACAO {
        CONFIRMAR, EXCLUIR, PRINCIPAL
    }

    /**
     * Assigned once in onCreate before initLayout runs. The click listener reads it each time the
     * button is clicked.
     */
    private OPERACAO mOperacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmar_cartao);

        Intent intent = getIntent();
        // The caller must supply this extra. If it is missing, the value is null and the status
        // check on the next line throws.
        mCartaoCliente = (CartaoCliente) intent.getSerializableExtra("CartaoClienteExtra");
        // Status is compared with the text of string resources, so the stored status must match
        // those strings exactly. For example, a confirmed credit card ("C") that is not principal
        // gets PRINCIPAL. A confirmed debit card ("D"), or one that is already principal, falls
        // through to EXCLUIR.
        if (mCartaoCliente.getCartaoSituacao().equals(getString(R.string.nao_confirmado))) {
            mOperacao = OPERACAO.CONFIRMAR;
        } else if (mCartaoCliente.getCartaoSituacao().equals(getString(R.string.confirmado)) &&
                !mCartaoCliente.getCartaoPrincipal() &&
                !mCartaoCliente.getCartaoTipo().equals("D")) {
            mOperacao = OPERACAO.PRINCIPAL;
        } else {
            mOperacao = OPERACAO.EXCLUIR;
        }

        // Must run after mOperacao is set, because the views shown depend on it.
        initLayout();


    }

    /**
     * Tints the status bar, action bar, confirm button and switch using colours stored in
     * URLPREFS. It uses mBtnConfirmar and swPadrao, so it can only run after initLayout has
     * assigned them.
     */
    private void setupMinhaInternet() {
        //------------COR DEFINIDA---------------------------------------------------
        int melhor_contraste =  -7829368;

        // Each stored colour is hex text without the leading "#", which is added below. A missing
        // key gives the text "#null", which Color.parseColor rejects with an exception, so all
        // three keys must be present.
        SharedPreferences myPrefs = this.getSharedPreferences("URLPREFS", MODE_PRIVATE);

        String cor_acs_referencia = myPrefs.getString("colorPrimary", null);
        String cor_acs_referencia_vsc = "#" + cor_acs_referencia;

        String cor_acc_referencia = myPrefs.getString("colorAccent", null);
        String cor_acc_referencia_vsc = "#" + cor_acc_referencia;

        String cor_pk_referencia = myPrefs.getString("colorPrimaryDark", null);
        String cor_pk_referencia_vsc = "#" + cor_pk_referencia;

        //-------------------MUDAR COR DA STATUS BAR-----------------------------------------------
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.parseColor(cor_pk_referencia_vsc));

        //-------------ACTION BAR------------------------------------------
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow this enables is handled in onOptionsItemSelected through android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //------------ACTION BAR- COR----------------------------------------
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(cor_acs_referencia_vsc)));

        // A ColorStateList uses the first state set that matches. Every entry here maps to the
        // same accent colour, so the button keeps one tint whatever its state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{} // default
        };

        int[] colorsbutton = new int[]{
                Color.parseColor(cor_acc_referencia_vsc),
                Color.parseColor(cor_acc_referencia_vsc),
                Color.parseColor(cor_acc_referencia_vsc),
                Color.parseColor(cor_acc_referencia_vsc),
                Color.parseColor(cor_acc_referencia_vsc)
        };

        // The states and colours arrays must stay the same length. Both have five entries here.
        ColorStateList myList = new ColorStateList(states, colorsbutton);

        mBtnConfirmar.setBackgroundTintList(myList);


        //----------------------------SWITCH---------------------------------------------------------------
        int[][] states_switch = new int[][] {
                new int[] { -android.R.attr.state_checked},
                new int[] { android.R.attr.state_checked}
        };

        // The thumb uses melhor_contraste when unchecked and the primary colour when checked.
        int[] colorsswitch = new int[] {
                melhor_contraste,
                Color.parseColor(cor_acs_referencia_vsc)
        };
        // The track gets melhor_contraste in both states, so only the thumb shows whether the
        // switch is on.
        int[] thumbstates =new int[] {melhor_contraste,melhor_contraste};
        // The drawables are wrapped so DrawableCompat can apply the tint list on every supported
        // API level.
        DrawableCompat.setTintList(DrawableCompat.wrap(swPadrao.getThumbDrawable()), new ColorStateList(states_switch, colorsswitch));
        DrawableCompat.setTintList(DrawableCompat.wrap(swPadrao.getTrackDrawable()), new ColorStateList(states_switch, thumbstates));

    }

    private void initLayout() {
        TextView txtTipo = findViewById(R.id.txtCardcontaDetalhe);
        EditText edtNumero = findViewById(R.id.txtCardnumberDetalhe);
        TextView txtNome = findViewById(R.id.txtCardnomeDetalhe);
        TextView txtVencimento = findViewById(R.id.txtCardvencimentoDetalhe);
        edtCVV = findViewById(R.id.edtCVV);
        TextView txtCvvReq = findViewById(R.id.txtCvvReq);
        mBtnConfirmar = findViewById(R.id.btnCardconf);
        swPadrao = findViewById(R.id.swchPadrao);

        ImageView imgLogo = findViewById(R.id.imgCardLogoDetalhe);

        // The mask watcher is added before setText, so it already sees the number when it is
        // filled in below.
        edtNumero.addTextChangedListener(CardMaskHiddenUtil.insert(edtNumero));
        // The number is for display only and cannot be edited.
        edtNumero.setEnabled(false);


        txtNome.setText(mCartaoCliente.getNomePortador());
        txtVencimento.setText(mCartaoCliente.getCartaoVencimento());
        edtNumero.setText(mCartaoCliente.getCartaoNumeroV());
        // Only the codes "A", "C" and "D" set a label. Any other code leaves whatever text the
        // layout holds.
        switch (mCartaoCliente.getCartaoTipo()) {
            case "A":
                txtTipo.setText(getString(R.string.credito_debito));
                break;
            case "C":
                txtTipo.setText(getString(R.string.credito));
                break;
            case "D":
                txtTipo.setText(getString(R.string.debito));
                break;
        }
        // The brand is a one-letter code mapped to a logo. An unknown code leaves the layout's
        // default image. Brand "A" also decides the CVV length in confirmarCartao.
        switch (mCartaoCliente.getCartaoBandeira()) {
            case "A":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_amex));
                break;
            case "D":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_diners));
                break;
            case "E":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_elo));
                break;
            case "H":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_hipercard));
                break;
            case "J":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_jcb));
                break;
            case "M":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_mastercard));
                break;
            case "R":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_discover));
                break;
            case "U":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_aura));
                break;
            case "V":
                imgLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_visa));
                break;
        }

        // INVISIBLE keeps the space a view uses, while GONE removes it from the layout.
        switch (mOperacao) {
            // Confirmation needs the CVV, so the "required" label is shown. A debit card ("D")
            // keeps its switch disabled, so it cannot be sent as principal.
            case CONFIRMAR:
                txtCvvReq.setVisibility(View.VISIBLE);
                if (mCartaoCliente.getCartaoTipo().equals("D")) {
                    swPadrao.setEnabled(false);
                }
                break;
            case PRINCIPAL:
                edtCVV.setVisibility(View.INVISIBLE);
                findViewById(R.id.labelCVV).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivCVV).setVisibility(View.INVISIBLE);
                if (mCartaoCliente.getCartaoTipo().equals("D")) {
                    swPadrao.setVisibility(View.GONE);
                }
                break;
            // Deletion needs no input. Every control is hidden, including the button, so deletion
            // starts from the options menu.
            case EXCLUIR:
                edtCVV.setVisibility(View.INVISIBLE);
                findViewById(R.id.labelCVV).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivCVV).setVisibility(View.INVISIBLE);
                swPadrao.setVisibility(View.INVISIBLE);
                findViewById(R.id.textView6).setVisibility(View.INVISIBLE);
                findViewById(R.id.imageView4).setVisibility(View.INVISIBLE);
                mBtnConfirmar.setVisibility(View.INVISIBLE);
                break;
        }

        // The listener switches on mOperacao at click time and calls one of the three request
        // methods.
        mBtnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mOperacao) {
                    case CONFIRMAR:
                        confirmarCartao();
                        break;
                    case PRINCIPAL:
                        alterarCartaoPrincipal();
                        break;
                    case EXCLUIR:
                        excluirCartao();
                        break;
                }
            }
        });
    }

    /**
     * Sends the card confirmation. It checks connectivity and validates the CVV before building
     * the request, and shows a toast and stops if either check fails.
     */
    private void confirmarCartao() {
        ConnectionDetector cd = new ConnectionDetector(AdicionarCartaoDetalheActivity.this);
        // If there is no connection, it returns before any preference is touched or any request is
        // built.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(AdicionarCartaoDetalheActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }

        //Validar CVV
        if ((edtCVV.length() != 3 && !mCartaoCliente.getCartaoBandeira().equals("A") ||
                (edtCVV.length() != 4 && mCartaoCliente.getCartaoBandeira().equals("A")))) {
            // && binds tighter than ||, so brand "A" needs exactly 4 digits and every other brand
            // needs exactly 3. For example, a Visa card ("V") with "1234" gives length 4, not 3,
            // so it is rejected.
            Toast.makeText(AdicionarCartaoDetalheActivity.this, R.string.digite_cvv, Toast.LENGTH_SHORT).show();
            return;
        }

        //Recuperamos o arquivo sharedPreferences
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        //Verifica se ja possui alguma falha e remove
        prefs
                .edit()
                .remove("erro_Card_C")
                .commit();
        //Cria o objeto de autenticacao
        Autenticacao autenticacao = new Autenticacao();
        //Preenche o cnpj do estabelecimento
        autenticacao.setChaveIntegracao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)));
        //Preenche o usuario
        autenticacao.setUsuario(prefs.getString("usuario", null));
        //Preenche os dados
        DadosCartoesConfirmar dadosCartaoConfirmar = new DadosCartoesConfirmar();
        //Preenche o cartao como principal
        dadosCartaoConfirmar.setCartaoPrincipal(swPadrao.isChecked());
        //Preenche o cvv do cartao
        dadosCartaoConfirmar.setCartaoCVV(Integer.parseInt(edtCVV.getText().toString()));
        //Preenche o id do cartao para atualizacao
        dadosCartaoConfirmar.setCartaoId(mCartaoCliente.getId());
        //Preenche o codigo do cliente
        dadosCartaoConfirmar.setCodigoCliente(prefs.getInt("codigo_cliente", 0));

        //Cria o objeto final para a confirmacao do cartao
        CartoesConfirmar cartaoConfirmar = new CartoesConfirmar(autenticacao, dadosCartaoConfirmar);

        //Cria a classe envelope
        EnvelopeCartoesConfirmar envelope = new EnvelopeCartoesConfirmar();
        //Define na classe envelope o objeto
        envelope.setCartoesConfirmar(cartaoConfirmar);

        //Inicia a confirmacao do cartao
        EnviarCartoesConfirmar eCartaoConfirmar = new EnviarCartoesConfirmar(prefs.getString("host_base", null), this);
        // The sender also receives this activity, so it can report back to the screen.
        eCartaoConfirmar.enviarCartoesConfirmarCallback(envelope);
    }

    /**
     * Sends the request to make this card principal. It does nothing when the switch is off, so
     * pressing the button with the switch unchecked has no effect. Unlike confirmarCartao, it does
     * not check connectivity first.
     */
    private void alterarCartaoPrincipal() {
        if (!swPadrao.isChecked()) {
            return;
        }
        //Recuperamos o arquivo sharedPreferences
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Removes the stored "erro_Card_P" entry before sending. apply() writes in the background,
        // whereas confirmarCartao uses commit() for its key.
        prefs.edit().remove("erro_Card_P").apply();

        //Cria o objeto de autenticacao
        Autenticacao autenticacao = new Autenticacao();
        //Preenche o cnpj do estabelecimento
        autenticacao.setChaveIntegracao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)));
        //Preenche o usuario
        autenticacao.setUsuario(prefs.getString("usuario", null));
        //Preenche os dados
        DadosCartoesTornarPrincipal dadosCartaoPrincipal = new DadosCartoesTornarPrincipal();
        //Preenche o id do cartao
        dadosCartaoPrincipal.setCartaoId(mCartaoCliente.getId());
        //Preenche o codigo do cliente
        dadosCartaoPrincipal.setCodigoCliente(prefs.getInt("codigo_cliente", 0));

        //Cria o objeto final para tornar o cartao principal
        CartoesTornarPrincipal cartaoPrincipal = new CartoesTornarPrincipal(autenticacao, dadosCartaoPrincipal);

        //Cria a classe envelope
        EnvelopeCartoesTornarPrincipal envelope = new EnvelopeCartoesTornarPrincipal();
        //Define na classe envelope o objeto
        envelope.setCartoesTornarPrincipal(cartaoPrincipal);

        //Envia a alteracao do cartao principal
        EnviarCartoesTornarPrincipal eCartaoPrincipal = new EnviarCartoesTornarPrincipal(prefs.getString("host_base", null), this);
        // The result comes back through the sender. onReturnFromPostoPrincipal(true) closes the
        // screen.
        eCartaoPrincipal.enviarCartoesTornarPrincipalCallback(envelope);
    }

    /**
     * Sends the delete request. It is reached from the button for EXCLUIR (though that button is
     * hidden) and from the confirmed menu dialog. It does not check connectivity or ask for a CVV.
     */
    private void excluirCartao() {
        //Recuperamos o arquivo sharedPreferences
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Clears the same "erro_Card_P" key that alterarCartaoPrincipal uses.
        prefs.edit().remove("erro_Card_P").apply();

        //Cria o objeto de autenticacao
        Autenticacao autenticacao = new Autenticacao();
        //Preenche o cnpj do estabelecimento
        autenticacao.setChaveIntegracao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)));
        //Preenche o usuario
        autenticacao.setUsuario(prefs.getString("usuario", null));
        //Preenche os dados
        DadosCartoesExcluir dadosCartaoExcluir = new DadosCartoesExcluir();
        //Preenche o id do cartao
        dadosCartaoExcluir.setCartaoId(mCartaoCliente.getId());
        //Preenche o codigo do cliente
        dadosCartaoExcluir.setCodigoCliente(prefs.getInt("codigo_cliente", 0));

        //Cria o objeto final para a exclusao do cartao
        CartoesExcluir cartaoExcluir = new CartoesExcluir(autenticacao, dadosCartaoExcluir);

        //Cria a classe envelope
        EnvelopeCartoesExcluir envelope = new EnvelopeCartoesExcluir();
        //Define na classe envelope o objeto
        envelope.setCartoesExcluir(cartaoExcluir);

        //Inicia a exclusao do cartao
        EnviarCartoesExcluir eCartaoExcluir = new EnviarCartoesExcluir(prefs.getString("host_base", null), this);
        // onReturnFromPostExclusao(true) closes the screen once deletion is reported.
        eCartaoExcluir.enviarCartoesExcluirCallback(envelope);
    }
    /**
     * The public method with a single View parameter fits the signature that layouts use for
     * android:onClick. It shows the help layout in a dialog.
     */
    public void DisplayHelp(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // inflating the view
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_meus_cartoes, null);
        dialogBuilder.setView(dialogView);
        // The listener is empty because clicking an AlertDialog button already dismisses the
        // dialog.
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * The delete item is added for every action, so any card can be deleted from the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_excluir_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the up arrow and the delete item. Delete first asks for confirmation, and only "Sim"
     * calls excluirCartao. The method returns false even after showing the dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes through onBackPressed, so both paths return to the card list in
            // the same way.
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.menuExcluirCard) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdicionarCartaoDetalheActivity.this);
            builder.setTitle(R.string.atencao);
            builder.setMessage(R.string.deseja_excluir_cartao);
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    excluirCartao();
                }
            });
            builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        return false;
    }

    /**
     * Goes back, then opens MeusCartoesActivity with FLAG_ACTIVITY_CLEAR_TOP. That reuses an
     * existing list instance and clears the activities above it, so the user lands on the card
     * list rather than an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(AdicionarCartaoDetalheActivity.this, MeusCartoesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Closes the screen only when the flag is true. With false, the screen stays open so the user
     * can try again.
     */
    public void onReturnFromPostExclusao(boolean criado) {
        if (criado)
            finish();
    }

    /**
     * Called with the result of the principal-card request. It finishes the activity only when the
     * flag is true.
     */
    public void onReturnFromPostoPrincipal(boolean criado) {
        if (criado)
            finish();
    }
}
