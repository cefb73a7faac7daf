/*
 * Runs the screen for registering a new payment card and shows the entered data live on a
 * card-shaped preview. onCreate binds the views into a ViewHolder and wires spinners and text
 * watchers. These mirror the input onto the preview, detect the card brand and keep the shared
 * valid flag and brand code in dad current. Brand detection runs either locally with regular
 * expressions or through a remote lookup whose answer comes back through ExibirBandeiraCartao,
 * depending on a stored preference. The add button checks the fields in a fixed order and, when
 * all pass, fills dad and sends it to the registration request.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarBandeiraCartao.BuscarBandeiraCartao;
import com.qualato.central.Model.BuscarBandeiraCartao.DadosBuscarBandeiraCartao;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;
import com.qualato.central.Model.CartoesCadastrar.CartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.DadosCartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Retrofit.EnviarBuscarBandeiraCartao;
import com.qualato.central.Retrofit.EnviarCartoesCadastrar;
import com.qualato.central.Util.CardMaskCVV;
import com.qualato.central.Util.CardMaskUtil;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps all form state in the instance fields below and the ViewHolder, so the listeners created
 * in onCreate and the lookup callback all read and write the same objects.
 */
public class AdicionarCartaoActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private static final int MY_SCAN_REQUEST_CODE = 99;
    /**
     * Set to true only when a brand was found, either by the local patterns or by a lookup answer
     * with status 1. Any short or unmatched number resets it to false, and the add button refuses
     * to send while it is false.
     */
    private boolean valid = false;
    /**
     * Static, so the value is shared by every instance of the activity and outlives any single
     * one.
     */
    private static String cardNumber;
    /**
     * Created with the activity and filled in onCreate. Every listener captures this single
     * holder.
     */
    final ViewHolder myViewHolder = new ViewHolder();
    /**
     * One payload object reused for the whole life of the screen. The brand is written whenever a
     * brand is detected, and the rest only on a successful submit, so a later submit overwrites
     * the earlier values instead of starting fresh.
     */
    final DadosCartoesCadastrar dad = new DadosCartoesCadastrar();
    private String tema;
    private ProgressDialog diaglog;

    public static String getCardNumber() {
        return cardNumber;
    }

    public static void setCardNumber(String cardNumber) {
        AdicionarCartaoActivity.cardNumber = cardNumber;
    }

    /**
     * Shows the help dialog inflated from dialog_meus_cartoes. The View parameter gives it the
     * signature Android needs for a layout onClick attribute.
     */
    public void DisplayHelp(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_meus_cartoes, null);
        alert.setView(alertLayout);
        // The listener is empty because an AlertDialog button already dismisses the dialog by
        // itself.
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Closes the screen only when asked to. With false the form stays open with its current input,
     * so the user can correct it and try again.
     */
    public void onReturnFromPostCadastro(boolean fechar) {
        if (fechar) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so that the layout is inflated with
        // it.
        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_adicionar_cartao);

        myViewHolder.imgPadraozinho = findViewById(R.id.imgPadraozinho);
        myViewHolder.txtCVVreq = findViewById(R.id.txtCvvReq);
        myViewHolder.txtPadraozinho = findViewById(R.id.txtPadraozinho);
        myViewHolder.edtCardNomeCadastro = findViewById(R.id.edtCardnome);
        myViewHolder.spnCardvencimentoCadastroMes = findViewById(R.id.spnCardvencimentoCadastroMes);
        myViewHolder.spnCardvencimentoCadastroAno = findViewById(R.id.spnCardvencimentoCadastroAno);
        myViewHolder.spnCardTipo = findViewById(R.id.spnCardTipo);
        myViewHolder.edtCardNumberCadastro = findViewById(R.id.edtCardnumber);
        myViewHolder.imgCardLogo = findViewById(R.id.imgCardLogo);
        myViewHolder.txtCardnumber = findViewById(R.id.txtCardnumber);
        myViewHolder.txtCardconta = findViewById(R.id.txtCardconta);
        myViewHolder.txtCardnome = findViewById(R.id.txtCardnome);
        myViewHolder.txtSituacao = findViewById(R.id.textView);
        myViewHolder.txtCardvencimento = findViewById(R.id.txtCardvencimento);
        myViewHolder.btnCardAdd = findViewById(R.id.btnCardadd);
        myViewHolder.layoutCard = findViewById(R.id.relativeLayout3);
        myViewHolder.txtCVV = findViewById(R.id.txtCVV);
        myViewHolder.swchPadrao = findViewById(R.id.swchPadrao);

        // The CVV-required hint follows the switch. When the card-type listener unchecks the
        // switch for debit cards, this listener also fires and hides the hint.
        myViewHolder.swchPadrao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (myViewHolder.swchPadrao.isChecked()) {
                    myViewHolder.txtCVVreq.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.txtCVVreq.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Focus starts on the card number, the first field the submit checks look at.
        myViewHolder.edtCardNumberCadastro.requestFocus();

        ArrayAdapter<String> adapterCardVencimentoMes = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerMM));
        adapterCardVencimentoMes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroMes.setAdapter(adapterCardVencimentoMes);
        List<String> listAA = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Takes the last two digits of the four-digit current year. For example 2025 gives "25",
        // and the loop below then fills the list with "AA", "25" up to "35".
        int inicio = Integer.parseInt(String.valueOf(calendar.get(Calendar.YEAR)).substring(2));
        listAA.add("AA");
        // Eleven consecutive years. The leading "AA" placeholder stays at position 0 so the submit
        // check can spot that no year was chosen.
        for (int i = 0; i < 11; i++) {
            listAA.add(String.valueOf(inicio + i));
        }
        ArrayAdapter<String> adapterCardVencimentoAno = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_card_spinner, listAA);
        adapterCardVencimentoAno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroAno.setAdapter(adapterCardVencimentoAno);


        // The month and year listeners build the same MM/AA text, so a change in either spinner
        // refreshes the preview with the current pair, including the placeholders when nothing has
        // been picked yet.
        myViewHolder.spnCardvencimentoCadastroMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        myViewHolder.spnCardvencimentoCadastroAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerCardTipo));
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardTipo.setAdapter(adapterTipo);
        myViewHolder.spnCardTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries of one character or less are skipped and leave the preview and the
                // switch as they were. The switch is disabled and cleared only for the debit
                // entry, so a debit card can never be sent as the default card.
                if (myViewHolder.spnCardTipo.getSelectedItem().toString().length() > 1) {
                    myViewHolder.txtCardconta.setText(myViewHolder.spnCardTipo.getSelectedItem().toString());
                    if ((myViewHolder.spnCardTipo.getSelectedItem().toString().equals(getString(R.string.debito)))) {
                        myViewHolder.swchPadrao.setChecked(false);
                        myViewHolder.swchPadrao.setEnabled(false);
                    } else {
                        myViewHolder.swchPadrao.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The number field gets the mask watcher first and the brand-detection watcher further
        // down, so both run on each change. Detection strips the mask again with
        // CardMaskUtil.unmask before testing the digits.
        myViewHolder.edtCardNumberCadastro.addTextChangedListener(com.qualato.central.Util.CardMaskUtil.insert(myViewHolder.edtCardNumberCadastro));

        myViewHolder.edtCardCVV = findViewById(R.id.edtCVV);
        // The CVV field gets its mask watcher before the mirror watcher below, so the preview
        // shows the text after masking.
        myViewHolder.edtCardCVV.addTextChangedListener(com.qualato.central.Util.CardMaskCVV.insert(myViewHolder.edtCardCVV));

        myViewHolder.edtCardCVV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                myViewHolder.txtCVV.setText(myViewHolder.edtCardCVV.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.edtCardNumberCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works only on the digits without the mask. BandeiraAPI collects the one-letter
                // brand code that is later stored in dad.
                String cardToValidate = CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString());
                String BandeiraAPI = "";

                // Below 13 digits no brand is tried: the preview returns to its neutral look and
                // valid goes back to false.
                if (cardToValidate.length() >= 13) {
                    final SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    // The stored preference chooses between the remote lookup (true) and the local
                    // patterns (false). Without a stored value the local patterns are used.
                    boolean statusApiValidarCartao = prefs.getBoolean("validar_catao_api", false);
                    if (statusApiValidarCartao == true) {
                        Log.d("json: ", "usar api validar cartao true");

                        Autenticacao autenticacao = new Autenticacao();
                        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                        // Builds the same authentication block as the submit path, from the stored
                        // "cnpj" and "usuario" values.
                        autenticacao.setChaveIntegracao(chaveIntegracao.criarChaveIntegracao(prefs.getString("cnpj",null)));
                        autenticacao.setUsuario(prefs.getString("usuario",null));

                        DadosBuscarBandeiraCartao dados = new DadosBuscarBandeiraCartao();
                        dados.setNumeroCartao(cardToValidate);

                        BuscarBandeiraCartao buscarBandeiraCartao = new BuscarBandeiraCartao(autenticacao, dados);
                        EnvelopeBuscarBandeiraCartao envelopeBuscarBandeiraCartao = new EnvelopeBuscarBandeiraCartao();
                        envelopeBuscarBandeiraCartao.setBuscarBandeiraCartao(buscarBandeiraCartao);
                        EnviarBuscarBandeiraCartao enviarBuscarBandeiraCartao = new EnviarBuscarBandeiraCartao(prefs.getString("host_base", null), AdicionarCartaoActivity.this);
                        // The lookup is only started here. valid is cleared, the logo and the
                        // colours stay as they were until ExibirBandeiraCartao applies the answer,
                        // and a new request goes out on every keystroke once 13 or more digits are
                        // present.
                        valid = false;
                        enviarBuscarBandeiraCartao.enviarBuscarBandeiraCartaoCallback(envelopeBuscarBandeiraCartao);


                    } else {
                        Log.d("json: ", "usar api validar cartao false");

                        // The patterns are tested one after another with no else, so a later match
                        // overwrites an earlier one, except that the Discover, "50" and Visa
                        // patterns apply only when no brand was found yet. A number such as 509
                        // followed by 13 digits matches the Elo pattern and keeps the code "E".
                        if (cardToValidate.matches("^(?:401178|401179|431274|438935|451416|457393|457631|457632|504175|627780|636297|636368|655000|655001|651652|651653|651654|650485|650486|650487|650488|506699|5067[0-6][0-9]|50677[0-8]|509\\d{3})\\d{10}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                            BandeiraAPI = "E";
                        }
                        if (cardToValidate.matches("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                            BandeiraAPI = "M";
                        }
                        if (cardToValidate.matches("^(606282\\d{10}(\\d{3})?)|(3841\\d{15})$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                            BandeiraAPI = "H";
                        }
                        // String.matches needs the whole number to match, so each alternative in
                        // this pattern must cover the full digit string on its own.
                        if (BandeiraAPI.isEmpty() && cardToValidate.matches("^65[4-9][0-9]{13}|64[4-9][0-9]{13}|6011[0-9]{12}|(622(?:12[6-9]|1[3-9][0-9]|[2-8][0-9][0-9]|9[01][0-9]|92[0-5])[0-9]{10})$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                            BandeiraAPI = "R";
                        }
                        if (cardToValidate.matches("^3(?:0[0-5]|[68][0-9])[0-9]{11}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                            BandeiraAPI = "D";
                        }
                        if (cardToValidate.matches("^3[47][0-9]{13}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                            BandeiraAPI = "A";
                        }
                        // This pattern accepts any number of digits after the "50" prefix, so it
                        // is applied only when none of the checks above found a brand.
                        if (BandeiraAPI.isEmpty() && cardToValidate.matches("^(50)[0-9]*")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                            BandeiraAPI = "U";
                        }
                        if (cardToValidate.matches("^(?:2131|1800|35\\d{3})\\d{11}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                            BandeiraAPI = "J";
                        }
                        // Visa accepts 13 or 16 digits after the leading 4. For example
                        // 4111111111111111 (a 4 plus 15 more digits) sets "V".
                        if (BandeiraAPI.isEmpty() && cardToValidate.matches("^4[0-9]{12}(?:[0-9]{3})?$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                            BandeiraAPI = "V";
                        }

                        // Any brand letter counts as valid and is stored in dad right away. An
                        // empty code marks the field as an error, shows the error logo and the red
                        // card, and clears valid.
                        if (BandeiraAPI.isEmpty() == false) {
                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                            dad.setCartaoBandeira(BandeiraAPI);
                            valid = true;
                        } else {
                            myViewHolder.edtCardNumberCadastro.setError(getString(R.string.numero_invalido));
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_error));

                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_red));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#F73E3E"));

                            valid = false;
                        }
                        // The logo is made visible after either outcome, because the short-number
                        // branch hides it.
                        myViewHolder.imgCardLogo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // These are the same neutral values the preview returns to whenever the number
                    // gets shorter than 13 digits.
                    myViewHolder.imgCardLogo.setVisibility(View.INVISIBLE);
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_black));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#243037"));
                    valid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.edtCardNomeCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview shows the name in upper case, and that upper-case text is what the
                // submit later sends as the cardholder name.
                myViewHolder.txtCardnome.setText(myViewHolder.edtCardNomeCadastro.getText().toString().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.btnCardAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built from the spinner texts, so an unpicked month or year still carries its
                // "MM" or "AA" placeholder for the date check below.
                String cardData = myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString();
                ConnectionDetector cd = new ConnectionDetector(AdicionarCartaoActivity.this);
                // The checks run in a fixed order and stop at the first failure: connectivity,
                // number length, name length, CVV (only when the switch is on), card type, expiry
                // date, and finally valid. The number length is taken on the masked field text,
                // not on the digits alone.
                if (!(cd.isConnectingToInternet())) {

                    Toast.makeText(AdicionarCartaoActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();

                } else if (myViewHolder.edtCardNumberCadastro.getText().toString().length() < 16) {
                    myViewHolder.edtCardNumberCadastro.setError(getResources().getString(R.string.preenchaCorretamente));
                    myViewHolder.edtCardNumberCadastro.requestFocus();

                } else if (myViewHolder.edtCardNomeCadastro.getText().toString().length() < 4) {
                    myViewHolder.edtCardNomeCadastro.setError(getResources().getString(R.string.preenchaCorretamente));
                    myViewHolder.edtCardNomeCadastro.requestFocus();

                } else if (myViewHolder.edtCardCVV.getText().toString().length() < 3 && (myViewHolder.swchPadrao.isChecked())) {
                    // A short CVV is rejected only when the switch is checked. For other cards the
                    // CVV may be short or empty.
                    myViewHolder.edtCardCVV.setError(getResources().getString(R.string.preenchaCorretamente));
                    myViewHolder.edtCardCVV.requestFocus();

                } else if (myViewHolder.spnCardTipo.getSelectedItem().toString().length() < 4) {
                    Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_cartao, Toast.LENGTH_SHORT).show();

                } else if (cardData.contains("AA") || cardData.contains("MM")) {
                    Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_data_valida, Toast.LENGTH_SHORT).show();

                } else if (valid) {
                    // Reached only when every field check above passed and a brand was accepted,
                    // so dad already holds the brand code set by the watcher or the lookup
                    // callback.
                    final SharedPreferences prefs2 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);


                    Autenticacao autenticacao = new Autenticacao();
                    ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                    autenticacao.setChaveIntegracao(chaveIntegracao.criarChaveIntegracao(prefs2.getString("cnpj",null)));
                    autenticacao.setUsuario(prefs2.getString("usuario",null));

                    // A missing "codigo_cliente" preference sends 0 as the client code.
                    dad.setCodigoCliente(prefs2.getInt("codigo_cliente", 0));
                    dad.setCartaoNumero(CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString()));
                    dad.setCartaoPrincipal(myViewHolder.swchPadrao.isChecked());
                    dad.setPortadorNome(myViewHolder.txtCardnome.getText().toString());
                    dad.setCartaoCVV(myViewHolder.edtCardCVV.getText().toString());
                    // The two-digit year from the spinner becomes a four-digit year, for example
                    // "07" and "31" become "07/2031". Because of the date check above, neither
                    // placeholder can reach this line.
                    dad.setCartaoVencimento(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/20" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
                    // The type code comes from the spinner position, not its text: 0 is "C", 1 is
                    // "D" and 2 is "A". Any other position sets nothing, so dad keeps whatever
                    // type an earlier submit left in it.
                    switch (myViewHolder.spnCardTipo.getSelectedItemPosition()) {
                        case 0:
                            dad.setCartaoTipo("C");

                            break;
                        case 1:
                            dad.setCartaoTipo("D");
                            break;
                        case 2:
                            dad.setCartaoTipo("A");
                            break;
                    }
                    // The authentication block and the filled payload are wrapped in an envelope
                    // and passed to the request sender, which is given this activity and the
                    // stored "host_base" address.
                    CartoesCadastrar c = new CartoesCadastrar(autenticacao, dad);

                    EnvelopeCartoesCadastrar envelopeCartoesCadastrar = new EnvelopeCartoesCadastrar();
                    envelopeCartoesCadastrar.setCartoesCadastrar(c);

                    EnviarCartoesCadastrar enviarCartoesCadastrar = new EnviarCartoesCadastrar(AdicionarCartaoActivity.this, prefs2.getString("host_base", null));
                    enviarCartoesCadastrar.enviarCartoesCadastrarCallback(envelopeCartoesCadastrar);

                } else {
                    // All fields passed but no brand was accepted, so the number field gets the
                    // error and the focus.
                    myViewHolder.edtCardNumberCadastro.setError(getString(R.string.numero_invalido));
                    myViewHolder.edtCardNumberCadastro.requestFocus();
                }
            }
        });

    }

    /**
     * Applies the answer to a remote brand lookup, with the same effects as the local patterns in
     * the text watcher. A non-null answer with status 1 stores the brand, turns the card green and
     * sets valid; anything else marks the number as invalid.
     */
    public void ExibirBandeiraCartao(JsonObject objCartao) {
        String BandeiraAPI = "";
        // Checking for null first means a missing answer is treated as an invalid number, the same
        // as a failed status.
        if (objCartao != null && objCartao.get("status").getAsInt() == 1) {
            JsonObject result = objCartao.getAsJsonObject("result");
            BandeiraAPI = result.get("Bandeira").getAsString();

            // Every code that comes with status 1 is stored and accepted, even one that none of
            // the letters below handles. In that case the logo simply stays as it was before.
            dad.setCartaoBandeira(BandeiraAPI);
            if (BandeiraAPI.equals("E")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));

            }
            if (BandeiraAPI.equals("M")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));

            }
            if (BandeiraAPI.equals("H")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));

            }
            if (BandeiraAPI.equals("R")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));

            }
            if (BandeiraAPI.equals("D")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));

            }
            if (BandeiraAPI.equals("A")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));

            }
            if (BandeiraAPI.equals("U")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));

            }
            if (BandeiraAPI.equals("J")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));

            }
            if (BandeiraAPI.equals("V")) {
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));

            }

            // The success colours are applied after the logo and match the ones used by the local
            // pattern path.
            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
            valid = true;
        } else {
            myViewHolder.edtCardNumberCadastro.setError(getString(R.string.numero_invalido));
            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_error));

            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_red));
            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#F73E3E"));
            valid = false;
        }
        myViewHolder.imgCardLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here: the keyboard is hidden before going back,
        // and every other item returns false.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                hideKeyboard(this);
                onBackPressed();

                return true;
            default:
                break;
        }
        return false;
    }

    private void setupMinhaThemeStatus(final ViewHolder holder) {

        final SharedPreferences prefs = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimario = "#" + prefs.getString("colorPrimary", null);
        String colorSecundario = prefs.getString("colorAccent", null);
        String colorTerciario = "#" + prefs.getString("colorPrimaryDark", null);

        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(Color.parseColor(colorTerciario));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorPrimario)));

        holder.btnCardAdd.setBackground(new ColorDrawable(Color.parseColor(colorPrimario)));
    }

    /**
     * Groups the bound views so the listeners reach them through one captured holder. Its fields
     * are private, but the enclosing activity can still read them because it is an inner class.
     */
    public class ViewHolder {
        private TextView txtCVVreq, txtPadraozinho, txtCardvencimento, txtCardnome, txtCVV, txtSituacao, txtCardconta;
        private EditText edtCardNumberCadastro, txtCardnumber, edtCardNomeCadastro, edtCardCVV;
        private ImageView imgCardLogo, imgLogoCard, imgPadraozinho;
        private Spinner spnCardvencimentoCadastroAno, spnCardvencimentoCadastroMes, spnCardTipo;
        private ConstraintLayout layoutCard;
        private Button btnCardAdd;
        private Switch swchPadrao;
    }
}
