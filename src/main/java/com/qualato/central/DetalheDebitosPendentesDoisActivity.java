/*
 * Shows one pending debt's details and turns the user's permission codes and the debt's flags into
 * a horizontal list of actions: card payment, PIX, e-mailing or downloading the boleto, sending or
 * showing the digitable line, and sending a payment notice. onCreate reads the debt and its
 * document list from intent extras and fills the fixed fields. onResume rebuilds the document
 * list, the notice banner and the action list, so state changed elsewhere (mIsPago, the notice
 * date) shows up on return. onItemClick sends each action id to a web-service call, and the reply
 * comes back through the onReturnFromPost* callbacks. The payment-notice dialog shares its
 * attachment views and files with onActivityResult through the CentralViewHolder and Base64Anex
 * singletons.
 */
package com.qualato.central;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Adapter.DetalheDebitosPendentesAdapter;
import com.qualato.central.Adapter.ItemAcoesDetalheDebitosPendentesAdapter;
import com.qualato.central.Adapter.ItemDocumentoAdapter;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.EnviaAvisoPagamento.Arquivo;
import com.qualato.central.Model.EnviaAvisoPagamento.DadosAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnviarAvisoPagamento;
import com.qualato.central.Model.ItemDocumento;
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
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the replies for the e-mail, boleto PDF and PIX requests, and clicks on the action list.
 * The replies for the SMS and show-line requests arrive through anonymous Retrofit callbacks
 * instead.
 */
public class DetalheDebitosPendentesDoisActivity extends BaseActivity implements JsonResponseInterface, JsonBoletoResponseInterface, ItemAcoesDetalheDebitosPendentesAdapter.ItemClickListener, JsonPixResponseInterface {

    /**
     * The debt being shown, read from the "DebitoPendenteExtra" extra. Its flags decide which
     * actions appear, and refresh changes its notice date and permiteAviso in place.
     */
    private DebitosPendentes mDebitoPendente;
    /**
     * Progress dialog shared by every action that sends a request. Each action replaces it, and
     * the worker thread started with it dismisses it in a finally block.
     */
    private ProgressDialog dialog;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Gallery, camera,
     * document (DOCUMENT_RQUEST) and card payment (PAGAMENTO_CARTAO_REQUEST) each need a distinct
     * value.
     */
    public static final int IMAGE_GALLERY_REQUEST = 0;
    public static final int CAMERA_IMAGE_REQUEST = 1;
    private RecyclerView listaDebitoDetalhe;
    private TextView txtBcoCobrDetalhe;
    private TextView txtCobrancaDetalhe;
    private TextView txtValorAtualizadoDetalhe;
    private TextView txtVencimentoDetalhe;
    private TextView txtValorDetalhe;
    private TextView txtNroBancoDetalhe;
    private TextView txtCampoAvisoPgtoDetalhe;
    private RelativeLayout layoutAviso;
    private TextView txtDataPagamentoDetalhe;
    /**
     * Adapter for the action list, rebuilt by heandleActionsList. onItemClick reads the clicked
     * action id from it by position, so it must be the adapter currently on screen.
     */
    private ItemAcoesDetalheDebitosPendentesAdapter adapterAcoes;
    private static final String CATEGORIA_DETALHE = "detalhe";
    /**
     * Code for the storage permission prompt in baixarBoleto. onRequestPermissionsResult matches
     * it to retry the download.
     */
    private static final int REQUEST_DOWNLOAD = 100;
    /**
     * URL and file name of the last boleto to download, kept so the download can run again after
     * the storage permission is granted.
     */
    private String mUrlBoleto;
    private String mNomeArquivoBoleto;
    /**
     * Singleton view holder shared with other code. The notice banner views are stored in it here,
     * and the attachment views are stored by the notice dialog.
     */
    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    private DetalheDebitosPendentesAdapter adapter;
    /**
     * Documents for the debt, read from the "ItemDocumentoExtra" extra and listed by
     * updateAdapter.
     */
    private List<ItemDocumento> mItemDocumentoList;
    private List<ParcelasDisponiveis> mParcelaDisponivelList;
    /**
     * Set from the card-payment screen's result. Once true, getActionsPermitions stops offering
     * the card action.
     */
    private boolean mIsPago;
    private static final int DOCUMENT_RQUEST = 2;
    public static final int PAGAMENTO_CARTAO_REQUEST = 3;
    private AlertDialog alertDialog;
    /**
     * Boolean extra the card-payment screen returns to report a completed payment.
     */
    public static final String PAGAMENTO_REALIZADO_EXTRA = "PagamentoRealizado";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        String temaEscolhido = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaUm(this, temaEscolhido);
        setContentView(R.layout.activity_detalhe_debitos_pendentes_dois);

        mIsPago = false;

        Intent intent = this.getIntent();
        // The extras are cast without checks. preencherCampos dereferences the debt, so callers
        // must supply "DebitoPendenteExtra".
        mDebitoPendente = (DebitosPendentes) intent.getSerializableExtra("DebitoPendenteExtra");
        mParcelaDisponivelList = (List<ParcelasDisponiveis>) intent.getSerializableExtra("ParcelasDisponiveisExtra");
        mItemDocumentoList = (List<ItemDocumento>) intent.getSerializableExtra("ItemDocumentoExtra");

        // The window's default action bar is hidden and the layout's toolbar takes its place;
        // setupActionBar then enables its up button.
        getSupportActionBar().hide();
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        setupActionBar();

