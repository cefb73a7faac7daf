/*
 * Shows a Pix payment for a pending debit: a QR image decoded from Base64, a title with two bolded
 * phrases, a button that copies the Pix code, and the amount, document number and expiry. The Pix
 * and the debit arrive as Serializable extras under "Extra" and "DebitoPendenteExtra", and
 * initLayout reads both without null checks.
 */
package com.qualato.central;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.gerarpix.Pix;
import com.qualato.central.Util.Formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class PagamentoPixActivity extends BaseActivity {

    private ImageView ivQRCode;
    private Button btnCopiarCodigo;
    private TextView tvTitulo;
    private Pix mPix;
    private DebitosPendentes mDebitoPendente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_pix);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Both extras must be present; a missing one leaves its field null.
        mPix = (Pix) getIntent().getSerializableExtra("Extra");
        mDebitoPendente = (DebitosPendentes) getIntent().getSerializableExtra("DebitoPendenteExtra");

        initLayout();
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

    private void initLayout(){
        tvTitulo = findViewById(R.id.titulo);
        btnCopiarCodigo = findViewById(R.id.btnCopiarCodigo);
        ivQRCode = findViewById(R.id.ivQRCode);

        // Requires the button background to be a GradientDrawable. SRC_ATOP tints its shape with
        // colorPrimary while keeping its outline.
        GradientDrawable bgShape = (GradientDrawable) btnCopiarCodigo.getBackground();
        bgShape.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        byte[] decodedString = Base64.decode(mPix.getQrcodeImagem(), Base64.DEFAULT);
        // If the decoded bytes are not an image, decodeByteArray returns null and the ImageView is
        // left empty.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        ivQRCode.setImageBitmap(decodedByte);

        // Each span has a fixed length from the first match: 7 characters from "QR" and 14 from
        // "Copie". For "QR" at index 5, the bold runs over indices 5 to 11. indexOf returns -1
        // when a word is missing, and setSpan then rejects the range.
        int startQR = tvTitulo.getText().toString().indexOf("QR");
        int startCopie = tvTitulo.getText().toString().indexOf("Copie");

        Spannable spannable = new SpannableString(tvTitulo.getText().toString());

        spannable.setSpan(new StyleSpan(Typeface.BOLD), startQR, startQR+7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startCopie, startCopie+14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), startQR, startQR+7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), startCopie, startCopie+14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTitulo.setText(spannable);

        btnCopiarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied content is the Pix text code, not the image; the label reuses the
                // confirmation string.
                ClipData clip = ClipData.newPlainText(getString(R.string.codigo_copiado), mPix.getQrcode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PagamentoPixActivity.this, getString(R.string.codigo_copiado), Toast.LENGTH_SHORT).show();
            }
        });

        TextView tvValor = findViewById(R.id.tvValor);
        TextView tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        TextView tvDataExpiracao = findViewById(R.id.tvDataExpiracao);

        // Separators and grouping follow the device locale, and only the symbol is replaced. Under
        // a US locale, 12.5 prints as "R$12.50".
        NumberFormat format = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat) format;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("R$");
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        tvValor.setText(format.format(mDebitoPendente.getValorAtualizado()));
        tvNumeroDocumento.setText(mDebitoPendente.getDocumento());
        try {
            // If the expiry cannot be parsed, the exception is printed and the field keeps its
            // layout text.
            tvDataExpiracao.setText(Formatter.formataDataHoraExibicao(mPix.getExpiracao()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
