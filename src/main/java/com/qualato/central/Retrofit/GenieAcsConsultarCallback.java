/*
 * Fetches a list of devices from the server and turns each JSON entry into an EquipamentoGenieAcs
 * object for EquipamentosActivity. Both public methods read the activity and base URL from the
 * envelope given to the constructor. Each shows a blocking dialog, passes the envelope to
 * APIService.call and parses the asynchronous reply with the same field mapping, including each
 * device's optional Wlan and Complements arrays. consultar builds a fresh list and also stops the
 * optional swipe spinner. atualizar merges the parsed devices into the list the activity already
 * holds. Whenever the reply has a body, both status branches end by calling
 * onReturnConsultarEquipamentos.
 */
package com.qualato.central.Retrofit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.EquipamentosActivity;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsConsultar;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;
import com.qualato.central.Util.ProgressDialogCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenieAcsConsultarCallback {

    /**
     * May be null. Every use checks it first, and only consultar touches it.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the request payload together with the activity and base URL that both methods read
     * from it.
     */
    EnvelopeGenieAcsConsultar envelope;

    public GenieAcsConsultarCallback(EnvelopeGenieAcsConsultar envelope, SwipeRefreshLayout swipeRefreshLayout) {
        this.envelope = envelope;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Loads the device list from scratch: the activity receives only the devices in this reply, or
     * an empty list when status is not 1.
     */
    public void consultar() {

        EquipamentosActivity mActivity = envelope.getActivity();

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_equipamento));
        // Neither a touch outside nor the back key can close the dialog, so it stays until
        // onResponse or onFailure dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // enqueue runs the request asynchronously, so this method returns as soon as the call is
        // queued, before any result exists.
        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, envelope.getUrlBase()).call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before any parsing, so a reply that throws while being
                // parsed still leaves no blocking dialog on screen.
                progressDialog.dismiss();

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // body() is null for a non-2xx reply. In that case only the dialog and spinner are
                // cleared and the activity is not called back.
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {

                    // A body must carry a numeric status. Only 1 counts as success; any other
                    // value goes to the erro_desc branch.
                    int status = jsonObject.get("status").getAsInt();
                    // The list is created before the status check, so the error branch can pass an
                    // empty list rather than null.
                    List<EquipamentoGenieAcs> equipamentosList = new ArrayList<EquipamentoGenieAcs>();

                    if (status == 1) {

                        // With status 1 the result array is read in order. An empty array gives an
                        // empty list, the same as the error case but without a toast.
                        JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();
                        EquipamentoGenieAcs equipamento;

                        for (int i = 0; i < jsonArray.size(); i++) {
                            equipamento = new EquipamentoGenieAcs();
                            JsonObject json = jsonArray.get(i).getAsJsonObject();

                            // The three ids are required numbers. A missing key makes get return
                            // null and the call throw, and a JSON null makes getAsLong throw.
                            // IdClient from the reply goes into setIdCliente.
                            equipamento.setIdDevice(json.get("IdDevice").getAsLong());
                            equipamento.setIdCliente(json.get("IdClient").getAsLong());
                            equipamento.setIdClientEquip(json.get("IdClientEquip").getAsLong());
                            // Text fields accept JSON null and store a Java null, but the key
                            // itself must be present, since isJsonNull is called on whatever get
                            // returns.
                            equipamento.setManufacturer(json.get("Manufacturer").isJsonNull() ? null : json.get("Manufacturer").getAsString());
                            equipamento.setModelName(json.get("ModelName").isJsonNull() ? null : json.get("ModelName").getAsString());
                            equipamento.setUpTime(json.get("UpTime").isJsonNull() ? null : json.get("UpTime").getAsString());
                            equipamento.setSerial(json.get("Serial").isJsonNull() ? null : json.get("Serial").getAsString());

                            // Wlan and Complements are optional keys. A device without them gets
                            // no addWlan or setComplements calls.
                            if (json.has("Wlan")) {

                                JsonArray jsonArrayWlan = json.get("Wlan").getAsJsonArray();
                                JsonObject jsonWlan;

                                for (int index = 0; index < jsonArrayWlan.size(); index++) {
                                    jsonWlan = jsonArrayWlan.get(index).getAsJsonObject();
                                    // IdWlan is the one required numeric member of each Wlan
                                    // entry; the other four become strings or null. Entries go to
                                    // addWlan in array order, so a device with two SSIDs gets two
                                    // calls.
                                    long idWlan = jsonWlan.get("IdWlan").getAsLong();
                                    String enable = jsonWlan.get("Enable").isJsonNull() ? null : jsonWlan.get("Enable").getAsString();
                                    String status1 = jsonWlan.get("Status").isJsonNull() ? null : jsonWlan.get("Status").getAsString();
                                    String SSID = jsonWlan.get("SSID").isJsonNull() ? null : jsonWlan.get("SSID").getAsString();
                                    String SSIDAdvertisementEnabled = jsonWlan.get("SSIDAdvertisementEnabled").isJsonNull() ? null : jsonWlan.get("SSIDAdvertisementEnabled").getAsString();

                                    equipamento.addWlan(idWlan, enable, status1, SSID, SSIDAdvertisementEnabled);
                                }
                            }

                            if (json.has("Complements")) {

                                JsonArray jsonArrayComplements = json.get("Complements").getAsJsonArray();
                                JsonObject jsonComplements;

                                for (int index = 0; index < jsonArrayComplements.size(); index++) {
                                    jsonComplements = jsonArrayComplements.get(index).getAsJsonObject();
                                    // IdComplements is required. FieldSize is the only member read
                                    // as a number, and it is boxed as an Integer so that a JSON
                                    // null stays null instead of becoming 0.
                                    long idComplement = jsonComplements.get("IdComplements").getAsLong();
                                    String campo = jsonComplements.get("Field").isJsonNull() ? null : jsonComplements.get("Field").getAsString();
                                    String campoLabel = jsonComplements.get("FieldLabel").isJsonNull() ? null : jsonComplements.get("FieldLabel").getAsString();
                                    String campoType = jsonComplements.get("FieldType").isJsonNull() ? null : jsonComplements.get("FieldType").getAsString();
                                    Integer campoSize = jsonComplements.get("FieldSize").isJsonNull() ? null : jsonComplements.get("FieldSize").getAsInt();
                                    String campoEmpty = jsonComplements.get("FieldEmpty").isJsonNull() ? null : jsonComplements.get("FieldEmpty").getAsString();
                                    String campoDefault = jsonComplements.get("FieldDefault").isJsonNull() ? null : jsonComplements.get("FieldDefault").getAsString();
                                    String campoHelp = jsonComplements.get("FieldHelp").isJsonNull() ? null : jsonComplements.get("FieldHelp").getAsString();
                                    String campoList = jsonComplements.get("FieldList").isJsonNull() ? null : jsonComplements.get("FieldList").getAsString();
                                    String campoListDesc = jsonComplements.get("FieldListDesc").isJsonNull() ? null : jsonComplements.get("FieldListDesc").getAsString();

                                    // Runs once per Complements entry, so a device with three
                                    // entries gets three setComplements calls in array order.
                                    equipamento.setComplements(idComplement, campo, campoLabel, campoType, campoSize, campoEmpty, campoDefault, campoHelp, campoList, campoListDesc);
                                }
                            }

                            equipamentosList.add(equipamento);
                        }

                        // The activity gets the list only after every device has been parsed;
                        // nothing is delivered piece by piece.
                        mActivity.onReturnConsultarEquipamentos(equipamentosList);
                    } else {
                        // erro_desc must be present whenever status is not 1. Its text is shown,
                        // and then the still-empty list is delivered.
                        Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                        mActivity.onReturnConsultarEquipamentos(equipamentosList);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure only the dialog and spinner are cleared. No toast is
                // shown and the activity's callback is not invoked.
                progressDialog.dismiss();

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Refreshes devices the activity already lists: each parsed device replaces the entry with the
     * same IdDevice, and the list is then handed back.
     */
    public void atualizar() {

        final EquipamentosActivity mActivity = envelope.getActivity();

        // This method uses a translucent dialog from ProgressDialogCustom instead of a
        // ProgressDialog, and it never touches the swipe spinner.
        final Dialog progressDialog = ProgressDialogCustom.DialogTranslucent(mActivity);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, envelope.getUrlBase()).call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                if (jsonObject != null) {

                    // The activity's current list is fetched before the status check, so both
                    // branches return it. When status is not 1 it comes back unchanged.
                    List<EquipamentoGenieAcs> equipamentosList = mActivity.getEquipamentosList();
                    int status = jsonObject.get("status").getAsInt();

                    if (status == 1) {

                        JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();
                        EquipamentoGenieAcs equipamento;

                        for (int i = 0; i < jsonArray.size(); i++) {
                            equipamento = new EquipamentoGenieAcs();
                            JsonObject json = jsonArray.get(i).getAsJsonObject();

                            // Parsing matches consultar field for field, and the same keys are
                            // required.
                            equipamento.setIdDevice(json.get("IdDevice").getAsLong());
                            equipamento.setIdCliente(json.get("IdClient").getAsLong());
                            equipamento.setIdClientEquip(json.get("IdClientEquip").getAsLong());
                            equipamento.setManufacturer(json.get("Manufacturer").isJsonNull() ? null : json.get("Manufacturer").getAsString());
                            equipamento.setModelName(json.get("ModelName").isJsonNull() ? null : json.get("ModelName").getAsString());
                            equipamento.setUpTime(json.get("UpTime").isJsonNull() ? null : json.get("UpTime").getAsString());
                            equipamento.setSerial(json.get("Serial").isJsonNull() ? null : json.get("Serial").getAsString());


                            if (json.has("Wlan")) {

                                JsonArray jsonArrayWlan = json.get("Wlan").getAsJsonArray();
                                JsonObject jsonWlan;

                                for (int index = 0; index < jsonArrayWlan.size(); index++) {
                                    jsonWlan = jsonArrayWlan.get(index).getAsJsonObject();
                                    long idWlan = jsonWlan.get("IdWlan").getAsLong();
                                    String enable = jsonWlan.get("Enable").isJsonNull() ? null : jsonWlan.get("Enable").getAsString();
                                    String status1 = jsonWlan.get("Status").isJsonNull() ? null : jsonWlan.get("Status").getAsString();
                                    String SSID = jsonWlan.get("SSID").isJsonNull() ? null : jsonWlan.get("SSID").getAsString();
                                    String SSIDAdvertisementEnabled = jsonWlan.get("SSIDAdvertisementEnabled").isJsonNull() ? null : jsonWlan.get("SSIDAdvertisementEnabled").getAsString();

                                    equipamento.addWlan(idWlan, enable, status1, SSID, SSIDAdvertisementEnabled);
                                }
                            }

                            if (json.has("Complements")) {

                                JsonArray jsonArrayComplements = json.get("Complements").getAsJsonArray();
                                JsonObject jsonComplements;

                                for (int index = 0; index < jsonArrayComplements.size(); index++) {
                                    jsonComplements = jsonArrayComplements.get(index).getAsJsonObject();
                                    long idComplement = jsonComplements.get("IdComplements").getAsLong();
                                    String campo = jsonComplements.get("Field").isJsonNull() ? null : jsonComplements.get("Field").getAsString();
                                    String campoLabel = jsonComplements.get("FieldLabel").isJsonNull() ? null : jsonComplements.get("FieldLabel").getAsString();
                                    String campoType = jsonComplements.get("FieldType").isJsonNull() ? null : jsonComplements.get("FieldType").getAsString();
                                    Integer campoSize = jsonComplements.get("FieldSize").isJsonNull() ? null : jsonComplements.get("FieldSize").getAsInt();
                                    String campoEmpty = jsonComplements.get("FieldEmpty").isJsonNull() ? null : jsonComplements.get("FieldEmpty").getAsString();
                                    String campoDefault = jsonComplements.get("FieldDefault").isJsonNull() ? null : jsonComplements.get("FieldDefault").getAsString();
                                    String campoHelp = jsonComplements.get("FieldHelp").isJsonNull() ? null : jsonComplements.get("FieldHelp").getAsString();
                                    String campoList = jsonComplements.get("FieldList").isJsonNull() ? null : jsonComplements.get("FieldList").getAsString();
                                    String campoListDesc = jsonComplements.get("FieldListDesc").isJsonNull() ? null : jsonComplements.get("FieldListDesc").getAsString();

                                    equipamento.setComplements(idComplement, campo, campoLabel, campoType, campoSize, campoEmpty, campoDefault, campoHelp, campoList, campoListDesc);
                                }
                            }

                            // Replace the existing entry for this device with the refreshed data
                            for (int j = 0; j < equipamentosList.size(); j++) {
                                // Example: the list holds devices 5 and 9 and the reply holds 9
                                // and 12. The entry for 9 is removed and the new object is
                                // inserted at the same index, so order is kept. Device 12 matches
                                // nothing and is not added.
                                if (equipamentosList.get(j).getIdDevice() == equipamento.getIdDevice()) {
                                    equipamentosList.remove(j);
                                    equipamentosList.add(j, equipamento);
                                }
                            }
                        }
                        // This toast appears for any status-1 reply, even one whose devices
                        // matched nothing in the list.
                        Toast.makeText(mActivity, mActivity.getString(R.string.dadosAtualizados), Toast.LENGTH_SHORT).show();
                        mActivity.onReturnConsultarEquipamentos(equipamentosList);
                    } else {
                        // Error handling matches consultar, except that the list delivered is the
                        // activity's existing one.
                        Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                        mActivity.onReturnConsultarEquipamentos(equipamentosList);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the dialog is dismissed on failure; the activity is not called back.
                progressDialog.dismiss();
            }
        });
    }
}
