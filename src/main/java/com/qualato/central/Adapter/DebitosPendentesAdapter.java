/*
 * Binds each pending debit to a RecyclerView row that shows the due date, the payment notice date,
 * the updated value and an overdue or on-time icon, and builds a popup menu for the row whose
 * entries depend on the debit's flags and the user's permission codes. Menu actions read the
 * USER_INFORMATION preferences (cnpj turned into an integration key, usuario, host_base), build
 * request envelopes and send them through Retrofit helpers. Replies come back through the three
 * response interfaces and two enqueue callbacks, which show toasts or dialogs or open activities.
 * The preferences and debitoPendentePix fields carry values from a request to its reply handler.
 */
package com.qualato.central.Adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.EnviaAvisoPagamento.Arquivo;
import com.qualato.central.Model.EnviaAvisoPagamento.DadosAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnviarAvisoPagamento;
import com.qualato.central.Model.boleto.BoletoElementoJson;
import com.qualato.central.Model.boleto.DadosBoleto;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Model.enviarlinhadigitavel.DadosEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnvelopeEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnviarLinhaDigitavelElementoJson;
import com.qualato.central.Model.gerarBoletoPdf.DadosGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.GerarBoletoPdf;
import com.qualato.central.Model.gerarpix.DadosPix;
import com.qualato.central.Model.gerarpix.EnvelopeGerarPix;
import com.qualato.central.Model.gerarpix.GerarPix;
import com.qualato.central.Model.gerarpix.Pix;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagamentoPixActivity;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarBoleto;
import com.qualato.central.Retrofit.EnviarRetroAvisoPagamento;
import com.qualato.central.Retrofit.GerarBoletoPdfCallback;
import com.qualato.central.Retrofit.GerarPixCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Retrofit.Requests.JsonPixResponseInterface;
import com.qualato.central.Service.EnviarLinhaDigitavelService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter - dados dos débitos pendentes
 *
 */

