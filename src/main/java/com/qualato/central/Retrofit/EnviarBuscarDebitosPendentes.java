/*
 * Fetches the pending debts for an EnvelopeBuscarDebitosPendentes request and hands them to
 * DebitosPendentesActivity as DebitosPendentes models. The request method shows a blocking
 * progress dialog, enqueues the Retrofit call built by ModuloRetrofit for hostBase, and closes the
 * dialog in whichever callback arrives. On status 1, each element of "result" is copied field by
 * field into a model, with its card brands and installment options, and the list goes to
 * onResponseDebitos; any other status toasts the server's error text and passes null.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.BuscarDebitosPendentesService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the activity and base host are kept; each call below creates its own dialog and request, so
 * one instance can run repeated searches.
 */
public class EnviarBuscarDebitosPendentes {
    private String hostBase;
    private DebitosPendentesActivity mActivity;

    public EnviarBuscarDebitosPendentes(String hostBase, DebitosPendentesActivity activity){
        this.hostBase = hostBase;
        this.mActivity = activity;

    }

    public void enviarBuscarDebitosPendentesCallback(EnvelopeBuscarDebitosPendentes debitosPendentes){

        // Final so the anonymous callback can dismiss it; with both cancel options off, only the
        // callbacks below close it.
        final ProgressDialog d = new ProgressDialog(mActivity);
        d.setTitle(mActivity.getString(R.string.aguarde));
        d.setMessage(mActivity.getString(R.string.carregando_debitos));
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();

        // enqueue runs the request asynchronously, so this method returns while the dialog is
        // still showing.
        Call<JsonObject> enviar = ModuloRetrofit.getService(BuscarDebitosPendentesService.class, this.hostBase).enviarPedidoBuscaDebito(debitosPendentes);

        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before the body is read, so every response closes the dialog whatever
                // its content.
                d.dismiss();
                JsonObject jsonBuscarDebitosPendentes = response.body();
                // Retrofit gives a null body for a non-2xx or empty response; this path only
                // toasts, and the activity is not called back.
                if(jsonBuscarDebitosPendentes == null){
                    Toast.makeText(mActivity,"Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
                    return;
                }

                // getAsByte accepts a JSON number or a numeric string, so both 1 and "1" take the
                // success branch; "status" must be present.
                if(jsonBuscarDebitosPendentes.get("status").getAsByte() == 1){

                    JsonArray result = jsonBuscarDebitosPendentes.getAsJsonArray("result");

                    // An empty result array falls through without calling onResponseDebitos, while
                    // the error branch passes null.
                    if(result.size() > 0){
                        List<DebitosPendentes> debitos = new ArrayList<>();

                        for(int i =0;i<result.size();i++){
                            // New lists per element, so no two debts share a card-brand or
                            // installment list.
                            ArrayList<String> bandeirasDisponiveis = new ArrayList<>();
                            List<ParcelasDisponiveis> parcelasDisponiveis = new ArrayList<>();

                            DebitosPendentes debito = new DebitosPendentes();
                            JsonObject resultado = result.get(i).getAsJsonObject();
                            // Gson's get returns null for an absent key, so each of these directly
                            // read fields must exist in every element.
                            debito.setSequencia(resultado.get("Sequencia").getAsInt());
                            debito.setCobranca(resultado.get("Cobranca").getAsString());
                            debito.setNroBanco(resultado.get("NroBanco").getAsInt());
                            debito.setBcoCobr(resultado.get("BcoCobr").getAsString());
                            debito.setVencimento(resultado.get("Vencimento").getAsString());
                            debito.setValor(resultado.get("Valor").getAsDouble());
                            debito.setOrigem(resultado.get("Origem").getAsString());
                            debito.setPermiteLinhaDigitavel(resultado.get("PermiteLinhaDigitavel").getAsString());
                            // A JSON null AvisoPagto skips the setter, but the key itself must
                            // exist.
                            if(!resultado.get("AvisoPagto").isJsonNull())
                                debito.setAvisoPagto(resultado.get("AvisoPagto").getAsString());
                            debito.setPermiteAviso(resultado.get("PermiteAviso").getAsString());
                            debito.setValorAtualizado(resultado.get("ValorAtualizado").getAsDouble());
                            debito.setAtraso(resultado.get("Atraso").getAsInt());
                            debito.setDescVenc(resultado.get("DescVenc").getAsDouble());
                            debito.setDescVencTipo(resultado.get("DescVencTipo").getAsString());
                            debito.setOrigemDoc(resultado.get("OrigemDoc").getAsString());
                            debito.setValorMulta(resultado.get("ValorMulta").getAsDouble());
                            debito.setValorJuros(resultado.get("ValorJuros").getAsDouble());
                            debito.setValorDesconto(resultado.get("ValorDesconto").getAsDouble());
                            debito.setPermitePagamentoComCartao(resultado.get("PermitePagamentoComCartao").getAsString());
                            // The Pix flag is optional: has() guards an absent key and isJsonNull
                            // a null value, and in either case the setter is not called.
                            if(resultado.has("PermitePagamentoComPix") && (resultado.get("PermitePagamentoComPix") != null) && (!resultado.get("PermitePagamentoComPix").isJsonNull())) {
                                debito.setPermitePagamentoPix(resultado.get("PermitePagamentoComPix").getAsBoolean());
                            }

                            // Unlike the Pix flag, a missing or null e-mail flag is stored
                            // explicitly as false.
                            if(resultado.has("PermiteEnvioPorEmail") && (resultado.get("PermiteEnvioPorEmail") != null) && (!resultado.get("PermiteEnvioPorEmail").isJsonNull())) {
                                debito.setPermiteEnvioPorEmail(resultado.get("PermiteEnvioPorEmail").getAsBoolean());
                            }else{
                                debito.setPermiteEnvioPorEmail(false);
                            }

                            if (resultado.has("NumeroDocumento") && (resultado.get("NumeroDocumento") != null) && (!resultado.get("NumeroDocumento").isJsonNull()))
                                debito.setDocumento(resultado.get("NumeroDocumento").getAsString());


                            // Brands keep the server's order; for example ["A","B"] becomes a
                            // two-element list A, B.
                            JsonArray bandeiras = resultado.get("BandeirasDisponiveis").getAsJsonArray();
                            for(int j=0;j<bandeiras.size();j++){
                                bandeirasDisponiveis.add(bandeiras.get(j).getAsString());
                            }
                            debito.setBandeirasDisponiveis(bandeirasDisponiveis);
                            JsonArray parcelas = resultado.get("ParcelasDisponiveis").getAsJsonArray();
                            for(int k=0;k<parcelas.size();k++){
                                JsonObject parcela = parcelas.get(k).getAsJsonObject();
                                ParcelasDisponiveis parcelasDisponiveis1 = new ParcelasDisponiveis();
                                parcelasDisponiveis1.setDescricao(parcela.get("Descricao").getAsString());
                                parcelasDisponiveis1.setQuantidadeParcelas(parcela.get("QuantidadeParcelas").getAsInt());
                                parcelasDisponiveis.add(parcelasDisponiveis1);
                            }
                            debito.setParcelasDisponiveis(parcelasDisponiveis);


                            debitos.add(debito);
                        }
                        mActivity.onResponseDebitos(debitos);
                    }
                }else{
                    // Non-success replies must carry "erro_desc", which is shown as a long toast
                    // before the activity receives null.
                    Toast.makeText(mActivity,  jsonBuscarDebitosPendentes.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                    mActivity.onResponseDebitos(null);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures close the dialog and toast a fixed text;
                // onResponseDebitos is not called on this path.
                d.dismiss();
                Toast.makeText(mActivity,"Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