        // Views must be bound before preencherCampos writes to them.
        initLayout();
        preencherCampos();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, which also follows onActivityResult, so a card payment reported
        // there removes the card action at once.
        super.onResume();
        updateAdapter();
        refreshAvisoPagamento();
        heandleActionsList();
    }

    /**
     * Shows the notice banner when the debt has a payment-notice date and hides all three views
     * otherwise. The date is expected as year-month-day with hyphens. Splitting on "-" gives year,
     * month and day, which are rejoined so that yyyy-MM-dd becomes dd/MM/yyyy. A value with fewer
     * than three parts throws ArrayIndexOutOfBoundsException.
     */
    private void refreshAvisoPagamento() {
        if (mDebitoPendente.getAvisoPagto() != null && !mDebitoPendente.getAvisoPagto().isEmpty()) {
            txtCampoAvisoPgtoDetalhe.setVisibility(View.VISIBLE);
            txtDataPagamentoDetalhe.setVisibility(View.VISIBLE);
            layoutAviso.setVisibility(View.VISIBLE);
            String[] arrayDate = mDebitoPendente.getAvisoPagto().split("-");
            String ano = arrayDate[0];
            String mes = arrayDate[1];
            String dia = arrayDate[2];

            String date = dia + "/" + mes + "/" + ano;

            txtDataPagamentoDetalhe.setText(date);
        } else {
            txtCampoAvisoPgtoDetalhe.setVisibility(View.GONE);
            txtDataPagamentoDetalhe.setVisibility(View.GONE);
            layoutAviso.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new adapter over mItemDocumentoList each time and sets a vertical layout manager.
     * It is called from onResume.
     */
    public void updateAdapter() {
        ItemDocumentoAdapter adapter = new ItemDocumentoAdapter(this, mItemDocumentoList);
        listaDebitoDetalhe.setAdapter(adapter);
        listaDebitoDetalhe.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Records a sent payment notice. It stores the date as the debt's notice date and sets
     * permiteAviso to "N", so the rebuilt action list drops "menuEnviarAvisoPagamento" and the
     * banner shows the date. The message must use the year-month-day form that
     * refreshAvisoPagamento splits.
     */
    public void refresh(String message) {
        mDebitoPendente.setAvisoPagto(message);
        mDebitoPendente.setPermiteAviso("N");
        refreshAvisoPagamento();
        heandleActionsList();
    }

    private void initLayout() {
        listaDebitoDetalhe = findViewById(R.id.listaDetalheDebitosPendentes);
        // Asks the parent not to intercept touches, so an enclosing scroll container does not take
        // gestures meant for this list. Returning false still lets the list handle the event
        // itself.
        listaDebitoDetalhe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        txtVencimentoDetalhe = this.findViewById(R.id.txtVencimentoDetalhe);
        txtValorAtualizadoDetalhe = this.findViewById(R.id.txtValorAtualizadoDetalhe);
        txtValorDetalhe = this.findViewById(R.id.txtValorDetalhe);
        txtNroBancoDetalhe = this.findViewById(R.id.txtNroBancoDetalhe);
        txtBcoCobrDetalhe = this.findViewById(R.id.txtBcoCobrDetalhe);
        txtCobrancaDetalhe = this.findViewById(R.id.txtCobrancaDetalhe);
        txtCampoAvisoPgtoDetalhe = this.findViewById(R.id.txtCampoAvisoPgtoDetalhe);
        txtDataPagamentoDetalhe = this.findViewById(R.id.txtDataAvisoPgtoDetalhe);
        layoutAviso = this.findViewById(R.id.layoutAviso);

         // Gravar as views no escopo global
        this.appViews.txtCampoAvisoPgtoDetalhe = (TextView) this.findViewById(R.id.txtCampoAvisoPgtoDetalhe);
        this.appViews.txtDataPagamentoDetalhe = (TextView) this.findViewById(R.id.txtDataAvisoPgtoDetalhe);
        this.appViews.layoutAviso = (RelativeLayout) this.findViewById(R.id.layoutAviso);
    }

    private void preencherCampos() {
        // The due date's hyphens become slashes so the legacy Date.parse can read it: "yyyy-MM-dd"
        // becomes "yyyy/MM/dd". The parsed date is then printed as dd/MM/yyyy.
        String dateDB = mDebitoPendente.getVencimento().replaceAll("-", "/");
        /**
         * Formato "dd/MM/yyyy".
         * Para o mês, usamos "MM" (maiúsculo) pois "mm" (minúsculo) faz referência a minutos.
         */

        String dtStart = dateDB;
         SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

         String venctoFormatado = null;
        // If parsing throws, the stack trace is printed and the field is given a null value.
        try {
            venctoFormatado = format.format(Date.parse(dtStart));
        } catch (Exception e) {
            e.printStackTrace();
        }


        txtVencimentoDetalhe.setText(venctoFormatado);

        // Builds a currency formatter for the default locale, forces the currency to US dollars,
        // then replaces the symbol with "R$". Separators follow the device locale while the symbol
        // stays fixed. For example, 1234.5 in a US locale prints "R$1,234.50".
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setCurrency(Currency.getInstance(Locale.US));
        DecimalFormat df = (DecimalFormat)nf;
        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("R$");
        df.setDecimalFormatSymbols(decimalFormatSymbols);

        txtValorAtualizadoDetalhe.setText(nf.format(mDebitoPendente.getValorAtualizado()));
        txtValorDetalhe.setText(nf.format(mDebitoPendente.getValor()));

        txtNroBancoDetalhe.setText(Long.toString(mDebitoPendente.getNroBanco()));
        txtBcoCobrDetalhe.setText(mDebitoPendente.getBcoCobr());
        txtCobrancaDetalhe.setText(mDebitoPendente.getCobranca());
    }

    /**
     * Maps a zero-based Calendar month to a two-digit, one-based month: 0 gives "01" and 11 gives
     * "12". Any other value gives "00".
     */
    private String acertarOMes(int dia) {
        switch (dia) {
            case 0:
                return "01";
            case 1:
                return "02";
            case 2:
                return "03";
            case 3:
                return "04";
            case 4:
                return "05";
            case 5:
                return "06";
            case 6:
                return "07";
            case 7:
                return "08";
            case 8:
                return "09";
            case 9:
                return "10";
            case 10:
                return "11";
            case 11:
                return "12";
            default:
                return "00";
        }
    }
    /**
     * Pads days 1 to 9 with a leading zero, so 7 gives "07". Other values, including 0 and
     * negatives, are returned unpadded.
     */
    private String acertarODia(int dia) {
        if (dia >= 1 && dia <= 9)
            return "0" + String.valueOf(dia);
        else
            return String.valueOf(dia);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Starts a picker for the payment-notice attachment. Option 1 opens the gallery filtered to
     * images. Option 2 opens the camera, which returns only a small bitmap in the "data" extra
     * because no output file is given. Option 3 accepts any openable document. Other values start
     * nothing. The result returns in onActivityResult under the matching request code.
     */
    public void pickImage(int opcao) {
        if (opcao == 1) { // Importar GALERIA
            Intent getIntent = new Intent(Intent.ACTION_PICK);
            getIntent.setDataAndType(
                    Uri.parse(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                    )
                    , "image/*");
            startActivityForResult(getIntent, IMAGE_GALLERY_REQUEST);
        } else if (opcao == 2) { // Importar CÂMERA CELULAR
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
        } else if (opcao == 3) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, DOCUMENT_RQUEST);
        }
    }

    /**
     * Handles the card-payment result and the three attachment pickers. For an attachment, the
     * chosen file is encoded into the Base64Anex singleton. The first encoded file is then checked
     * for size and extension and is either rejected (files cleared, toast) or shown in the notice
     * dialog's views from CentralViewHolder. Any non-OK result shows an error text in those views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CentralViewHolder appViews = CentralViewHolder.getInstance();
        if (resultCode == RESULT_OK) {
            if (requestCode == PAGAMENTO_CARTAO_REQUEST) {
               // Reports the payment to the caller and skips the attachment handling. onResume
               // then rebuilds the actions with the new mIsPago.
               mIsPago = data.getBooleanExtra(PAGAMENTO_REALIZADO_EXTRA, false);
               setResult(RESULT_OK);
               return;
            }
            // Shared encoder whose list holds the attachment that the notice dialog's confirm
            // button sends later.
            Base64Anex anexCentral = Base64Anex.getInstance();
            if (requestCode == IMAGE_GALLERY_REQUEST) {
                Uri uri = data.getData();
                anexCentral.encodeFile(uri, this, 1);
                // The gallery image is decoded again just for the preview. A failure here prints
                // the stack trace and leaves the preview empty; the encoding call above has
                // already run.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    appViews.imgAnex.setImageBitmap(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // Without an output URI the camera returns a thumbnail bitmap. getImageUri saves
                // it to the media store to obtain a URI that encodeFile can read.
                Bitmap image = (Bitmap) data.getExtras().get("data");

                if (image != null) {
                    Uri uri = getImageUri(this, image);
                    anexCentral.encodeFile(uri, this, 1);
                    appViews.imgAnex.setImageBitmap(image);
                }
            } else if (requestCode == DOCUMENT_RQUEST) {
                // A document has no bitmap preview, so a generic document icon is shown instead.
                appViews.imgAnex.setImageDrawable(getDrawable(R.drawable.ic_documento_nao_dois));

                if (data != null){
                    Uri uri = data.getData();
                    anexCentral.encodeFile(uri, this, 1);
                }
            }
            // Stops when nothing was encoded, for example when a document result carries no data.
            if (anexCentral.getEncodedFileList() == null || anexCentral.getEncodedFileList().isEmpty()) {
                return;
            }
            // The size text is expected as a number followed by " KB"; stripping the suffix gives
            // kilobytes, so "512.5 KB" gives 512.5. Anything above 10000 KB is rejected. Only the
            // first encoded file is checked, and size text in another form throws
            // NumberFormatException.
            double fileSize = Double.parseDouble(anexCentral.getEncodedFileList().get(0).getSize().replace(" KB", ""));
            String fileDesc = anexCentral.getEncodedFileList().get(0).getDescription();
            if (fileSize > 10000) {
                anexCentral.clearFiles();
                Toast.makeText(this, R.string.selecione_imagem_menor, Toast.LENGTH_SHORT).show();
            } else if (fileDesc.endsWith(".sql") || fileDesc.endsWith(".exe") || fileDesc.endsWith(".sh")) {
                Toast.makeText(this, R.string.tipo_arquivo_invalido, Toast.LENGTH_SHORT).show();
                anexCentral.clearFiles();
            } else {
                // When the file is accepted, the clip icon becomes a remove button. Its listener
                // clears the encoded files and restores the dialog's empty attachment state.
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

                // Names longer than 20 characters are cut to their first 19 plus an ellipsis. For
                // example, a 25-character name shows as 19 characters and "…", 20 in all.
                if (anexCentral.getEncodedFileList().get(0).getDescription().length() > 20) {
                    String fileName = anexCentral.getEncodedFileList().get(0).getDescription().substring(0, 19) + "…";
                    appViews.txtFileName.setText(fileName);
                } else {
                    appViews.txtFileName.setText(anexCentral.getEncodedFileList().get(0).getDescription());
                }
                appViews.txtSize.setVisibility(View.VISIBLE);
                appViews.txtSize.setText(anexCentral.getEncodedFileList().get(0).getSize());
                appViews.btnAnex.setBackground(getDrawable(R.drawable.button_no_outline));
            }
        } else {
            // On a non-OK result the attachment area shows an error message in red, centred. The
            // remove button resets it to the grey, empty state.
            appViews.imgClip.setImageDrawable(getDrawable(R.drawable.ic_x));
            appViews.imgClip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appViews.imgAnex.setVisibility(View.GONE);
                    appViews.txtFileName.setGravity(Gravity.START);
                    appViews.txtFileName.setTextColor(Color.GRAY);
                    appViews.imgClip.setImageDrawable(getDrawable(R.drawable.ic_paperclip));
                    appViews.txtAnexar.setVisibility(View.VISIBLE);
                    appViews.txtFileName.setVisibility(View.GONE);
                    appViews.txtSize.setVisibility(View.GONE);
                    appViews.txtAnexar.setGravity(Gravity.CENTER);
                    appViews.btnAnex.setBackground(getDrawable(R.drawable.button_outline));
                }
            });
            appViews.btnAnex.setBackground(getDrawable(R.drawable.button_no_outline));
            appViews.txtFileName.setGravity(Gravity.CENTER);
            appViews.txtFileName.setVisibility(View.VISIBLE);
            appViews.txtFileName.setTextColor(Color.RED);
            appViews.txtAnexar.setVisibility(View.GONE);
            appViews.txtFileName.setText(R.string.anexar_arquivo_erro);
        }
    }

    /**
     * Inserts the bitmap into the device's media store under the title "Title" and parses the
     * returned location into a URI, so the caller can read the image back through the content
     * resolver.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    // Para verificar se você tem permissão
    private boolean permissaoCamera() {
        // From API 23 permissions are granted at runtime, so neither the camera nor the
        // storage-write permission may be denied. Below that level they are granted at install
        // time and the check passes.
        if (Build.VERSION.SDK_INT >= 23) {
            // Se não tiver permissão, irá ficar na condição -> == -1
            return checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
        }
        return true;
    }

    /**
     * Sets the earliest selectable date to today minus the given number of days, so "5" allows
     * dates back to five days ago. A non-numeric value throws NumberFormatException.
     */
    private void limitCalendarMin(String minDate, CalendarView calendar) {
        int min = Integer.parseInt(minDate);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -min);
        calendar.setMinDate(c.getTimeInMillis());
    }

    /**
     * Sets the latest selectable date to today plus the given number of days, so "30" allows dates
     * up to thirty days ahead.
     */
    private void limitCalendarMax(String daysArea, CalendarView calendar){
        int maxDate = Integer.parseInt(daysArea);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, maxDate);
        calendar.setMaxDate(c.getTimeInMillis());
    }

    /**
     * Builds the boleto PDF request from the "USER_INFORMATION" preferences: an integration key
     * derived from the stored cnpj, the stored user, and the debt sequence. These are nested in
     * Autenticacao, GerarBoletoPdf and the envelope. GerarBoletoPdfCallback posts the request to
     * the stored host base, with the activity passed in as listener for the reply.
     */
    private void gerarBoletoPdf(long sequencia) {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cnpj = prefs.getString("cnpj", null);

        String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);
        SharedPreferences prefs1 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String usuario = prefs1.getString("usuario", null);

        Autenticacao autenticacao = new Autenticacao(chave, usuario);
        DadosGerarBoletoPdf dados = new DadosGerarBoletoPdf(sequencia);
        GerarBoletoPdf gerarBoleto = new GerarBoletoPdf(autenticacao, dados);
        EnvelopeGerarBoletoPdf envelopeGerarBoletoPdf = new EnvelopeGerarBoletoPdf(gerarBoleto);
        SharedPreferences prefs2 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String hostBase = prefs2.getString("host_base", null);

        GerarBoletoPdfCallback gerarBoletoPdfCallback = new GerarBoletoPdfCallback(this, hostBase, this);
        gerarBoletoPdfCallback.gerarBoletoPdf(envelopeGerarBoletoPdf);
    }

    /**
     * Asks the service to e-mail the boleto for the given sequence to the given address,
     * authenticated with the key the caller derived and the stored user. It is called from the
     * worker thread that onItemClick starts.
     */
    private void enviarBoletoEmailWS(String chave, long sequencia, String email) {
        SharedPreferences prefs1 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String usuario = prefs1.getString("usuario", null);

        Autenticacao autenticacao = new Autenticacao(chave, usuario);
        DadosBoleto dadosBoleto = new DadosBoleto(sequencia, email);
        BoletoElementoJson boletoElementoJson = new BoletoElementoJson(autenticacao, dadosBoleto);

        EnvelopeBoleto envelopeBoleto = new EnvelopeBoleto(boletoElementoJson);
        SharedPreferences prefs2 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String hostBase = prefs2.getString("host_base", null);

        EnviarBoleto enviarBoleto = new EnviarBoleto(hostBase, this);
        enviarBoleto.enviarBoleto(envelopeBoleto);
    }

    /**
     * Handles the reply to the e-mail boleto request. Success needs both the flag and a "status"
     * of "1". Otherwise a non-null "erro_desc" is shown, and in the remaining cases a generic
     * not-found message.
     */
    @Override
    public void onReturnFromPost(JsonObject jsonResponse, boolean success) {
        // The success toast shows the stored "nome" preference.
        if (success && jsonResponse != null && jsonResponse.get("status").getAsString().equals("1")) {
            SharedPreferences prefs = this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            String nome = prefs.getString("nome", null);

            String mensagem = getBaseContext().getResources().getString(R.string.boleto_enviado, nome);

            Toast.makeText(getBaseContext(), mensagem, Toast.LENGTH_SHORT).show();
        } else if (jsonResponse != null && !jsonResponse.get("erro_desc").isJsonNull()) {
            Toast.makeText(this, jsonResponse.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
    }
    /**
     * Downloads the boleto through the system DownloadManager into the public Downloads folder.
     * The name and URL are saved first so a permission prompt can retry the same download. The
     * storage permission is asked for only below API 33. The address is the URL, a backslash and
     * the file name with spaces encoded: URL "u" and name "a b.pdf" give "u\a%20b.pdf".
     */
    public void baixarBoleto(String nomeArquivo, String urlBoleto) {
        mNomeArquivoBoleto = nomeArquivo;
        mUrlBoleto = urlBoleto;

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_DOWNLOAD);
            return;
        }

        String baixarBoleto = urlBoleto + "\\" + nomeArquivo;
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(baixarBoleto.replace(" ", "%20"));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(nomeArquivo)
                .setDescription(baixarBoleto.replace(" ", "%20"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeArquivo);
        // The notification stays visible during the download and after it completes. The toast
        // below appears as soon as the download is queued, not when it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

        Toast.makeText(this, this.getString(R.string.boletoGeradoSucesso), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the download request is handled here; on grant, the saved name and URL are retried.
        if (requestCode == REQUEST_DOWNLOAD) {

            // A cancelled request can deliver an empty array, which is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                baixarBoleto(mNomeArquivoBoleto, mUrlBoleto);
            } else {
                Toast.makeText(this,
                        this.getString(R.string.permissaoStorage),
                        Toast.LENGTH_LONG)
                        .show();
            }
            return;
        }
    }

    /**
     * Reads "URL" and "Arquivo" from the "result" object and starts the download. A failed reply
     * shows "erro_desc"; when there is no reply, nothing is shown.
     */
    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject jsonResponse, boolean success) {
        if (success && jsonResponse != null) {
            String url = jsonResponse.get("result").getAsJsonObject().get("URL").getAsString();
            String nomeArquivo = jsonResponse.get("result").getAsJsonObject().get("Arquivo").getAsString();
            baixarBoleto(nomeArquivo, url);
        } else if (jsonResponse != null) {
            Toast.makeText(this, jsonResponse.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the digitable-line request and routes it by enviarSms. "S" sends the line to the
     * stored mobile number; any other value asks for the line to show in the app. Both paths post
     * the same envelope to the same service method and differ only in how the reply is presented.
     */
    private void enviarLinhaDigitavel(String chave, long sequencia, String vencimento, String celular, String enviarSms) {
        SharedPreferences prefs1 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String usuario = prefs1.getString("usuario", null);

        Autenticacao autenticacao = new Autenticacao(chave, usuario);
        DadosEnviarLinhaDigitavel dadosLinha = new DadosEnviarLinhaDigitavel(sequencia, vencimento, celular, enviarSms);
        EnviarLinhaDigitavelElementoJson enviarLinhaJson = new EnviarLinhaDigitavelElementoJson(autenticacao, dadosLinha);
        EnvelopeEnviarLinhaDigitavel envelopeLinha = new EnvelopeEnviarLinhaDigitavel(enviarLinhaJson);

        if (enviarSms.equals("S")) { // Enviar pro celular
            requestEnviarLinhaDigitavel(envelopeLinha);
        } else { // Mostrar no aplicativo
            requestMostrarLinhaDigitavel(envelopeLinha);
        }
    }

    /**
     * Posts the request asynchronously with Retrofit. The callbacks run on the main thread, so
     * they can show toasts and dialogs. A null body, as for an HTTP error, gives the not-found
     * toast.
     */
    private void requestEnviarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelopeLinha) {
        EnviarLinhaDigitavelService service = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("host_base", null));

        service.enviarLinhaDigitavel(envelopeLinha)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject payload = response.body();
                        if (payload == null) {
                            Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("json: ", payload.toString());

                        // Assumes the body has a "status" field. An HTTP error response has a
                        // null body and is reported above.
                        if (payload.get("status").getAsByte() == 1) {
                            onReturnFromPostEnviarLinhaDigitavel(payload, true);
                        } else {
                            onReturnFromPostEnviarLinhaDigitavel(payload, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, Throwable throwable) {
                        Toast.makeText(DetalheDebitosPendentesDoisActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("Erro", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Makes the same call as requestEnviarLinhaDigitavel, but hands the reply to
     * onReturnFromPostMostrarLinhaDigitavel.
     */
    private void requestMostrarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelopeLinha) {
        EnviarLinhaDigitavelService service = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("host_base", null));
        service.enviarLinhaDigitavel(envelopeLinha)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject payload = response.body();
                        if (payload == null) {
                            Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("json: ", payload.toString());

                        if (payload.get("status").getAsByte() == 1) {
                            onReturnFromPostMostrarLinhaDigitavel(payload, true);
                        } else {
                            onReturnFromPostMostrarLinhaDigitavel(payload, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, Throwable throwable) {
                        Toast.makeText(DetalheDebitosPendentesDoisActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("Erro", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Shows the SMS confirmation with the stored "nome" when "status" is "1". Otherwise it shows
     * "erro_desc" when that is not JSON null, and the not-found toast in the remaining cases. Both
     * callers here pass a non-null reply.
     */
    public void onReturnFromPostEnviarLinhaDigitavel(JsonObject jsonResponse, boolean success) {
        if (success && jsonResponse != null
                && jsonResponse.get("status").getAsString().equals("1")) {
            SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            String usuario = prefs.getString("nome", null);

            String mensagem = getBaseContext().getResources().getString(R.string.linhaDigitavelSms, usuario);

            Toast.makeText(getBaseContext(), mensagem, Toast.LENGTH_SHORT).show();
        } else if (!jsonResponse.get("erro_desc").isJsonNull()) {
            Toast.makeText(this, jsonResponse.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the line in a dialog when "status" is "1". If "result" is longer than 60 characters,
     * the dialog shows the "naoTemLinha" text in a disabled field instead. Otherwise the line goes
     * into an editable field, with a button that copies it to the clipboard.
     */
    public void onReturnFromPostMostrarLinhaDigitavel(JsonObject jsonResponse, boolean success) {
        if (success && jsonResponse != null
                && jsonResponse.get("status").getAsString().equals("1")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.mostrarLinha);
            alert.setMessage(R.string.digiteDados);

            final EditText txtEmail = new EditText(this);
            txtEmail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            txtEmail.setTextColor(Color.parseColor("#000000"));
            if (jsonResponse.get("result").getAsString().length() > 60) {
                txtEmail.setText(getResources().getString(R.string.naoTemLinha));
                txtEmail.setFocusable(false);
                txtEmail.setEnabled(false);
                alert.setView(txtEmail);
                alert.setCancelable(false);
                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                alert.show();
            } else {
                txtEmail.setText(jsonResponse.get("result").getAsString());
                alert.setView(txtEmail);
                alert.setCancelable(false);
                alert.setPositiveButton(R.string.copiar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the field's current text, so any edits made in the dialog are
                        // copied too.
                        ClipboardManager clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(txtEmail.getText());
                        Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.dadosCopiados, Toast.LENGTH_SHORT).show();
                    }
                });

                alert.setNegativeButton(R.string.naoCopiar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                alert.show();
            }
        } else if (!jsonResponse.get("erro_desc").isJsonNull()) {
            Toast.makeText(this, jsonResponse.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the ids of the allowed actions, checked in display order. Permission codes are
     * matched as whole numbers in the raw permission string, so "34" does not match inside "134".
     */
    private ArrayList<String> getActionsPermitions() {
        MyUser user = MyUser.getInstance();

        String permissions = user.getPermissions();
        ArrayList<String> mPermitedActions = new ArrayList<>();

        // Card payment needs the debt flag "S", code 34, no payment reported in this screen, and
        // non-empty installment and card-brand lists.
        if (mDebitoPendente.getPermitePagamentoComCartao().equals("S") && temPermissao(permissions, "34")
                && !mIsPago && mDebitoPendente.getParcelasDisponiveis() != null && !mDebitoPendente.getParcelasDisponiveis().isEmpty()
                && mDebitoPendente.getBandeirasDisponiveis() != null && !mDebitoPendente.getBandeirasDisponiveis().isEmpty()) { // "34" para pagar com cartão
            mPermitedActions.add("menuPagarCatao");
        }
        // PIX needs code 146 and the debt's PIX flag.
        if (temPermissao(permissions, "146") && mDebitoPendente.isPermitePagamentoPix()) { // PodePagarComPIX
            mPermitedActions.add("menuPix");
        }
        // E-mailing needs code 33, a non-zero bank number and the debt's e-mail flag.
        if (temPermissao(permissions, "33") && mDebitoPendente.getNroBanco() != 0 && mDebitoPendente.isPermiteEnvioPorEmail()) {
            mPermitedActions.add("menuEnviarBoletoDetalhe");
        }
        if (temPermissao(permissions, "130") && mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
            mPermitedActions.add("menuEnviarSmsDetalhe");
        }
        // Download appears when the stored ws_version passes validarVersaoWSMostrarNovosMenus for
        // "35000005" and the line flag is "S". No permission code is checked.
        if (new ValidaVersaoWS(
                getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).
                        getString("ws_version", null)).
                validarVersaoWSMostrarNovosMenus("35000005")
                && mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
            mPermitedActions.add("menuBaixarBoleto");
        }
        // Showing the line needs only the line flag.
        if (mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
            mPermitedActions.add("menuMostrarLinhaDetalhe");
        }
        // Sending a notice needs permiteAviso "S" and code 127. refresh sets the flag to "N" once
        // a notice is sent.
        if (mDebitoPendente.getPermiteAviso().equals("S") && temPermissao(permissions, "127")) {
            mPermitedActions.add("menuEnviarAvisoPagamento");
        }

        return mPermitedActions;
    }

    /**
     * Splits the permission string on runs of non-digits and looks for an exact token. For
     * example, "12,134;34" gives 12, 134 and 34, so "34" matches while "13" does not. The string
     * must not be null.
     */
    private static boolean temPermissao(String permissions, String codigo) {
        return Arrays.asList(permissions.split("\\D+")).contains(codigo);
    }

    /**
     * Recomputes the allowed actions and puts a fresh horizontal adapter on the action list, with
     * this activity as click listener. It is called from onResume and refresh.
     */
    private void heandleActionsList() {
        ArrayList<String> mPermitedActions = getActionsPermitions();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_ActionsList);

        // create an scrollable view on horizontal
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterAcoes = new ItemAcoesDetalheDebitosPendentesAdapter(this, mPermitedActions);
        adapterAcoes.setClickListener(this);
        recyclerView.setAdapter(adapterAcoes);
    }

    /**
     * Dispatches on the action id, so each case string must match an id added in
     * getActionsPermitions; an id with no case does nothing. Every case except card payment checks
     * the connection first and shows the offline toast instead of sending.
     */
    @Override
    public void onItemClick(View view, int position) {
        String action = adapterAcoes.getItem(position);
        switch (action) {
            case "menuPagarCatao":
                // Opens the card-payment screen for a result. onActivityResult reads
                // PAGAMENTO_REALIZADO_EXTRA from it.
                Intent it = new Intent(DetalheDebitosPendentesDoisActivity.this, PagarDebitoActivity.class);
                it.putExtra("DebitoPendenteExtra", mDebitoPendente);
                it.putExtra("ParcelasDisponiveisExtra", (Serializable) mDebitoPendente.getParcelasDisponiveis());
                startActivityForResult(it, PAGAMENTO_CARTAO_REQUEST);
                break;
            case "menuMostrarLinhaDetalhe": {
                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Cancelling is turned off so the dialog stays until the worker thread dismisses
                // it.
                dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.carregando_linha_digitavel), false, true);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                // The request is built off the main thread. enviarLinhaDigitavel only queues an
                // asynchronous call, so the finally block dismisses the progress dialog once the
                // call is queued, before the reply arrives.
                new Thread(new Runnable() {
                    public void run() {
                        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                        String cnpj = prefs.getString("cnpj", null);
                        String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                        String celular = prefs.getString("tel_celular", null);
                        try {
                            // Passing "N" routes the reply to the in-app dialog.
                            enviarLinhaDigitavel(chave, mDebitoPendente.getSequencia(), mDebitoPendente.getVencimento(), celular, "N");
                        } catch (Exception e) {
                            Log.e(DetalheDebitosPendentesDoisActivity.CATEGORIA_DETALHE, e.getMessage(), e);
                        } finally {
                            dialog.dismiss();
                        }
                    }
                }).start();
                break;
            }
            case "menuEnviarAvisoPagamento": {
                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Clears any earlier attachment so only a file picked in this dialog is sent.
                Base64Anex anexCentral = Base64Anex.getInstance();
                anexCentral.clearFiles();

                AlertDialog.Builder builder = new AlertDialog.Builder(DetalheDebitosPendentesDoisActivity.this);
                final LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.input_dialog_avisopagamento, null);
                builder.setView(dialogView);

                // The dialog's attachment views go into the shared holder because
                // onActivityResult, not this method, receives the picker result and updates them.
                CentralViewHolder centralViews = CentralViewHolder.getInstance();
                centralViews.btnAnex = (RelativeLayout) dialogView.findViewById(R.id.btnAnex);
                centralViews.imgAnex = (ImageView) dialogView.findViewById(R.id.imgAnex);
                centralViews.txtAnexar = (Button) dialogView.findViewById(R.id.txtAnexar);
                centralViews.txtSize = (TextView) dialogView.findViewById(R.id.txtSize);
                centralViews.imgClip = (ImageView) dialogView.findViewById(R.id.imgClip);
                centralViews.txtFileName = (TextView) dialogView.findViewById(R.id.txtFileName);

                Button txtAnexar = (Button) dialogView.findViewById(R.id.txtAnexar);
                txtAnexar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When permissions are granted, a bottom sheet offers camera (2), gallery
                        // (1) and documents (3) through pickImage. Otherwise the camera and
                        // storage permissions are requested with code 1.
                        // onRequestPermissionsResult does not match code 1, so a grant does not
                        // open the sheet by itself.
                        if (permissaoCamera()) {
                            final BottomSheetDialog bottomDialog = new BottomSheetDialog(DetalheDebitosPendentesDoisActivity.this);
                            View sheetView = inflater.inflate(R.layout.dialog_pick_image_anex, null, false);
                            LinearLayout btnCamera = sheetView.findViewById(R.id.btnCamera);
                            btnCamera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                    pickImage(2);
                                }
                            });

                            LinearLayout btnGaleria = sheetView.findViewById(R.id.btnGaleria);
                            btnGaleria.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                    pickImage(1);
                                }
                            });

                            LinearLayout btnDocumentos = sheetView.findViewById(R.id.btnDocumentos);
                            btnDocumentos.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                    pickImage(3);
                                }
                            });

                            ImageView btnClose = sheetView.findViewById(R.id.btnClose);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                }
                            });

                            bottomDialog.setContentView(sheetView);
                            bottomDialog.show();
                        } else {
                            ActivityCompat.requestPermissions(DetalheDebitosPendentesDoisActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                });

                // A one-element array lets the calendar listener, an inner class, write the chosen
                // date into a final local.
                String[] dataString = new String[1];
                Calendar cal = Calendar.getInstance();

                String ano = String.valueOf(cal.get(Calendar.YEAR));
                int mesint = cal.get(Calendar.MONTH);
                int diaint = cal.get(Calendar.DAY_OF_MONTH);
                // Today's date as yyyy-MM-dd is the default when the user never picks a day.
                // Calendar gives a zero-based month, which acertarOMes shifts.
                String dataAtual = ano + "-" + acertarOMes(mesint) + "-" + acertarODia(diaint);

                CalendarView canlendar = (CalendarView) dialogView.findViewById(R.id.calendarView);
                canlendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                        String mes = acertarOMes(month);
                        String dia = acertarODia(dayOfMonth);
                        String ano = String.valueOf(year);
                        dataString[0] = ano + "-" + mes + "-" + dia;
                    }
                });

                // The listener has not fired yet here, so the slot is still null and receives
                // today's date; a later pick overwrites it.
                if (dataString[0] == null) {
                    dataString[0] = dataAtual;
                }

                SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
                // The calendar's day limits come from UI settings; an empty value leaves that side
                // open.
                final String MIN_VALUE_DAYS_DATE = sharedPrefsCentral.getValueUI("minDate", "");
                final String MAX_VALUE_DAYS_DATE = sharedPrefsCentral.getValueUI("maxDate", "");

                if (!TextUtils.isEmpty(MIN_VALUE_DAYS_DATE)) {
                    limitCalendarMin(MIN_VALUE_DAYS_DATE, canlendar);
                }

                if (!TextUtils.isEmpty(MAX_VALUE_DAYS_DATE)) {
                    limitCalendarMax(MAX_VALUE_DAYS_DATE, canlendar);
                }

                // On confirm, the notice is built on a worker thread from the integration key, the
                // stored user, the first encoded attachment if any, the chosen date and the stored
                // client code (0 when absent). The attachment files are cleared as soon as they
                // are copied into the request.
                builder.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this,
                                getString(R.string.aguarde),
                                getString(R.string.enviando_aviso_pagamento),
                                false, true);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        new Thread(new Runnable() {
                            public void run() {
                                SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                String cnpj = prefs.getString("cnpj", null);
                                String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                                int codigoCliente = prefs.getInt("codigo_cliente", 0);
                                try {
                                    SharedPreferences prefs1 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                    Autenticacao autenticacao = new Autenticacao();
                                    autenticacao.setChaveIntegracao(chave);
                                    autenticacao.setUsuario(prefs1.getString("usuario", null));

                                    Arquivo arquivo = null;
                                    Base64Anex base64Anex = Base64Anex.getInstance();
                                    if(base64Anex.getEncodedFileList() != null && !base64Anex.getEncodedFileList().isEmpty())
                                            arquivo = new Arquivo(base64Anex.getEncodedFileList().get(0).getCode(), base64Anex.getEncodedFileList().get(0).getDescription());

                                    base64Anex.clearFiles();

                                    DadosAvisoPagamento dadosAvisoPagamento = new DadosAvisoPagamento(mDebitoPendente.getSequencia(), dataString[0].trim(), codigoCliente, arquivo);
                                    EnviarAvisoPagamento enviarAvisoPagamento = new EnviarAvisoPagamento(autenticacao, dadosAvisoPagamento);
                                    EnvelopeEnviarAvisoPagamento envelopeEnviarAvisoPagamento = new EnvelopeEnviarAvisoPagamento(enviarAvisoPagamento);

                                    SharedPreferences prefs2 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                    String hostBase = prefs2.getString("host_base", null);

                                    // The trimmed date goes to the sender as well as into the
                                    // request.
                                    EnviarRetroAvisoPagamento enviarRetroAvisoPagamento = new EnviarRetroAvisoPagamento(hostBase, DetalheDebitosPendentesDoisActivity.this, dataString[0].trim());
                                    enviarRetroAvisoPagamento.enviarAvisoPagamentoCallback(envelopeEnviarAvisoPagamento);
                                } catch (Exception e) {
                                    Log.e(DetalheDebitosPendentesDoisActivity.CATEGORIA_DETALHE, e.getMessage(), e);
                                } finally {
                                    // Dismissed in finally so the progress dialog closes even when
                                    // building or sending throws.
                                    dialog.dismiss();
                                }
                            }
                        }).start();
                    }
                });

                // Cancel only closes the dialog. Any attachment already encoded stays in
                // Base64Anex until the next notice dialog clears it.
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // The Base64Anex list and the holder views stay tied to this dialog until the next
                // notice dialog replaces them.
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case "menuBaixarBoleto": {
                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Requests the PDF; the download starts from onReturnFromPostGeracaoBoleto.
                gerarBoletoPdf(mDebitoPendente.getSequencia());
                break;
            }
            case "menuEnviarBoletoDetalhe": {
                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.enviando_boleto), false, true);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                // The boleto goes to the stored e-mail address; if none is stored, null is sent.
                new Thread(new Runnable() {
                    public void run() {
                        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                        String cnpj = prefs.getString("cnpj", null);
                        String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                        String email = prefs.getString("email", null);
                        try {
                            enviarBoletoEmailWS(chave, mDebitoPendente.getSequencia(), email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                }).start();
                break;
            }
            case "menuPix": {
                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The reply arrives in onReturnFromPostPix.
                gerarPix();
                break;
            }
            case "menuEnviarSmsDetalhe": {
                SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                ConnectionDetector cd = new ConnectionDetector(DetalheDebitosPendentesDoisActivity.this);
                boolean semConexao = false;

                // Checks permission 130 again, this time against the stored "permissoes" list with
                // an exact match. When offline, semPermissao stays true, but only the offline
                // toast appears.
                String strPerms = prefs.getString("permissoes", null);
                boolean semPermissao = true;
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    semConexao = true;
                } else if (strPerms != null) {
                    // Entries must equal "130" exactly. For example, "12,130" matches but "12,
                    // 130" does not, because the second entry keeps its leading space. A null list
                    // leaves semPermissao true.
                    String[] arrayPerms = strPerms.split(",");

                    String[] strArrayPerms = new String[arrayPerms.length];
                    for (int i = 0; i < strArrayPerms.length; i++) {
                        strArrayPerms[i] = arrayPerms[i];
                    }

                    for (int j = 0; j < strArrayPerms.length; j++) {
                        if (strArrayPerms[j].equals("130")) { // Permissão de enviar linhas digit
                            semPermissao = false;
                        }
                    }
                }
                // Exactly one outcome follows: the offline toast, the no-permission toast, or the
                // request.
                if (semPermissao && !semConexao) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.naoPossuiPermissao, Toast.LENGTH_SHORT).show();
                }
                if (!semConexao && !semPermissao) {
                    dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.carregando_linha_digitavel), false, true);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    new Thread(new Runnable() {
                        public void run() {
                            SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                            String cnpj = prefs.getString("cnpj", null);
                            String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                            String celular = prefs.getString("tel_celular", null);
                            String usuario = prefs.getString("nome", null);
                            try {
                                // Passing "S" routes the reply to the SMS confirmation.
                                enviarLinhaDigitavel(chave, mDebitoPendente.getSequencia(), mDebitoPendente.getVencimento(), celular, "S");
                            } catch (Exception e) {
                                Log.e(DetalheDebitosPendentesDoisActivity.CATEGORIA_DETALHE, e.getMessage(), e);
                            } finally {
                                dialog.dismiss();
                            }
                        }
                    }).start();
                }
                break;
            }
        }
    }

    /**
     * Builds the PIX request from the debt sequence and the stored client code, both sent as text;
     * an absent client code gives "0". GerarPixCallback receives the activity in both arguments,
     * and the reply arrives in onReturnFromPostPix.
     */
    private void gerarPix() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        int codigoCliente = prefs.getInt("codigo_cliente", 0);
        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, prefs.getString("usuario", null));
        DadosPix dadosPix = new DadosPix(String.valueOf(mDebitoPendente.getSequencia()), String.valueOf(codigoCliente));
        GerarPix gerarPix = new GerarPix(autenticacao, dadosPix);
        EnvelopeGerarPix envelopeGerarPix = new EnvelopeGerarPix(gerarPix);
        GerarPixCallback gerarPixCallback = new GerarPixCallback(this, this);
        gerarPixCallback.gerarPix(envelopeGerarPix);
    }

    /**
     * On success, reads "Qrcode", "QrcodeImagem" and "DataExpiracao" from "result", puts them in a
     * Pix, and opens PagamentoPixActivity with it and the debt. A failed reply shows "erro_desc"
     * in an alert with an OK button; when there is no reply, nothing is shown.
     */
    @Override
    public void onReturnFromPostPix(JsonObject jsonResponse, boolean success) {
        if (success && jsonResponse != null) {
            String qrcode = jsonResponse.get("result").getAsJsonObject().get("Qrcode").getAsString();
            String qrcodeImg = jsonResponse.get("result").getAsJsonObject().get("QrcodeImagem").getAsString();
            String expiracao = jsonResponse.get("result").getAsJsonObject().get("DataExpiracao").getAsString();

            Pix pix = new Pix();
            pix.setQrcode(qrcode);
            pix.setQrcodeImagem(qrcodeImg);
            pix.setExpiracao(expiracao);

            Intent it = new Intent(this, PagamentoPixActivity.class);
            it.putExtra("Extra", pix);
            it.putExtra("DebitoPendenteExtra", mDebitoPendente);
            startActivity(it);
        } else if (jsonResponse != null) {
            // The OK listener dismisses through this local dialog, which the anonymous class can
            // reach because the variable is effectively final.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(jsonResponse.get("erro_desc").getAsString());
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }
}
