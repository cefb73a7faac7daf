/*
 * Sends two scheduling requests through APIService's call method and reports results through
 * LiveData objects that the caller supplies, rather than by returning values. Both methods build a
 * fresh service for hostBase, enqueue the call and read the reply's "status": 1 means success,
 * carried in "result"; any other value means failure, described by "erro_desc". Results are posted
 * with setValue, which must run on the main thread; Retrofit on Android delivers callbacks there
 * by default.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarAgendamento.EnvAlterarAgendamento;
import com.qualato.central.Model.alterarAgendamento.EnvConsultarHorariosAgendamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlterarAgendamentoCallback {

    /**
     * Base URL handed to ModuloRetrofit on every request; it is fixed for the object's lifetime.
     */
    private String hostBase;

    public AlterarAgendamentoCallback(String hostBase) {
        this.hostBase = hostBase;
    }

    /**
     * Fills horarios with the "result" strings when status is 1; otherwise puts "erro_desc" in
     * error. On a non-2xx reply, where response.body() is null, puts the HTTP status code in error.
     */
    public void consultarHorariosAgendamento(EnvConsultarHorariosAgendamento agendamento,
                                             MutableLiveData<List<String>> horarios,
                                             MutableLiveData<String> error) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(agendamento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    error.setValue("HTTP " + response.code());
                    return;
                }
                // JsonObject.get returns null for a missing key, so a reply without "status"
                // throws NullPointerException inside this callback, and neither LiveData is set.
                int status = jsonObject.get("status").getAsInt();
                if (status == 1) {
                    List<String> listaHorarios = new ArrayList<>();
                    // Each element of "result" must be a JSON primitive, because getAsString
                    // throws on an object or an array. For example, ["08:00","10:00"] yields a
                    // two-item list in the same order.
                    int countHorarios = jsonObject.getAsJsonArray("result").size();
                    for (int i = 0; i < countHorarios; i++) {
                        String periodo = jsonObject.getAsJsonArray("result").get(i).getAsString();
                        listaHorarios.add(periodo);
                    }
                    // Observers get the whole list in one update. An empty "result" array posts an
                    // empty list, not an error.
                    horarios.setValue(listaHorarios);
                } else {
                    error.setValue(jsonObject.get("erro_desc").getAsString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // t.getMessage() can be null, so error may receive null. The log call wraps it in
                // String.valueOf so that it prints "null" instead.
                error.setValue(t.getMessage());
                Log.e("ERROR:", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Uses the same status handling as consultarHorariosAgendamento, but on success it delivers
     * the single "result" string through retorno.
     */
    public void alterarAgendamento(EnvAlterarAgendamento agendamento, MutableLiveData<String> retorno, MutableLiveData<String> error) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(agendamento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    error.setValue("HTTP " + response.code());
                    return;
                }
                int status = jsonObject.get("status").getAsInt();
                if (status == 1) {
                    retorno.setValue(jsonObject.get("result").getAsString());
                } else {
                    error.setValue(jsonObject.get("erro_desc").getAsString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike consultarHorariosAgendamento, failures here are not logged; they only
                // reach error.
                error.setValue(t.getMessage());
            }
        });

    }

}
