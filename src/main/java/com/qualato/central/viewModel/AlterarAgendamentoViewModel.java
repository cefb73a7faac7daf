/*
 * Holds the state of the appointment-change flow as lazily created LiveData: the chosen record,
 * the available times, the chosen time, the change result and errors. consultarHorariosAgendamento
 * and alterarAgendamento wrap the record number and one value into request objects. They pass
 * these, together with the target LiveData, to AlterarAgendamentoCallback. initSharedPreferences
 * must run first, because the host and the credentials come from that store. Each getter creates
 * its LiveData, so it must run before the matching setter or request.
 */
package com.qualato.central.viewModel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.Model.alterarAgendamento.AlterarAgendamento;
import com.qualato.central.Model.alterarAgendamento.AlterarAgendamentoDados;
import com.qualato.central.Model.alterarAgendamento.ConsultarHorarioDadosAgendamento;
import com.qualato.central.Model.alterarAgendamento.ConsultarHorariosAgendamento;
import com.qualato.central.Model.alterarAgendamento.EnvAlterarAgendamento;
import com.qualato.central.Model.alterarAgendamento.EnvConsultarHorariosAgendamento;
import com.qualato.central.Retrofit.AlterarAgendamentoCallback;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.List;

public class AlterarAgendamentoViewModel extends ViewModel {
    private MutableLiveData<List<String>> horarios;
    private MutableLiveData<String> retornoAlterarAgendamento;
    private MutableLiveData<HistoricoAtendimentos> historicoAtendimentos;
    private MutableLiveData<String> error;
    private MutableLiveData<String> horarioSelecionado;
    /**
     * A plain value rather than LiveData, so changing it notifies no observer; it starts as an
     * empty string.
     */
    private String horarioSelecionadoBpk = "";

    private SharedPreferences sharedPreferences;
    private Autenticacao autenticacao;
    private AlterarAgendamentoCallback alterarAgendamentoCallback;

    public String getHorarioSelecionadoBpk() {
        return horarioSelecionadoBpk;
    }

    public void setHorarioSelecionadoBpk(String horarioSelecionadoBpk) {
        this.horarioSelecionadoBpk = horarioSelecionadoBpk;
    }

    public LiveData<String> getError() {
        if(error == null)
            error = new MutableLiveData<>();

        return error;
    }

    public void consultarHorariosAgendamento(String dataFormatada) {
        // The record number is stored as a String and parsed here. A non-numeric value throws
        // NumberFormatException, and an unset record throws NullPointerException.
        ConsultarHorarioDadosAgendamento conDados = new ConsultarHorarioDadosAgendamento(Integer.parseInt(historicoAtendimentos.getValue().getNumero()), dataFormatada);
        ConsultarHorariosAgendamento cont = new ConsultarHorariosAgendamento(getAutenticacao(), conDados);
        EnvConsultarHorariosAgendamento env = new EnvConsultarHorariosAgendamento(cont);

        // Passes the fields themselves, not the getters' results, so they are null unless
        // getHorarios and getError have already run.
        getAlterarAgendamentoCallback().consultarHorariosAgendamento(env, horarios, error);
    }

    public void alterarAgendamento(String protocolo) {
        AlterarAgendamentoDados dados = new AlterarAgendamentoDados(Integer.parseInt(historicoAtendimentos.getValue().getNumero()), protocolo);
        AlterarAgendamento conAg = new AlterarAgendamento(autenticacao, dados);
        EnvAlterarAgendamento agendamento = new EnvAlterarAgendamento(conAg);

        getAlterarAgendamentoCallback().alterarAgendamento(agendamento, retornoAlterarAgendamento, error);
    }

    private Autenticacao getAutenticacao() {
        // Built once and cached. The integration key is derived from the stored cnpj, and the user
        // name is read as stored; both are null if missing from preferences.
        if(autenticacao == null) {
            autenticacao = new Autenticacao();
            ChaveIntegracao ci = new ChaveIntegracao();

            autenticacao.setChaveIntegracao(ci.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)));
            autenticacao.setUsuario(sharedPreferences.getString("usuario", null));
        }

        return autenticacao;
    }

    private AlterarAgendamentoCallback getAlterarAgendamentoCallback() {
        if(alterarAgendamentoCallback == null)
            alterarAgendamentoCallback = new AlterarAgendamentoCallback(sharedPreferences.getString("host_base", null));

        return alterarAgendamentoCallback;
    }

    public LiveData<List<String>> getHorarios() {
        if(horarios == null)
            horarios= new MutableLiveData<>();

        return horarios;
    }

    public LiveData<String> getRetornoAlterarAgendamento() {
        if(retornoAlterarAgendamento == null)
            retornoAlterarAgendamento = new MutableLiveData<>();

        return retornoAlterarAgendamento;
    }

    public void setHistoricoAtendimento(HistoricoAtendimentos value) {
        // Throws NullPointerException unless getHistoricoAtendimentos has already created the
        // LiveData. setValue must be called on the main thread.
        historicoAtendimentos.setValue(value);
    }

    public LiveData<HistoricoAtendimentos> getHistoricoAtendimentos() {

        if(historicoAtendimentos == null)
            historicoAtendimentos = new MutableLiveData<>();

        return historicoAtendimentos;
    }

    public void initSharedPreferences(Context context) {
        // The private USER_INFORMATION file supplies cnpj, usuario and host_base to the lazy
        // getters above.
        sharedPreferences = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    }

    public void setHorario(String horario) {
        // As with setHistoricoAtendimento, getHorarioSelecionado must be called first or this
        // throws NullPointerException.
        horarioSelecionado.setValue(horario);
    }

    public LiveData<String> getHorarioSelecionado() {
        if(horarioSelecionado == null)
            horarioSelecionado = new MutableLiveData<>();

        return horarioSelecionado;
    }
}
