/*
 * Fetches the plan and package transfer options for one customer's contract or package, then
 * submits the transfer the user picks, and reports results to the UI through LiveData. init reads
 * the customer code, host and API key from shared preferences, and setContrato and setTipo supply
 * the source. getPacotePlano creates the list LiveData, so it has to run before
 * buscarPacotePlano's callback writes to it. buscarPacotePlano posts the envelope from getEnvelope
 * and parses the "result" array into PlanoPacote items. transferenciaPlanoPacote turns
 * planoPacoteSelecionado into a ContractTransfer and publishes either sucesso or an error message.
 */
package com.qualato.central.alterarPlanoPacote.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;
import com.qualato.central.alterarPlanoPacote.model.Billing;
import com.qualato.central.alterarPlanoPacote.model.ContractTransfer;
import com.qualato.central.alterarPlanoPacote.model.EnvelopeContractTransfer;
import com.qualato.central.alterarPlanoPacote.model.EnvelopeListTransferOptions;
import com.qualato.central.alterarPlanoPacote.model.Fine;
import com.qualato.central.alterarPlanoPacote.model.ListTransferOptions;
import com.qualato.central.alterarPlanoPacote.model.NewTransfer;
import com.qualato.central.alterarPlanoPacote.model.OnlineSignature;
import com.qualato.central.alterarPlanoPacote.model.PackageData;
import com.qualato.central.alterarPlanoPacote.model.Parameters;
import com.qualato.central.alterarPlanoPacote.model.PlanCorrelation;
import com.qualato.central.alterarPlanoPacote.model.PlanData;
import com.qualato.central.alterarPlanoPacote.model.PlanoPacote;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlterarPlanoPacoteViewModel extends ViewModel {

    /**
     * Compared against PlanoPacote.getDestType and also sent as the ContractTransfer type.
     */
    private static final String DEST_TYPE_PACKAGE = "package";
    private static final String DEST_TYPE_PLAN = "plan";
    private SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
    private Contrato contrato;
    private int codigoCliente;
    /**
     * "C" makes the request and the transfer treat the source as a contract; in getEnvelope any
     * other value sends the package id instead, while getContractTransfer also checks for "P".
     */
    private String tipo;
    private PlanoPacote planoPacoteSelecionado;
    private MutableLiveData<Boolean> sucesso = new MutableLiveData<>();
    private MutableLiveData<String> error = new MutableLiveData<>();

    /**
     * Held only so erroInesperado can resolve the generic server-error string.
     */
    private Context context;
    private String hostBase;
    private String chaveApi;
    private MutableLiveData<List<PlanoPacote>> planoPacotes;
    private String type;

    /**
     * Must run before either API call, because hostBase and chaveApi build the Retrofit service
     * and erroInesperado needs context.
     */
    public void init(Context ctx){
        this.context = ctx;
        this.codigoCliente = shCentral.getValueUI("codigo_cliente",0);
        this.hostBase = shCentral.getValueUI("host_base",null);
        this.chaveApi = shCentral.getValueUI("ChaveAPI",null);

    }

    public LiveData<Boolean> getSucesso() {

        return sucesso;
    }

    public LiveData<String> getError() {
        return error;
    }

    /**
     * On success the parsed list is published. On an HTTP error with a body, null is published
     * before the server message. On an error without a body, only the generic message is set and
     * the list keeps its previous value. On a network failure, null is published and then the
     * generic message.
     */
    public void buscarPacotePlano() {

        EnvelopeListTransferOptions envelope = getEnvelope();
        APIService apiService = ModuloRetrofit.getService(APIService.class, hostBase);
        Call<JsonObject> call = apiService.callV2(envelope, chaveApi);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonArray jsonArray = response.body().get("result").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds PlanoPacote objects rather than untyped maps.
                    Type listType = new TypeToken<List<PlanoPacote>>() {
                    }.getType();
                    List<PlanoPacote> packageOptions = new Gson().fromJson(jsonArray, listType);
                    setPlanoPacote(packageOptions);
                } else {
                    if (response.errorBody() != null){
                        setPlanoPacote(null);
                        tratarErroResponse(response);
                    }else {
                        erroInesperado();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                setPlanoPacote(null);
                erroInesperado();
            }
        });
    }

    /**
     * Requires planoPacoteSelecionado, contrato and tipo to be set, since getContractTransfer
     * reads all three before the request is built.
     */
    public void transferenciaPlanoPacote() {
        APIService apiService = ModuloRetrofit.getService(APIService.class, hostBase);
        ContractTransfer contractTransfer = getContractTransfer();
        EnvelopeContractTransfer envelope = new EnvelopeContractTransfer(contractTransfer);
        Call<JsonObject> call = apiService.callV2(envelope,chaveApi);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()){
                    sucesso.setValue(true);
                    // Written only after sucesso is set, so the recarregar_tela_contrato key holds
                    // "sim" only after a successful transfer.
                    shCentral.insertValueUI("recarregar_tela_contrato", "sim");
                }else {
                    if (response.errorBody() != null){
                        tratarErroResponse(response);
                    }else {
                        erroInesperado();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                erroInesperado();
            }
        });

    }

    private void erroInesperado() {
        error.setValue(context.getString(R.string.erro_servidor));
    }

    /**
     * The error body is read once into a string. Any RuntimeException from parsing, such as
     * invalid JSON or a missing error_description field, falls back to the generic message. An
     * IOException while reading the body is rethrown unchecked inside the callback.
     */
    private void tratarErroResponse(Response<JsonObject> response) {
        try {
            String errorBody = response.errorBody().string();
            String errorMessage;
            try {
                JsonObject jsonObject = new Gson().fromJson(errorBody, JsonObject.class);
                errorMessage = jsonObject.get("error_description").getAsString();
            } catch (RuntimeException e) {
                erroInesperado();
                return;
            }
            error.setValue(errorMessage);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Source type and destination type pick the builder. C plus plan gives type plan with
     * PlanData. C plus package gives type plan with PackageData including QoS and SLA. P plus
     * package gives type package with plan correlations. Every other combination, including P plus
     * plan or a null destType, gives type package with PlanData. A null tipo throws here.
     */
    private ContractTransfer getContractTransfer() {

        String destType = this.planoPacoteSelecionado.getDestType();

        ContractTransfer contractTransfer = new ContractTransfer();
        contractTransfer.setCustomerId(String.valueOf(codigoCliente));
        contractTransfer.setContractId(contrato.getContratoNumero());

        if (DEST_TYPE_PLAN.equals(destType) && this.tipo.equals("C")){
            contractTransfer.setType(DEST_TYPE_PLAN);
            return setPlanToPlanOrPackageToPlan(contractTransfer);
        }

        if (this.tipo.equals("C") && DEST_TYPE_PACKAGE.equals(destType)){
            contractTransfer.setType(DEST_TYPE_PLAN);
            return setPlanToPackage(contractTransfer);

        }

        if (this.tipo.equals("P") && DEST_TYPE_PACKAGE.equals(destType)){
            contractTransfer.setType(DEST_TYPE_PACKAGE);
            return setPackageToPackage(contractTransfer);

        }

        contractTransfer.setType(DEST_TYPE_PACKAGE);
        return setPlanToPlanOrPackageToPlan(contractTransfer);

    }


     /**
      * Adds the given number of days to today and formats the result as yyyy-MM-dd; Locale.US
      * keeps the digits ASCII. For example, 10 days from the 25th of a 30-day month rolls into the
      * 5th of the next month, and a negative value moves the date back.
      */
     public String getFineDate(int diasVencimento) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, diasVencimento);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(calendar.getTime());
    }

    /**
     * Copies the default parameters of the selected option into PlanData, together with the
     * online-signature and billing settings, then attaches the fine whose due date comes from
     * getFineDate.
     */
    private ContractTransfer setPlanToPlanOrPackageToPlan(ContractTransfer contractTransfer) {

        PlanData planData = new PlanData();
        planData.setId(String.valueOf(planoPacoteSelecionado.getDestId()));
        planData.setQosId(this.planoPacoteSelecionado.getParamentroPadrao().getQosId());
        planData.setSlaId(this.planoPacoteSelecionado.getParamentroPadrao().getSlaId());
        planData.setDueDateId(this.planoPacoteSelecionado.getParamentroPadrao().getDueDateId());
        planData.setDuration(this.planoPacoteSelecionado.getParamentroPadrao().getDuration());
        planData.setPromotionalDiscountOption(this.planoPacoteSelecionado.getParamentroPadrao().getPromotionalDiscountOption());
        // A discount of zero or below is never sent, so PlanData keeps whatever default its field
        // has.
        if (this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue() > 0){
            planData.setDiscountVale(this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue());
        }

        OnlineSignature onlineSignature = new OnlineSignature();
        onlineSignature.setOption(this.planoPacoteSelecionado.getParamentroPadrao().getOnlineSignatureOption());
        String templatesString = this.planoPacoteSelecionado.getParamentroPadrao().getOnlineSignatureTemplates();
        // The comma-separated template string is split without trimming, so "a, b" yields "a" and
        // " b". An empty string yields one empty element, and null yields an empty list. The list
        // from Arrays.asList cannot grow.
        List<String> templates = templatesString != null ? Arrays.asList(templatesString.split(",")) : new ArrayList<>();
        onlineSignature.setTemplates(templates);
        planData.setOnlineSignature(onlineSignature);

        // keep mirrors the current-billing flag and futureCancel mirrors the future-billing flag
        // from the default parameters.
        Billing billing = new Billing();
        billing.setKeep(this.planoPacoteSelecionado.getParamentroPadrao().isCurrentBilling());
        billing.setFutureCancel(this.planoPacoteSelecionado.getParamentroPadrao().isFutureBilling());
        planData.setBilling(billing);

        NewTransfer newTransfer = new NewTransfer();
        newTransfer.setPlanData(planData);
        // The inner transfer type is always the option's own destType, which can differ from the
        // outer type chosen in getContractTransfer.
        newTransfer.setType(this.planoPacoteSelecionado.getDestType());
        contractTransfer.setNewTransfer(newTransfer);

        // getFineDate treats the fine due-date value as a day offset from today, not as a date.
        Fine fine = new Fine();
        fine.setAccountId(this.planoPacoteSelecionado.getParamentroPadrao().getFineAccountId());
        fine.setHistoricId(this.planoPacoteSelecionado.getParamentroPadrao().getFineHistoricId());
        fine.setDueDate(getFineDate(this.planoPacoteSelecionado.getParamentroPadrao().getFineDueDate()));
        contractTransfer.setFine(fine);

        return contractTransfer;
    }


    /**
     * Mirrors the PlanData builder but fills PackageData, and sets no promotional-discount option,
     * online signature or plan correlations.
     */
    private ContractTransfer setPlanToPackage(ContractTransfer contractTransfer) {

        PackageData packageData = new PackageData();
        packageData.setId(String.valueOf(planoPacoteSelecionado.getDestId()));
        packageData.setQosId(this.planoPacoteSelecionado.getParamentroPadrao().getQosId());
        packageData.setSlaId(this.planoPacoteSelecionado.getParamentroPadrao().getSlaId());
        packageData.setDueDateId(this.planoPacoteSelecionado.getParamentroPadrao().getDueDateId());
        packageData.setDuration(this.planoPacoteSelecionado.getParamentroPadrao().getDuration());
        if (this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue() > 0){
            packageData.setDiscountVale(this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue());
        }

        Billing billing = new Billing();
        billing.setKeep(this.planoPacoteSelecionado.getParamentroPadrao().isCurrentBilling());
        billing.setFutureCancel(this.planoPacoteSelecionado.getParamentroPadrao().isFutureBilling());
        packageData.setBilling(billing);

        NewTransfer newTransfer = new NewTransfer();
        newTransfer.setPackageData(packageData);
        newTransfer.setType(this.planoPacoteSelecionado.getDestType());
        contractTransfer.setNewTransfer(newTransfer);

        Fine fine = new Fine();
        fine.setAccountId(this.planoPacoteSelecionado.getParamentroPadrao().getFineAccountId());
        fine.setHistoricId(this.planoPacoteSelecionado.getParamentroPadrao().getFineHistoricId());
        fine.setDueDate(getFineDate(this.planoPacoteSelecionado.getParamentroPadrao().getFineDueDate()));
        contractTransfer.setFine(fine);
        return contractTransfer;
    }

    /**
     * Unlike setPlanToPackage it leaves QoS and SLA unset and adds the package's plan
     * correlations.
     */
    private ContractTransfer setPackageToPackage(ContractTransfer contractTransfer) {

        PackageData packageData = new PackageData();
        packageData.setId(String.valueOf(planoPacoteSelecionado.getDestId()));
        packageData.setDueDateId(this.planoPacoteSelecionado.getParamentroPadrao().getDueDateId());
        packageData.setDuration(this.planoPacoteSelecionado.getParamentroPadrao().getDuration());
        if (this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue() > 0){
            packageData.setDiscountVale(this.planoPacoteSelecionado.getParamentroPadrao().getDiscountValue());
        }

        Billing billing = new Billing();
        billing.setKeep(this.planoPacoteSelecionado.getParamentroPadrao().isCurrentBilling());
        billing.setFutureCancel(this.planoPacoteSelecionado.getParamentroPadrao().isFutureBilling());
        packageData.setBilling(billing);

        // A null or empty correlation list sends an empty list, so the field is never left unset
        // on this path.
        if (this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado() != null &&
                this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().size() > 0){

            List<PlanCorrelation> planCorrelations = new ArrayList<>();

            for (int i = 0; i < this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().size(); i++) {

                PlanCorrelation planCorrelation = new PlanCorrelation();
                // Each correlation's source becomes the contract id and its destination the new
                // plan id; all four ids are stringified with String.valueOf.
                planCorrelation.setContractId(String.valueOf(this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().get(i).getSource()));
                planCorrelation.setNewPlanId(String.valueOf(this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().get(i).getDestination()));
                planCorrelation.setByDealerId(String.valueOf(this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().get(i).getByDealerId()));
                planCorrelation.setFromDealerId(String.valueOf(this.planoPacoteSelecionado.getParamentroPadrao().getPlanoCorrelacionado().get(i).getFromDealerId()));
                planCorrelations.add(planCorrelation);
            }

            packageData.setPlanCorrelations(planCorrelations);

        }else {
            packageData.setPlanCorrelations(new ArrayList<>());
        }


        NewTransfer newTransfer = new NewTransfer();
        newTransfer.setPackageData(packageData);
        newTransfer.setType(this.planoPacoteSelecionado.getDestType());
        contractTransfer.setNewTransfer(newTransfer);

        Fine fine = new Fine();
        fine.setAccountId(this.planoPacoteSelecionado.getParamentroPadrao().getFineAccountId());
        fine.setHistoricId(this.planoPacoteSelecionado.getParamentroPadrao().getFineHistoricId());
        fine.setDueDate(getFineDate(this.planoPacoteSelecionado.getParamentroPadrao().getFineDueDate()));
        contractTransfer.setFine(fine);

        return contractTransfer;
    }

    /**
     * Uses setValue, which Android allows only on the main thread; Retrofit's enqueue callbacks
     * run there on Android.
     */
    private void setPlanoPacote(List<PlanoPacote> list) {
        this.planoPacotes.setValue(list);
    }

    /**
     * A contract source sends the contract number parsed as an int, so a non-numeric number throws
     * NumberFormatException; any other source sends the package id. The application filter is
     * fixed at "C,A".
     */
    private EnvelopeListTransferOptions getEnvelope() {
        Parameters parameters = new Parameters();
        parameters.setCustomerId(this.codigoCliente);
        if (this.tipo.equals("C")){
            parameters.setContractId(Integer.parseInt(contrato.getContratoNumero()));
        }else {
            parameters.setPackageId(contrato.getPacoteId());
        }

        parameters.setCustomerId(this.codigoCliente);
        parameters.setApplication("C,A");


        ListTransferOptions listTransferOptions = new ListTransferOptions(parameters);
        return new EnvelopeListTransferOptions(listTransferOptions);
    }

    /**
     * Creates the LiveData lazily on first call and returns the same instance afterward.
     */
    public LiveData<List<PlanoPacote>> getPacotePlano() {
        if (planoPacotes == null) {
            planoPacotes = new MutableLiveData<>();
        }
        return planoPacotes;
    }

    public void setContrato(Contrato contrato) {
        this.contrato = contrato;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * The stored option is the one every transfer builder reads when transferenciaPlanoPacote
     * runs.
     */
    public void setPlanoPacoteSelecionado(PlanoPacote planoPacote) {
        this.planoPacoteSelecionado = planoPacote;
    }

    public PlanoPacote getPlanoPacoteSelecionado() {
        return planoPacoteSelecionado;
    }
}
