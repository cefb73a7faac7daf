package com.qualato.central.Application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;
import com.qualato.central.Model.CentralAvisosVisualizar.EnvCentralAvisosVisualizar;
import com.qualato.central.Model.Notification;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarAvisosListar;
import com.qualato.central.Retrofit.EnviarAvisosVisualizar;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.ViewHolders.CentralAvisos;
import com.qualato.central.ViewHolders.Main;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide notice centre: requests the notice list and a notice's HTML, hands the list to the
 * notices screen (CentralAvisos), refreshes the unread badge, and keeps the alerts raised at login
 * (such as "AlertDebito"; no screen reads them).
 */
public class AlertCentral {

    private static AlertCentral INSTANCE = null;

    /** The screen that asked last; EnviarAvisosVisualizar opens the notice and shows errors on it. */
    public Context requestContext;

    /** True while the payment notice flow has its own dialog on screen. */
    public boolean dialogShow = false;

    private List<Notification> notes = new ArrayList<>();
    private final Set<String> alerts = new LinkedHashSet<>();
    private Activity telaAvisos;

    private AlertCentral() {}

    public static synchronized AlertCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlertCentral();
        }
        return INSTANCE;
    }

    /** The notices screen must have called CentralAvisos.initViews; the answer arrives in postSucess or postFailure. */
    public void requestNotifications(Activity activity) {
        telaAvisos = activity;
        requestContext = activity;
        clearNotes();
        SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        new EnviarAvisosListar(prefs.getString("host_base", null))
                .enviarCallback(new EnvCentralAvisosListar(autenticacao(prefs), prefs.getInt("codigo_cliente", 0)));
    }

    public void requestHtml(Context context, int codigoAviso) {
        requestContext = context;
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.aguarde), context.getString(R.string.carregando), true, false);
        SharedPreferences prefs = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        new EnviarAvisosVisualizar(prefs.getString("host_base", null))
                .enviarCallback(new EnvCentralAvisosVisualizar(autenticacao(prefs), prefs.getInt("codigo_cliente", 0), codigoAviso), dialog);
    }

    private Autenticacao autenticacao(SharedPreferences prefs) {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), prefs.getString("usuario", null));
    }

    public void addNote(Notification note) {
        notes.add(note);
    }

    /** A new list, so an adapter still showing the old one is not changed under it. */
    public void clearNotes() {
        notes = new ArrayList<>();
    }

    public void postSucess() {
        CentralAvisos avisos = CentralAvisos.getInstance();
        Activity tela = telaAvisos;
        telaAvisos = null;
        if (tela == null || avisos.listAvisos == null) {
            return;
        }
        if (!tela.isFinishing()) {
            avisos.loadList(notes, tela);
            avisos.swpAvisos.setRefreshing(false);
        }
        checkBadge();
    }

    public void postFailure(String mensagem) {
        if (telaAvisos != null && !telaAvisos.isFinishing()) {
            Toast.makeText(telaAvisos, mensagem, Toast.LENGTH_SHORT).show();
        }
        postSucess();
    }

    /** Shows the stored unread count on the main screen's badge. */
    public void checkBadge() {
        Main.getInstance().checkIcon();
    }

    public void addAlert(String alerta) {
        alerts.add(alerta);
    }
}