public class DebitosPendentesAdapter extends RecyclerView.Adapter<DebitosPendentesAdapter.ViewHolder>
        implements JsonResponseInterface, JsonBoletoResponseInterface, JsonPixResponseInterface {

    /**
     * Debits shown one per row and read by index during binding; a null list counts as empty in
     * getItemCount.
     */
    private List<DebitosPendentes> mLista;
    /**
     * Host activity, used as the Context and to start screens, pick images, download the boleto
     * and report which row was selected.
     */
    private DebitosPendentesActivity activity;
    /**
     * Dialog for the missing-installments error, kept in a field so its OK listener can dismiss
     * the instance that is created just before it is shown.
     */
    private AlertDialog alertDialog;
    /**
     * Assigned from USER_INFORMATION by the menu handlers before each request. onReturnFromPost
     * reads email from it and onReturnFromPostEnviarLinhaDigitavel reads nome, so both rely on a
     * handler having assigned it first.
     */
    private SharedPreferences preferences;
    /**
     * Debit of the latest Pix request, saved by gerarPix so onReturnFromPostPix can pass it to the
     * payment screen; a later request replaces it.
     */
    private DebitosPendentes debitoPendentePix;
    /**
     * Progress dialog shared by the payment notice and digitable line actions; each action assigns
     * a new one and dismisses it in its own finally block.
     */
    private ProgressDialog dialog;

    /**
     * The list is stored as given, so later changes the activity makes to it appear once
     * RecyclerView is notified.
     */
    public DebitosPendentesAdapter(DebitosPendentesActivity debitosPendentesActivity, List<DebitosPendentes> lista) {

        this.activity = debitosPendentesActivity;
        this.mLista = lista;
    }

    /**
     * Retorna o número de layouts a serem repetidos
     *
     * @return Número de layouts a serem repetidos
     */
    @Override
    public int getItemCount() {

        // A null list yields zero rows, so onBindViewHolder is never called and mLista is never
        // indexed.
        if (mLista != null) {

            return mLista.size();

        } else {

            return 0;
        }
    }

    /**
     * O "molde" que será usado para gerar a informação
     *
     * @param parent   Grupo Pai
     * @param viewType ViewType
     * @return Molde para os dados
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cria um objeto View que é o molde, que será usado para criar cada view da lista
        View view = LayoutInflater.from(activity).inflate(R.layout.item_debitos_pendentes, parent, false);

        // The row is inflated with attachToRoot false because RecyclerView attaches it itself; the
        // ViewHolder looks up the child views once.
        return new ViewHolder(view);
    }

    /**
     * O "molde" está pronto para receber dados
     *
     * @param holder   Viewholder
     * @param position Posição atual no recyclerView
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Position at bind time, used only to pick the debit for this bind.
        final int adapterPosition = holder.getAdapterPosition();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read again at click time, so the selection follows the row even
                // if items moved after binding.
                activity.onDebitoSelected(mLista.get(holder.getAdapterPosition()));
            }
        });

        // Seta os campos
        DebitosPendentes obj = mLista.get(adapterPosition);


        // Tratamento do valor do campo aviso de pagamento
        String AvisoPagamentoConvertida = null;
        // Target pattern for the notice date shown on the row.
        Format formatterAvisoPagamento = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Evita nullpointer quando AvisoPagto é nulo.
        if (obj.getAvisoPagto() != null && !obj.getAvisoPagto().isEmpty()) {
            // Hyphens become slashes so the deprecated Date.parse can read the value; yyyy-MM-dd
            // turns into yyyy/MM/dd. If parsing throws, the exception is only printed and the
            // slash form stays in AvisoPagamentoConvertida.
            AvisoPagamentoConvertida = obj.getAvisoPagto().replaceAll("-", "/");
            try {
                java.util.Date dateAviso = new java.util.Date(Date.parse(AvisoPagamentoConvertida));
                AvisoPagamentoConvertida = formatterAvisoPagamento.format(dateAviso);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Verifica se existe um aviso de pagamento
            holder.campoAvisoPagamento.setVisibility(View.VISIBLE);
            // The label and the date are both shown only when a notice date exists.
            holder.txtDataAvisoPagamento.setVisibility(View.VISIBLE);
            //verifica se a data está no formato yyyy-MM-dd ou onze carecteres
            if (obj.getAvisoPagto().length() == 10){
                // Used only for a value of exactly 10 characters; every other length takes the
                // slicing path below.
                holder.txtDataAvisoPagamento.setText(AvisoPagamentoConvertida);
            }else {
                //invertendo a data
                AvisoPagamentoConvertida = obj.getAvisoPagto().substring(9, 11) + "/" + obj.getAvisoPagto().substring(6, 8) + "/" + obj.getAvisoPagto().substring(1, 5);
                holder.txtDataAvisoPagamento.setText(AvisoPagamentoConvertida);
            }
        } else {
            // Não existe um aviso de pagamento
            holder.campoAvisoPagamento.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the space these views occupy, so rows keep the same
            // layout with or without a notice.
            holder.txtDataAvisoPagamento.setVisibility(View.INVISIBLE);
        }

        // Tratamento da data de Vencimento
        String novaData = obj.getVencimento().replaceAll("-", "/");
        String dataConvertidaFormatoString = null;
        Format formatterVencimento = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try {
            // A failed parse leaves dataConvertidaFormatoString null, which is handled by the
            // comment below.
            java.util.Date date = new java.util.Date(Date.parse(novaData));
            dataConvertidaFormatoString = formatterVencimento.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when parsing failed, which leaves the view empty and skips the due date parsing
        // below.
        holder.txtVencimento.setText(dataConvertidaFormatoString);
        // Tratamento do valor Inicial do Débito
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // Only the currency symbol of the default-locale currency format is replaced with "R$";
        // grouping and decimal separators stay those of the device locale. The cast relies on
        // getCurrencyInstance returning a DecimalFormat.
        DecimalFormatSymbols symbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
        symbols.setCurrencySymbol("R$");
        ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);
        // The original value is written first and may be overwritten just below.
        holder.txtValorDebPendentes.setText(formatter.format(obj.getValor()));

        // Origem do Débito
        holder.txtDescDebPendentes.setText(obj.getOrigem());

        // The updated value replaces the original whenever the two format differently; for a value
        // of 100 and an updated value of 102.5 the row ends up showing 102.5, and equal values
        // leave the text as is.
        if(!holder.txtValorDebPendentes.getText().toString().equals(formatter.format(obj.getValorAtualizado()))){
            holder.txtValorDebPendentes.setText(formatter.format(obj.getValorAtualizado()));
        }

        Date dtVencimento = null;
        Date today = null;
        // Pattern without an explicit locale, used both to normalize today and to read back the
        // displayed due date.
        SimpleDateFormat formatterDt = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Formatting and reparsing drops the time of day, so today is midnight and the
            // comparisons below work by whole days.
            today = formatterDt.parse(formatterDt.format(new Date()));
            // A due date of 0000/00/00 or a failed conversion leaves dtVencimento null; the former
            // is excluded before parsing.
            if (dataConvertidaFormatoString != null && !novaData.equals("0000/00/00")) {
                dtVencimento = formatterDt.parse(dataConvertidaFormatoString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When no due date was parsed, the icons and the text color are left untouched.
        if (dtVencimento != null) {
            // Both icons are hidden first; each branch below then makes exactly one of them
            // visible.
            holder.imgAvatar_updated.setVisibility(View.GONE);
            holder.imgAvatar_outdated.setVisibility(View.GONE);
            // Verifica se o boleto está vencido
            if (today.after(dtVencimento)) {
                holder.imgAvatar_updated.setVisibility(View.INVISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.VISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.colorRed));
                //Boleto dentro do prazo
            } else if (today.before(dtVencimento)) {
                holder.imgAvatar_updated.setVisibility(View.VISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.INVISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.PrimaryText));
                //Vencimento é hoje
            } else {
                holder.imgAvatar_updated.setVisibility(View.VISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.INVISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.PrimaryText));
            }
        }

        // A new PopupMenu is created on every bind, anchored to this row's button; entries are
        // switched visible below only when their conditions hold.
        final PopupMenu menu = new PopupMenu(activity, holder.btnMenu);

        // idMenu é composto de todas as outras.
        // Para mostrar o icone, é necessário ter pelo menos uma
        boolean idMenu = false;

        // The permission string is split into its codes, so contains() matches whole codes only.
        List<String> permissions = Arrays.asList(MyUser.getInstance().getPermissions().split("\\D+"));

        menu.getMenuInflater().inflate(R.menu.menu_detalhes_debitos, menu.getMenu());

        // Each entry combines a debit flag with a permission code: notice 127, card 34, SMS 130,
        // e-mail 33, Pix 146. For a permission string "33,127" only the notice and e-mail entries
        // can appear. The "S" flags are compared by calling equals on the getter, so they must not
        // be null.
        if (obj.getPermiteAviso().equals("S") && permissions.contains("127")) {
            menu.getMenu().findItem(R.id.menuEnviarAvisoPagamento).setVisible(true);
            idMenu = true;
        }

        if (obj.getPermitePagamentoComCartao().equals("S")) {
            // Card payment also needs at least one installment option and at least one card brand;
            // both lists are dereferenced, so neither may be null here.
            if (obj.getParcelasDisponiveis().size() > 0 && obj.getBandeirasDisponiveis().size() > 0) {
                if (permissions.contains("34")) {
                    menu.getMenu().findItem(R.id.menuPagarCatao).setVisible(true);
                    idMenu = true;
                }
            }
        }
        // The SMS entry needs code 130 and the digitable line flag; the click handler checks code
        // 130 again against the stored permissoes.
        if (permissions.contains("130") && obj.getPermiteLinhaDigitavel().equals("S")) {
            menu.getMenu().findItem(R.id.menuEnviarSmsDetalhe).setVisible(true);
            idMenu = true;
        }

        if (permissions.contains("33") && obj.isPermiteEnvioPorEmail()) {
            // E-mail sending further needs a bank number other than 0 and a situation other than
            // "Pago"; a null situation counts as unpaid.
            if (obj.getNroBanco() != 0) {
                if (obj.getSituacao() == null || !obj.getSituacao().equals("Pago")) {
                    menu.getMenu().findItem(R.id.menuEnviarBoletoDetalhe).setVisible(true);
                    idMenu = true;
                }
            }
        }

        // Showing the digitable line needs only the debit flag and no permission code.
        if (obj.getPermiteLinhaDigitavel().equals("S")) {
            menu.getMenu().findItem(R.id.menuMostrarLinhaDetalhe).setVisible(true);
            idMenu = true;
        }

        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // ws_version may be missing, in which case null is passed to ValidaVersaoWS.
        String versaoWS = sharedPreferences.getString("ws_version", null);
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(versaoWS);

        // The download entry appears only when validarVersaoWSMostrarNovosMenus accepts the stored
        // version for "35000005" and the debit allows the digitable line.
        if (validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000005")) {
            if (obj.getPermiteLinhaDigitavel().equals("S")) {
                menu.getMenu().findItem(R.id.menuBaixarBoleto).setVisible(true);
                idMenu = true;
            }
        }

        // Verifica se o Titulo suporta pagamento via PIX.
        if (permissions.contains("146") && obj.isPermitePagamentoPix()) {
            menu.getMenu().findItem(R.id.menuPix).setVisible(true);
            idMenu = true;
        }

        // The button stays invisible, with its space kept, when no entry became visible, so an
        // empty menu cannot be opened.
        if (idMenu) {
            holder.btnMenu.setVisibility(View.VISIBLE);
        } else {
            holder.btnMenu.setVisibility(View.INVISIBLE);
        }

        // The listener captures obj and holder from this bind, so each action works on the debit
        // shown when the row was bound.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    // Enviar Aviso de Pagamento
                    case R.id.menuEnviarAvisoPagamento:

                        // Each network action checks connectivity first and shows semConexao
                        // instead of starting when offline.
                        ConnectionDetector cdAvisoDetalhe = new ConnectionDetector(activity);

                        if (cdAvisoDetalhe.isConnectingToInternet()) {
                            // Clears attachments left from an earlier dialog so they are not sent
                            // with this notice.
                            Base64Anex.getInstance().clearFiles();

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                            final LayoutInflater inflater = LayoutInflater.from(activity);
                            final View view = inflater.inflate(R.layout.input_dialog_avisopagamento, null, false);

                            // The dialog's attachment views are stored in the shared
                            // CentralViewHolder instance, so they stay reachable after this
                            // handler returns.
                            CentralViewHolder viewHolder = CentralViewHolder.getInstance();
                            viewHolder.btnAnex = (RelativeLayout) view.findViewById(R.id.btnAnex);
                            viewHolder.imgAnex = (ImageView) view.findViewById(R.id.imgAnex);
                            viewHolder.txtAnexar = (Button) view.findViewById(R.id.txtAnexar);
                            viewHolder.txtSize = (TextView) view.findViewById(R.id.txtSize);
                            viewHolder.imgClip = (ImageView) view.findViewById(R.id.imgClip);
                            viewHolder.txtFileName = (TextView) view.findViewById(R.id.txtFileName);
                            Button btnAnexar = view.findViewById(R.id.txtAnexar);

                            btnAnexar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // With both permissions granted, a bottom sheet calls
                                    // activity.pickImage with 2 for camera, 1 for gallery and 3
                                    // for documents. Otherwise both permissions are requested with
                                    // request code 1 and the sheet is not shown, so the user taps
                                    // again after granting.
                                    if (permissaoCamera()){
                                        final BottomSheetDialog dialogPickAnex = new BottomSheetDialog(activity);
                                        View dialogView = inflater.inflate(R.layout.dialog_pick_image_anex, null, false);
                                        dialogView.findViewById(R.id.btnCamera)
                                                .setOnClickListener(view1 -> {
                                                    dialogPickAnex.dismiss();
                                                    activity.pickImage(2);
                                                });
                                        dialogView.findViewById(R.id.btnGaleria).
                                                setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialogPickAnex.dismiss();
                                                        activity.pickImage(1);
                                                    }
                                                });
                                        dialogView.findViewById(R.id.btnDocumentos).
                                                setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialogPickAnex.dismiss();
                                                        activity.pickImage(3);
                                                    }
                                                });
                                        dialogView.findViewById(R.id.btnClose)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialogPickAnex.dismiss();
                                                    }
                                                });
                                        // The sheet's own close button only dismisses it; each
                                        // pick button also dismisses it before starting the pick.
                                        dialogPickAnex.setContentView(dialogView);
                                        dialogPickAnex.show();
                                    }else {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{
                                                        Manifest.permission.CAMERA,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                                    }
                                }
                            });

                            alertDialogBuilder.setView(view);

                            // A one-element array lets the anonymous date listener, which can only
                            // capture effectively final locals, replace the selected date.
                            final String[] dataSelecionada = new String[1];

                            Calendar cal = Calendar.getInstance();
                            String ano = String.valueOf(cal.get(Calendar.YEAR));
                            int monthTemp = cal.get(Calendar.MONTH);

                            int dayTemp = cal.get(Calendar.DAY_OF_MONTH);

                            // Today's date as yyyy-MM-dd; Calendar months are 0-based, so month 0
                            // and day 5 give "-01-05" through acertarOMes and acertarODia.
                            final String dataAtual = ano + "-" + acertarOMes(monthTemp) + "-" + acertarODia(dayTemp);

                            CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendarView);

                            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                                @Override
                                public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {

                                    String mes = acertarOMes(month);
                                    String dia = acertarODia(dayOfMonth);
                                    String ano = String.valueOf(year);

                                    // Stored in the same yyyy-MM-dd form as dataAtual, so the
                                    // request always receives one format.
                                    dataSelecionada[0] = ano + "-" + mes + "-" + dia;

                                    Log.d("dataSelecionada", dataSelecionada[0]);
                                }
                            });

                            // Always true at this point because the listener fires only on later
                            // taps; confirming without touching the calendar therefore sends
                            // today.
                            if (dataSelecionada[0] == null) {
                                dataSelecionada[0] = dataAtual;
                            }

                            Log.d("dataAtual", dataAtual);

                            SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
                            // minDate and maxDate hold numbers of days back and forward from
                            // today; an empty value leaves that side of the calendar unbounded.
                            String minDate = prefs.getValueUI("minDate", "");
                            String maxDate = prefs.getValueUI("maxDate", "");

                            if (!TextUtils.isEmpty(minDate)) {
                                limitCalendarMin(minDate, calendarView);
                            }

                            if (!TextUtils.isEmpty(maxDate)) {
                                limitCalendarMax(maxDate, calendarView);
                            }

                            alertDialogBuilder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    AlertCentral.getInstance().dialogShow = true;

                                    // Non-cancelable progress dialog stored in the shared dialog
                                    // field and dismissed in the finally block below.
                                    dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde), activity.getString(R.string.enviando_aviso_pagamento), false, true);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);

                                    // Activity.runOnUiThread runs the task at once, since the
                                    // confirm listener is already on the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                            ChaveIntegracao ci = new ChaveIntegracao();
                                            // cnpj is turned into the integration key by
                                            // ChaveIntegracao; codigo_cliente falls back to 0 when
                                            // it is not stored.
                                            final String cnpj = ci.criarChaveIntegracao(preferences.getString("cnpj", null));
                                            final int codigoCliente = preferences.getInt("codigo_cliente", 0);

                                            String dataPassagem = dataSelecionada[0];

                                            try {
                                                SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                                Autenticacao autenticacao = new Autenticacao();
                                                autenticacao.setChaveIntegracao(cnpj);
                                                autenticacao.setUsuario(sharedPreferences.getString("usuario", null));

                                                Base64Anex base64Anex = Base64Anex.getInstance();

                                                Arquivo arquivo;

                                                // Only the first encoded file is sent, with its code
                                                // as content and its description as the file name;
                                                // with no files the notice is sent with a null
                                                // attachment.
                                                if (base64Anex.getEncodedFileList() != null && !base64Anex.getEncodedFileList().isEmpty()) {

                                                    String docB64 = base64Anex.getEncodedFileList().get(0).getCode();
                                                    String fileName = base64Anex.getEncodedFileList().get(0).getDescription();

                                                    arquivo = new Arquivo(docB64, fileName);
                                                } else {
                                                    arquivo = null;
                                                }

                                                // Cleared after reading so the same attachment is
                                                // not reused by the next notice.
                                                base64Anex.clearFiles();

                                                // dataPassagem is never null here because it
                                                // defaulted to today; it is trimmed before sending.
                                                DadosAvisoPagamento dadosAvisoPagamento = new DadosAvisoPagamento(obj.getSequencia(), dataPassagem.trim(), codigoCliente, arquivo);
                                                EnviarAvisoPagamento enviarAvisoPagamento = new EnviarAvisoPagamento(autenticacao, dadosAvisoPagamento);
                                                EnvelopeEnviarAvisoPagamento envelopeEnviarAvisoPagamento = new EnvelopeEnviarAvisoPagamento(enviarAvisoPagamento);

                                                EnviarRetroAvisoPagamento enviarRetroAvisoPagamento = new EnviarRetroAvisoPagamento(
                                                        sharedPreferences.getString("host_base", null),
                                                        activity, "DATA TESTE");

                                                // The adapter is not passed to this helper, so its
                                                // reply does not come back through this class's
                                                // response methods.
                                                enviarRetroAvisoPagamento.enviarAvisoPagamentoCallback(envelopeEnviarAvisoPagamento);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {

                                                // Closes the progress dialog whether the send call
                                                // returned or threw.
                                                dialog.dismiss();
                                            }

                                        }
                                    });

                                }
                            });

                            // Cancel only closes the dialog; a file picked so far stays in
                            // Base64Anex until the next notice clears it.
                            alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                }
                            });

                            // This local dialog is separate from the alertDialog field used by the
                            // card-payment error.
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        } else {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Pagar com cartão
                    case R.id.menuPagarCatao:
                        Intent intent = new Intent(activity, PagarDebitoActivity.class);


                        // The debit and its installment list travel as extras; the list is cast to
                        // Serializable, so its runtime type must be serializable.
                        intent.putExtra("DebitoPendenteExtra", obj);

                        // Repassa as parcelas disponíveis para a próxima Activity
                        intent.putExtra("ParcelasDisponiveisExtra", (Serializable) obj.getParcelasDisponiveis());

                        // Inicia uma nova activity esperando um resultado
                        if (obj.getParcelasDisponiveis() != null) {

                            // Request code 200 identifies this result in the activity's result
                            // callback.
                            activity.startActivityForResult(intent, 200);

                        } else {

                            AlertDialog.Builder alertadb = new AlertDialog.Builder(activity);
                            alertadb.setTitle(R.string.erro);
                            alertadb.setMessage(R.string.falha_recuperar_parcelas);

                            alertadb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Dismisses the field, which holds the dialog created just
                                    // below before it is shown.
                                    alertDialog.dismiss();
                                }
                            });

                            // Assigned before show so the OK listener finds this instance when
                            // clicked.
                            alertDialog = alertadb.create();
                            alertDialog.show();
                        }
                        break;

                    // Enviar boleto por e-mail
                    case R.id.menuEnviarBoletoDetalhe:

                        ConnectionDetector cdDetalhe = new ConnectionDetector(activity);

                        if (cdDetalhe.isConnectingToInternet()) {

                            ProgressDialog dialogBoleto = ProgressDialog.show(activity, activity.getString(R.string.aguarde), activity.getString(R.string.enviando_boleto), false, true);
                            dialogBoleto.setCanceledOnTouchOutside(false);
                            // The user cannot dismiss the progress dialog; only the finally block
                            // below closes it.
                            dialogBoleto.setCancelable(false);

                            final ProgressDialog finalDialog = dialogBoleto;
                            // The envelope is built on a new thread, and the progress dialog is
                            // closed from that thread once enviarBoletoEmailWS returns or throws.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Assigns the shared preferences field that onReturnFromPost
                                    // later reads for the e-mail address in its success message.
                                    preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                    ChaveIntegracao ci = new ChaveIntegracao();
                                    String cnpj = ci.criarChaveIntegracao(preferences.getString("cnpj", null));
                                    String email = preferences.getString("email", null);
                                    Log.i("dtEmail", "enviar email: " + email);

                                    try {

                                        enviarBoletoEmailWS(cnpj, obj.getSequencia(), email);

                                    } catch (Exception e) {
                                        Log.e("DebitosPendentesAdapter", e.getMessage(), e);

                                    } finally {

                                        finalDialog.dismiss();
                                    }
                                }
                            }).start();

                        } else {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                        }

                        break;

                    // Enviar Linha Digitável por SMS
                    case R.id.menuEnviarSmsDetalhe:

                        preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                        String permissoes = preferences.getString("permissoes", null);
                        Log.i("DebitosPendentesAdapter", "Permissões Main: " + permissoes);

                        // The SMS option re-checks code "130" as an exact entry in the
                        // comma-separated stored permissions.
                        boolean semPermissao = true;
                        if (permissoes != null) {

                            // For "33,130,146" the split gives three entries and "130" matches
                            // exactly, while "1300" would not.
                            String separarPermissoes[] = permissoes.split(",");
                            int tamanhoArray = separarPermissoes.length;
                            String permissoesTemp[] = new String[tamanhoArray];

                            // The entries are copied into a second array of the same length before
                            // the scan; the scan keeps going after a match.
                            for (int i = 0; i < tamanhoArray; ++i) {

                                permissoesTemp[i] = separarPermissoes[i];
                            }

                            for (int i = 0; i < tamanhoArray; ++i) {
                                if (permissoesTemp[i].equals("130")) {
                                    semPermissao = false;
                                }
                            }
                        } else {
                            semPermissao = true;
                        }

                        if (!semPermissao) {

                            // The due date is read back from the row text written during binding
                            // (dd/MM/yyyy) and converted to yyyy-MM-dd for the service. An empty
                            // text makes parse fail and leaves dtSMS null.
                            String dataSMS = holder.txtVencimento.getText().toString();
                            SimpleDateFormat formatterDtVencimentoDetalheSMS = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date dtSMS = null;

                            try {
                                dtSMS = formatterDtVencimentoDetalheSMS.parse(dataSMS);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat formatterDtSMS = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String stringdataFormatadaSMS = formatterDtSMS.format(dtSMS);
                            Log.i("dt", "Vencimento depois: " + stringdataFormatadaSMS);


                            ConnectionDetector cd2 = new ConnectionDetector(activity);
                            boolean falha = false;

                            // Offline, only the toast is shown and no progress dialog or thread is
                            // started.
                            if (!cd2.isConnectingToInternet()) {
                                Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                                falha = true;
                            }

                            if (!falha) {

                                dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde), activity.getString(R.string.carregando_linha_digitavel), false, true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                final String stringFormatterDt = stringdataFormatadaSMS;

                                // The thread builds the envelope and the request is enqueued, so
                                // the finally block closes the progress dialog before the reply
                                // arrives.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Assigns the preferences field that
                                        // onReturnFromPostEnviarLinhaDigitavel reads for the name
                                        // in its success message.
                                        preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                        ChaveIntegracao ci = new ChaveIntegracao();
                                        String cnpj = ci.criarChaveIntegracao(preferences.getString("cnpj", null));
                                        String telefone = preferences.getString("tel_celular", null);

                                        try {
                                            // Enviar Linha Digitável
                                            enviarLinhaDigitavel(cnpj, obj.getSequencia(), stringFormatterDt, telefone, "S");

                                        } catch (Exception e) {
                                            Log.e("DebitosPendentesAdapter", e.getMessage(), e);
                                        } finally {

                                            dialog.dismiss();
                                        }
                                    }
                                }).start();

                            }

                        } else {
                            Toast.makeText(activity, R.string.naoPossuiPermissao, Toast.LENGTH_SHORT).show();
                        }

                        break;

                    // Mostrar Linha Digitável
                    case R.id.menuMostrarLinhaDetalhe:

                        // Same read-back and conversion as the SMS action, but the call asks only
                        // to return the line for display.
                        String dataLinha = holder.txtVencimento.getText().toString();
                        SimpleDateFormat formatterDtVencimentoDetalheLinha = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Date dtLinha = null;

                        try {
                            dtLinha = formatterDtVencimentoDetalheLinha.parse(dataLinha);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat formatterDtLinha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String stringdataFormatadaLinha = formatterDtLinha.format(dtLinha);

                        boolean falha = false;
                        ConnectionDetector cd = new ConnectionDetector(activity);

                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                            falha = true;
                        }

                        if (!falha) {

                            dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde), activity.getString(R.string.carregando_linha_digitavel), false, true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            final String stringdataFormatada = stringdataFormatadaLinha;

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Also assigns the shared preferences field, though the
                                    // display reply does not read it.
                                    preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                    ChaveIntegracao ci = new ChaveIntegracao();
                                    String cnpj = ci.criarChaveIntegracao(preferences.getString("cnpj", null));
                                    String telCelular = preferences.getString("tel_celular", null);
                                    Log.i("dtTelCelular", "enviar mostrar: " + telCelular);

                                    try {
                                        // Enviar Linha Digitável
                                        enviarLinhaDigitavel(cnpj, obj.getSequencia(), stringdataFormatada, telCelular, "N");

                                    } catch (Exception e) {
                                        Log.e("DebitosPendentesAdapter", e.getMessage(), e);
                                    } finally {

                                        dialog.dismiss();
                                    }
                                }
                            }).start();
                        }
                        break;

                    // Pagamento via PIX
                    case R.id.menuPix:
                        ConnectionDetector cdPix = new ConnectionDetector(activity);

                        if (cdPix.isConnectingToInternet()) {
                            // gerarPix records the debit before sending so the Pix reply handler
                            // can pass it to the payment screen.
                            gerarPix(obj);
                        } else {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Baixar o Boleto
                    case R.id.menuBaixarBoleto:

                        ConnectionDetector cdBoleto = new ConnectionDetector(activity);

                        if (cdBoleto.isConnectingToInternet()) {
                            // The boleto is identified by the debit's sequence; the reply arrives
                            // in onReturnFromPostGeracaoBoleto.
                            gerarBoletoPdf(obj.getSequencia());
                        } else {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                return true;
            }
        });

        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening only shows the menu; which entries are visible was fixed at bind time.
                menu.show();
            }
        });
    }

    /**
     * Builds the authentication from the integration key and usuario, wraps the sequence in
     * request and envelope objects, and hands them to GerarBoletoPdfCallback with this adapter as
     * the receiver of the reply.
     */
    private void gerarBoletoPdf(long sequencia) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        ChaveIntegracao ci = new ChaveIntegracao();
        String chaveIntegracao = ci.criarChaveIntegracao(sharedPreferences.getString("cnpj", null));

        // Reads the same preferences file again, so it holds the same values as sharedPreferences.
        SharedPreferences sharedPreferences1 = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, sharedPreferences1.getString("usuario", null));

        DadosGerarBoletoPdf dadosGerarBoletoPdf = new DadosGerarBoletoPdf(sequencia);

        GerarBoletoPdf gerarBoletoPdf = new GerarBoletoPdf(autenticacao, dadosGerarBoletoPdf);

        EnvelopeGerarBoletoPdf envelopeGerarBoletoPdf = new EnvelopeGerarBoletoPdf(gerarBoletoPdf);

        GerarBoletoPdfCallback gerarBoletoPdfCallback = new GerarBoletoPdfCallback(activity,
                sharedPreferences1.getString("host_base", null),
                this);

        gerarBoletoPdfCallback.gerarBoletoPdf(envelopeGerarBoletoPdf);
    }

    private void gerarPix(DebitosPendentes obj) {
        this.debitoPendentePix = obj;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        int codigoCliente = sharedPreferences.getInt("codigo_cliente", 0);

        ChaveIntegracao ci = new ChaveIntegracao();
        String chaveIntegracao = ci.criarChaveIntegracao(sharedPreferences.getString("cnpj", null));

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, sharedPreferences.getString("usuario", null));

        // Sequence and client code are sent as strings; a missing codigo_cliente becomes "0".
        DadosPix dadosPix = new DadosPix(String.valueOf(debitoPendentePix.getSequencia()), String.valueOf(codigoCliente));

        GerarPix gerarPix = new GerarPix(autenticacao, dadosPix);

        EnvelopeGerarPix envelopeGerarPix = new EnvelopeGerarPix(gerarPix);

        // This adapter is the reply receiver, so the answer arrives in onReturnFromPostPix.
        GerarPixCallback gerarPixCallback = new GerarPixCallback(activity, this);

        gerarPixCallback.gerarPix(envelopeGerarPix);
    }

    /**
     * A success reply must contain result.Qrcode, QrcodeImagem and DataExpiracao. On failure the
     * reply's erro_desc is shown; a null reply was already reported by the callback.
     */
    @Override
    public void onReturnFromPostPix(JsonObject response, boolean response_ok) {
        if (response_ok && response != null) {

            // All three values come from the result object and are required for the payment
            // screen.
            String qrcode = response.get("result").getAsJsonObject().get("Qrcode").getAsString();
            String qrImagem = response.get("result").getAsJsonObject().get("QrcodeImagem").getAsString();
            String dataExpiracao = response.get("result").getAsJsonObject().get("DataExpiracao").getAsString();

            Pix pix = new Pix();
            pix.setQrcode(qrcode);
            pix.setQrcodeImagem(qrImagem);
            pix.setExpiracao(dataExpiracao);

            // Opens the Pix screen with the QR data and the debit saved by gerarPix.
            Intent pixPagamentoIntent = new Intent(activity, PagamentoPixActivity.class);
            pixPagamentoIntent.putExtra("Extra", pix);
            pixPagamentoIntent.putExtra("DebitoPendenteExtra", debitoPendentePix);
            activity.startActivity(pixPagamentoIntent);

        } else if (response != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            // erro_desc is read as a string, so an error reply must carry it.
            alertDialog.setMessage(response.get("erro_desc").getAsString());
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.show();
        }
    }

    /**
     * Metódo do WebService.
     * Enviar Boleto por Email
     *
     * @param cnpj       CPF/CNPJ do cliente
     * @param sequencia  Sequencia
     * @param emailBanco Email cadastrado no banco de dados
     */
    private void enviarBoletoEmailWS(String cnpj, long sequencia, String emailBanco) {
        // Same authentication as the other requests; EnviarBoleto receives this adapter, so the
        // reply comes back to onReturnFromPost.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao au = new Autenticacao(cnpj, sharedPreferences.getString("usuario", null));

        DadosBoleto dados = new DadosBoleto(sequencia, emailBanco);
        BoletoElementoJson bej = new BoletoElementoJson(au, dados);
        EnvelopeBoleto eb = new EnvelopeBoleto(bej);
        EnviarBoleto estilo = new EnviarBoleto(sharedPreferences.getString("host_base", null), this);
        estilo.enviarBoleto(eb);
    }

    /**
     * @param jsonObject Objeto
     * @param response_ok Resposta Ok
     */
    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean response_ok) {
        // Success needs response_ok and status "1". Otherwise a non-null reply shows erro_desc
        // unless it is JSON null, and a null reply or null erro_desc shows documentoNaoLocalizado.
        if (response_ok && jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {

            // The address in the message comes from the preferences field assigned by the sending
            // thread, not from the reply.
            String stringEmail = preferences.getString("email", null);
            String msgm = activity.getResources().getString(R.string.emailSucesso, stringEmail);
            Toast.makeText(activity, msgm, Toast.LENGTH_SHORT).show();

        } else if (jsonObject != null && !jsonObject.get("erro_desc").isJsonNull()) {
            Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject jsonObject, boolean response_ok) {
        // On success the download data comes from the result object; a null reply shows nothing
        // here.
        if (response_ok && jsonObject != null) {

            // Passes the file name and URL from the result to the activity, which performs the
            // download.
            String urlBoleto = jsonObject.get("result").getAsJsonObject().get("URL").getAsString();
            String nomeArquivoBoleto = jsonObject.get("result").getAsJsonObject().get("Arquivo").getAsString();

            activity.baixarBoleto(nomeArquivoBoleto, urlBoleto);

        } else if (jsonObject != null) {
            Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Monta as Jsons que serão enviadas para envio ou exibição da linha digitável
     *
     * @param cnpj Cnpj
     * @param sequencia Sequencia
     * @param vencimento Vencimento
     * @param celular Celular
     * @param enviarTelefone S - Enviar por telefone, N - Somente retornar as infos da linha digitável
     */
    private void enviarLinhaDigitavel(String cnpj, long sequencia, String vencimento, String celular, String enviarTelefone) {


        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao au = new Autenticacao(cnpj, sharedPreferences.getString("usuario", null));

        DadosEnviarLinhaDigitavel dados = new DadosEnviarLinhaDigitavel(sequencia, vencimento, celular, enviarTelefone);
        EnviarLinhaDigitavelElementoJson elj = new EnviarLinhaDigitavelElementoJson(au, dados);
        EnvelopeEnviarLinhaDigitavel eel = new EnvelopeEnviarLinhaDigitavel(elj);

        // "S" sends the line by SMS; any other value only fetches it for display. Both use the
        // same envelope and the same service method.
        if (enviarTelefone.equals("S")) {
            // Enviar Linha Digitável
            requestEnviarLinhaDigitavel(eel);
        } else {
            // Somente Mostrar Infos
            requestMostrarLinhaDigitavel(eel);
        }
    }

    private void requestEnviarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel eel) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Builds the service for host_base. enqueue runs the call off the main thread, and on
        // Android Retrofit delivers onResponse and onFailure on the main thread, so the toasts
        // here are allowed.
        EnviarLinhaDigitavelService service = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, sharedPreferences.getString("host_base", null));
        Call<JsonObject> call = service.enviarLinhaDigitavel(eel);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject json = response.body();

                // A null body, for example on an HTTP error, is reported here before the status check.
                if (json == null) {
                    Toast.makeText(activity, R.string.erro_enviar_linha_digitavel, Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("json: ", json.toString());

                // status is compared as a byte here and again as the string "1" in the handler, so
                // only a status of 1 leads to the success message.
                if ((json.get("status").getAsByte()) == 1) {
                    onReturnFromPostEnviarLinhaDigitavel(json, true);
                } else {
                    onReturnFromPostEnviarLinhaDigitavel(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure shows the same message as a null body.
                Toast.makeText(activity, R.string.erro_enviar_linha_digitavel, Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    private void requestMostrarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel eel) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Same service and method as the SMS request; only the envelope's flag and the reply
        // handler differ.
        EnviarLinhaDigitavelService service = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, sharedPreferences.getString("host_base", null));
        Call<JsonObject> call = service.enviarLinhaDigitavel(eel);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject json = response.body();

                if (json == null) {
                    Toast.makeText(activity, R.string.erro_mostrar_linha_digitavel, Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("json: ", json.toString());

                // Both outcomes go to the display handler, which picks the message from the flag
                // and erro_desc.
                if ((json.get("status").getAsByte()) == 1) {
                    onReturnFromPostMostrarLinhaDigitavel(json, true);
                } else {
                    onReturnFromPostMostrarLinhaDigitavel(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Shows the display-specific error message on failure.
                Toast.makeText(activity, R.string.erro_mostrar_linha_digitavel, Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Retorno do WS -> Envio da Linha Digitável pelo Telefone
     *
     * @param jsonObject Objeto
     * @param response_ok Resposta Ok
     */
    public void onReturnFromPostEnviarLinhaDigitavel(JsonObject jsonObject, boolean response_ok) {
        // Callers in this class pass only non-null objects, since null bodies return early, so the
        // else branches read erro_desc directly.
        if (response_ok && jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {

            // The message is filled with the stored nome from the preferences field set by the SMS
            // thread.
            String telCelular = preferences.getString("nome", null);
            String msgm = activity.getResources().getString(R.string.linhaDigitavelSms, telCelular);
            Toast.makeText(activity, msgm, Toast.LENGTH_SHORT).show();

        } else if (!jsonObject.get("erro_desc").isJsonNull()) {
            Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retorno do WS -> Mostra a linha digitável, mas não envia
     *
     * @param jsonObject  Objeto
     * @param response_ok Resposta Ok
     */
    public void onReturnFromPostMostrarLinhaDigitavel(JsonObject jsonObject, boolean response_ok) {
        if (response_ok && jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {

            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle(R.string.mostrarLinha);
            alertBuilder.setMessage(R.string.digiteDados);

            // An EditText with black text holds either the line or the no-line message, so the
            // user can see the full text.
            final EditText txtEmail = new EditText(activity);
            txtEmail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            txtEmail.setTextColor(Color.parseColor("#000000"));

            // The result must be a JSON string; an empty one shows linhaDigitavelVazia as a long
            // toast.
            if (jsonObject.get("result").getAsString() != null && !jsonObject.get("result").getAsString().isEmpty()) {

                // Verifica se o título possui código de barras ou não.
                if (jsonObject.get("result").getAsString().length() > 60) {
                    // A result longer than 60 characters is treated as having no line: 61
                    // characters shows naoTemLinha in a disabled field, while 50 characters is
                    // shown for copying.
                    txtEmail.setText(activity.getResources().getString(R.string.naoTemLinha));
                    txtEmail.setFocusable(false);
                    txtEmail.setEnabled(false);
                    alertBuilder.setView(txtEmail);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.show();
                } else {
                    txtEmail.setText(jsonObject.get("result").getAsString());
                    alertBuilder.setView(txtEmail);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton(R.string.copiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies whatever is in the field at click time, so edits made by the
                            // user are copied too.
                            clipboard.setText(txtEmail.getText());
                            Toast.makeText(activity, R.string.dadosCopiados, Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertBuilder.setNegativeButton(R.string.naoCopiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    alertBuilder.show();
                }

                // Linha Digitável Vazia
            } else {
                Toast.makeText(activity, R.string.linhaDigitavelVazia, Toast.LENGTH_LONG).show();
            }

            // Erro ou Documento não localizado
        } else if (!jsonObject.get("erro_desc").isJsonNull()) {
            // Error replies show erro_desc when present, otherwise documentoNaoLocalizado.
            Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *
     *  Cria um mínimo de dias para trás - para a visualização do CalendarView
     *
     */

    private void limitCalendarMin(String minDate, CalendarView calendarView) {

        // minDate is a count of days: "30" makes the earliest selectable day 30 days before now. A
        // non-numeric value makes parseInt throw NumberFormatException.
        int diasVoltar = Integer.parseInt(minDate);

        Calendar dt = Calendar.getInstance();
        dt.add(Calendar.DATE, -diasVoltar);
        calendarView.setMinDate(dt.getTimeInMillis());

    }

    /*
     *
     *  Cria um máximo de dias para frente - para a visualização do CalendarView
     *
     */

    private void limitCalendarMax(String maxDate, CalendarView calendarView) {

        // maxDate counts days ahead: "0" keeps the latest selectable day at today, "15" allows 15
        // days ahead.
        int diasAdiantar = Integer.parseInt(maxDate);

        Calendar dt = Calendar.getInstance();
        dt.add(Calendar.DATE, diasAdiantar);
        calendarView.setMaxDate(dt.getTimeInMillis());

    }

    /*
     *
     * Controle das permissões -> Camerá e Armazenamento
     *
     */

    private boolean permissaoCamera() {
        // Runtime permissions exist from API 23 (M); below that they are granted at install, so
        // true is returned. From M on, both camera and storage must be not denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED
                    && activity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
        }
        return true;
    }

    /**
     * Converts a 0-based Calendar month to two digits: 0 → "01", 11 → "12"; a value outside 0–11
     * yields "00".
     */
    private String acertarOMes(int monthTemp) {
        String monthFinal = "00";

        switch (monthTemp) {
            case 0:
                monthFinal = "01";
                break;
            case 1:
                monthFinal = "02";
                break;
            case 2:
                monthFinal = "03";
                break;
            case 3:
                monthFinal = "04";
                break;
            case 4:
                monthFinal = "05";
                break;
            case 5:
                monthFinal = "06";
                break;
            case 6:
                monthFinal = "07";
                break;
            case 7:
                monthFinal = "08";
                break;
            case 8:
                monthFinal = "09";
                break;
            case 9:
                monthFinal = "10";
                break;
            case 10:
                monthFinal = "11";
                break;
            case 11:
                monthFinal = "12";
                break;
        }

        return monthFinal;
    }

    /**
     * Pads days 1–9 with a leading zero, so 7 → "07"; 10 and above, and values below 1, are
     * returned as is, so 0 → "0".
     */
    private String acertarODia(int dayTemp) {
        String dayRetorno;

        if (dayTemp >= 1 && dayTemp <= 9) {
            dayRetorno = "0" + String.valueOf(dayTemp);
        } else {
            dayRetorno = String.valueOf(dayTemp);
        }

        return dayRetorno;
    }

    /**
     * ViewHolder - Classe que armazena as views
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAvatar_updated, imgAvatar_outdated;
        TextView txtDataAvisoPagamento, campoAvisoPagamento;
        TextView txtVencimento, txtValorDebPendentes, txtDescDebPendentes;
        ImageView btnMenu, ivAtrasado, ivPago, ivVencer;

        /**
         * Looks up each child view once per inflated row, so binding does not repeat findViewById.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            this.txtVencimento = (TextView) itemView.findViewById(R.id.txtVencimentoDebPendentes);
            this.txtValorDebPendentes = (TextView) itemView.findViewById(R.id.txtValorDebPendentes);
            this.txtDescDebPendentes = (TextView) itemView.findViewById(R.id.txtDescDebPendentes);
            this.imgAvatar_outdated = (ImageView) itemView.findViewById(R.id.avatar_outdated);
            // cardtype_icon and avatar_outdated are the two status icons toggled during binding;
            // icon_imageview is the menu button.
            this.imgAvatar_updated = itemView.findViewById(R.id.cardtype_icon);
            this.btnMenu = (ImageView) itemView.findViewById(R.id.icon_imageview);
            this.campoAvisoPagamento = (TextView) itemView.findViewById(R.id.campoAvisoPagamento);
            this.txtDataAvisoPagamento = (TextView) itemView.findViewById(R.id.dataAvisoPagamento);
            this.ivAtrasado = itemView.findViewById(R.id.ivAtrasado);
            this.ivPago = itemView.findViewById(R.id.ivPago);
            this.ivVencer = itemView.findViewById(R.id.ivVencer);
        }
    }
}
