/*
 * Shows the customer's saved cards, one row each, with the expiry, the number, the upper-cased
 * holder name and the situation. Each row also has a type label and a brand logo chosen from
 * one-letter codes, plus a default badge for the principal card. The constructor's flag sets what
 * a tap does. When choosing a payment method, the card goes back to MeusCartoesActivity through
 * setCartaoFormaPagamento; otherwise a non-principal card opens AdicionarCartaoDetalheActivity,
 * and tapping the principal card does nothing.
 */
package com.qualato.central.Adapter;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.AdicionarCartaoDetalheActivity;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.R;

import java.util.List;

public class CartoesListarAdapter extends RecyclerView.Adapter {

    private TextWatcher mCardNumberListener;
    private List<CartaoCliente> cartoesClientes;
    private MeusCartoesActivity mActivity;
    /**
     * True when the list is used to pick a payment method; it is fixed for the adapter's lifetime.
     */
    private boolean mIsFormaPagamento;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the activity as context, which is also used for strings and
        // drawables during binding.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_meus_cartoes, parent, false);
        return new ViewHolder(view);
    }

    public CartoesListarAdapter(List<CartaoCliente> cartoesClientes, MeusCartoesActivity mActivity, boolean isFormaPagamento) {
        this.cartoesClientes = cartoesClientes;
        this.mActivity = mActivity;
        mIsFormaPagamento = isFormaPagamento;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The card is looked up by the holder's adapter position; the click listener below
        // captures this same card object.
        int adapterPosition = holder.getAdapterPosition();
        CartaoCliente cartaoCliente = cartoesClientes.get(adapterPosition);

        viewHolder.txtCardvencimento.setText(cartaoCliente.getCartaoVencimento());
        viewHolder.txtCardnumber.setText(cartaoCliente.getCartaoNumeroV());
        // The holder name, type code and brand code must not be null: toUpperCase and a switch on
        // a null String both throw NullPointerException.
        viewHolder.txtCardnome.setText(cartaoCliente.getNomePortador().toUpperCase());
        viewHolder.txtSituacao.setText(cartaoCliente.getCartaoSituacao());

        // Type codes: A shows the credit-and-debit label, C credit and D debit. Any other code
        // leaves the text as it was, either from the layout or from the card this holder showed
        // before.
        switch (cartaoCliente.getCartaoTipo()){
            case "A":
                viewHolder.txtCardconta.setText(mActivity.getString(R.string.credito_debito));
                break;

            case "C":
                viewHolder.txtCardconta.setText(mActivity.getString(R.string.credito));
                break;

            case "D":
                viewHolder.txtCardconta.setText(mActivity.getString(R.string.debito));
                break;
        }

        // Each listed letter selects one logo drawable; an unlisted code keeps the previous image,
        // as with the type label.
        switch (cartaoCliente.getCartaoBandeira()){
            case "A":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_amex));
                break;

            case "D":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_diners));
                break;

            case "E":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_elo));
                break;

            case "H":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_hipercard));
                break;

            case "J":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_jcb));
                break;

            case "M":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_mastercard));
                break;

            case "R":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_discover));
                break;

            case "U":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_aura));
                break;

            case "V":
                viewHolder.imgCardType.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.logo_visa));
                break;
        }

        // Badge text and icon are shown or hidden together, so a recycled row drops the badge when
        // its new card is not principal.
        if (cartaoCliente.getCartaoPrincipal()) {
            viewHolder.txtPadraozinho.setVisibility(View.VISIBLE);
            viewHolder.imgPadraozinho.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtPadraozinho.setVisibility(View.GONE);
            viewHolder.imgPadraozinho.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsFormaPagamento) {
                    mActivity.setCartaoFormaPagamento(cartaoCliente);
                } else {
                    // Outside payment selection, the principal card cannot be opened for details.
                    if (!cartaoCliente.getCartaoPrincipal()) {
                        Intent intent = new Intent(mActivity, AdicionarCartaoDetalheActivity.class);
                        // The detail screen receives the card as an extra under the key
                        // "CartaoClienteExtra", so both sides must use that exact key.
                        intent.putExtra("CartaoClienteExtra", cartaoCliente);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartoesClientes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgCardType;
        /**
         * The card number is shown in an EditText, which is filled only with setText here.
         */
        private EditText txtCardnumber;
        private TextView txtCardnome;
        private TextView txtCardconta;
        private TextView txtSituacao;
        private TextView txtCardvencimento;
        private ImageView imgPadraozinho;
        private TextView txtPadraozinho;

        public ViewHolder(View view) {
            super(view);

            imgCardType = view.findViewById(R.id.imgCardLogo);
            txtCardnumber = view.findViewById(R.id.txtCardnumber);
            txtCardnome = view.findViewById(R.id.txtCardnome);
            txtCardconta = view.findViewById(R.id.txtCardconta);
            // The situation text lives under the generic id textView in item_meus_cartoes.
            txtSituacao = view.findViewById(R.id.textView);
            txtCardvencimento = view.findViewById(R.id.txtCardvencimento);
            imgPadraozinho = view.findViewById(R.id.imgPadrao);
            txtPadraozinho = view.findViewById(R.id.txtPadraozinho);
        }
    }
}
