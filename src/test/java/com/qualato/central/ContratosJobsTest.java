package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The contract jobs (list and detail, PDF, electronic acceptance, suspension, plan or package change) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContratosJobsTest {

    /**
     * Logged-in home screen, kept so that the several contratos() calls in one test log in only
     * once; JUnit builds a new instance per test, so each test still logs in afresh.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Both resets run before each test, so changes a test makes, such as accepting 7003 or
        // suspending 7001, do not carry into the next one.
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void listaOsContratosEAbreUm() throws Exception {
        Activity lista = contratos();
        List<String> linhas = linhas(lista);
        assertEquals(5, linhas.size());
        // Only the first row of a group carries the group heading, so 7006 opens with its package
        // name while 7003, 7004 and 7005 match without one; the filter test shows 7003 taking the
        // "Outros" heading once it is the only row left.
        assertTrue(linhas.get(0), linhas.get(0).startsWith("Combo Casa\n7006 - Fibra 300 Mbps + Telefone\nAtivo\nAssinado"));
        assertTrue(linhas.contains("Outros\n7001 - Fibra 300 Mbps\nAtivo\nAssinado"));
        assertTrue(linhas.contains("7003 - Fibra 100 Mbps\nAtivo\nPendente"));
        assertTrue(linhas.contains("7004 - Rádio 10 Mbps\nCancelado\nAssinado"));
        assertTrue(linhas.contains("7005 - Fibra 500 Mbps\nAguardando instalação\nNão assinado"));
        Activity detalhe = abrir(lista, "7004");
        String texto = AppHost.texts(detalhe);
        assertTrue(texto, texto.contains("Rádio 10 Mbps\n01/06/2021\n01/06/2021\nCancelado\nAssinado\nFranquia contratada\n50\nFranquia utilizada\n12"));
        // A cancelled contract must not offer suspension, so its card is GONE rather than only
        // disabled.
        assertEquals(View.GONE, detalhe.findViewById(R.id.cardSuspenderContrato).getVisibility());
    }

    @Test
    public void baixaOContratoEmPdf() throws Exception {
        Activity lista = contratos();
        // Each case pairs a contract number with the status line its PDF must contain, covering
        // one active and one cancelled contract.
        for (String[] caso : new String[][]{{"7001", "Situação: Ativo"}, {"7004", "Situação: Cancelado"}}) {
            Activity detalhe = abrir(lista, caso[0]);
            AppHost.tap(detalhe, R.id.cardContratoPdf);
            assertTrue(AppHost.runUntil(() -> detalhe.getString(R.string.downloadContrato).equals(ShadowToast.getTextOfLatestToast())));
            // Clearing the toast keeps the next case's wait from passing on this case's message.
            ShadowToast.reset();
            DownloadManager dm = (DownloadManager) detalhe.getSystemService(Context.DOWNLOAD_SERVICE);
            // The newest queued request is the one just made, so count minus one picks it even
            // after the earlier case has added its own.
            DownloadManager.Request pedido = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
            byte[] pdf = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(pedido).getUri().toString()).build())
                    .execute().body().bytes();
            // ISO-8859-1 maps every byte to exactly one char, so the binary PDF becomes a string
            // without loss and its markers can be found with plain string checks.
            String texto = new String(pdf, StandardCharsets.ISO_8859_1);
            assertTrue(texto.startsWith("%PDF-1.4") && texto.endsWith("%%EOF\n"));
            assertTrue(texto, texto.contains("Nº " + caso[0]) && texto.contains("Maria Souza") && texto.contains(caso[1]));
            voltar(detalhe, lista);
        }
    }

    @Test
    public void aceitaOContratoEletronicamente() throws Exception {
        Activity lista = contratos();
        Activity detalhe = abrir(lista, "7003");
        AppHost.tap(detalhe, R.id.cardAceitarContrato);
        Activity aceite = AppHost.follow();
        // The button reads "next" once the terms have loaded; waiting for that keeps the taps
        // below from landing on an empty pager.
        AppHost.runUntil(() -> lista.getString(R.string.proximo).equals(((TextView) aceite.findViewById(R.id.btnAceitar)).getText().toString()));
        assertEquals(lista.getString(R.string.proximo), ((TextView) aceite.findViewById(R.id.btnAceitar)).getText().toString());
        String paginas = paginas(aceite.findViewById(R.id.vpAceite));
        assertTrue(paginas, paginas.contains("Termo de adesão") && paginas.contains("Termo de fidelidade"));
        // The first tap moves on to the second term; the second tap brings up the confirmation
        // dialog, which is declined, so a third tap is needed to bring it back and accept.
        AppHost.tap(aceite, R.id.btnAceitar);
        AppHost.tap(aceite, R.id.btnAceitar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.tap(aceite, R.id.btnAceitar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(aceite::isFinishing));
        voltar(aceite, detalhe);
        assertTrue(AppHost.texts(detalhe).contains("Ativo\nAssinado\n" + lista.getString(R.string.downloadContrato)));
        // A fresh trip through the home menu checks that the list, not only the detail, shows 7003
        // as signed.
        assertTrue(linhas(contratos()).contains("7003 - Fibra 100 Mbps\nAtivo\nAssinado"));
    }

    @Test
    public void suspendeUmContrato() throws Exception {
        Activity lista = contratos();
        Activity detalhe = abrir(lista, "7001");
        AppHost.tap(detalhe, R.id.cardSuspenderContrato);
        Activity suspensao = AppHost.follow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.type(suspensao, R.id.edtMotivo, "Viagem ao exterior");
        // 20 days is below the 30-day minimum and 150 is above the 120-day maximum, so only 45
        // passes and yields the success toast.
        for (String[] caso : new String[][]{{"20", "mínimo 30 dias"}, {"150", "A suspensão deve ser de 30 a 120 dias"},
                {"45", "Contrato 7001 suspenso de "}}) {
            AppHost.type(suspensao, R.id.edtQuantidadeEmDias, caso[0]);
            // The form is submitted through this menu item, under the name it has.
            shadowOf(suspensao).clickMenuItem(R.id.menuAlterarSenha);
            // String.valueOf turns a missing toast into "null" so contains() does not throw while
            // waiting.
            assertTrue(caso[1], AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(caso[1])));
        }
        String fim = ((TextView) suspensao.findViewById(R.id.txtFimSuspensao)).getText().toString();
        // The success toast ends with the end date the screen computed, so both must agree.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" a " + fim));
        Dialog resumo = ShadowDialog.getLatestDialog();
        assertTrue(textos(resumo.getWindow().getDecorView()).contains("Fibra 300 Mbps"));
        assertEquals("45", ((TextView) resumo.findViewById(R.id.tvPrazo)).getText().toString());
        assertEquals(fim, ((TextView) resumo.findViewById(R.id.tvFim)).getText().toString());
        resumo.findViewById(R.id.btnRetornar).performClick();
        voltar(suspensao, detalhe);
        assertTrue(AppHost.texts(detalhe).contains("Suspenso"));
        assertTrue(linhas(contratos()).contains("Outros\n7001 - Fibra 300 Mbps\nSuspenso\nAssinado"));
    }

    @Test
    public void aSuspensaoAvisaQuandoOsContatosNaoChegam() throws Exception {
        Activity detalhe = abrir(contratos(), "7001");
        // A host under the reserved .invalid domain can never resolve, so the request the
        // suspension screen makes on opening is sure to fail.
        detalhe.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("host_base", "https://sem-rede.invalid/").commit();
        ShadowToast.reset();
        AppHost.tap(detalhe, R.id.cardSuspenderContrato);
        Activity suspensao = AppHost.follow();
        assertTrue(AppHost.runUntil(() -> suspensao.getString(R.string.semConexao).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void trocaOPlanoEOPacote() throws Exception {
        Activity lista = contratos();
        Activity detalhe = abrir(lista, "7001");
        AppHost.tap(detalhe, R.id.cardTrocar);
        Activity troca = AppHost.follow();
        RecyclerView opcoes = troca.findViewById(R.id.rvPlanoPacote);
        assertTrue(AppHost.runUntil(() -> opcoes.getAdapter().getItemCount() == 5));
        // Option 0 falls under the loyalty term and shows a fine; option 1 shows none.
        assertTrue(descricao(opcoes, 0).contains("Fibra 100 Mbps") && descricao(opcoes, 0).contains("Multa por quebra de fidelidade: R$ "));
        assertTrue(descricao(opcoes, 1).contains("Fibra 500 Mbps") && descricao(opcoes, 1).contains("Sem multa"));
        AppHost.tap(troca, R.id.btnConfirmar);
        // Confirming before any option is chosen must be refused with this message.
        assertEquals("Selecione um plano ou pacote.", ShadowToast.getTextOfLatestToast());
        confirmar(troca, opcoes, 1);
        voltar(troca, detalhe);
        // The detail closes itself after a successful change, so the list has to be reached by a
        // second step back.
        assertTrue(detalhe.isFinishing());
        voltar(detalhe, lista);
        assertTrue(AppHost.runUntil(() -> linhas(lista).contains("Outros\n7001 - Fibra 500 Mbps\nAtivo\nAssinado")));

        RecyclerView rv = lista.findViewById(R.id.rvContratos);
        // Tapping the group heading of the first row opens the package change rather than a single
        // contract's plan change.
        AppHost.row(rv, 0).findViewById(R.id.tvTituloHeader).performClick();
        Activity pacote = AppHost.follow();
        RecyclerView ofertas = pacote.findViewById(R.id.rvPlanoPacote);
        assertTrue(AppHost.runUntil(() -> ofertas.getAdapter().getItemCount() == 5));
        assertTrue(descricao(ofertas, 4).contains("Combo Casa Plus: Fibra 500 Mbps + Telefone"));
        confirmar(pacote, ofertas, 4);
        voltar(pacote, lista);
        assertTrue(AppHost.runUntil(() -> linhas(lista).get(0).startsWith("Combo Casa Plus\n7006 - Fibra 500 Mbps + Telefone")));
    }

    @Test
    public void semAChaveDaApiATrocaERecusada() throws Exception {
        Activity lista = contratos();
        lista.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("ChaveAPI", "chave-antiga").commit();
        Activity detalhe = abrir(lista, "7001");
        AppHost.tap(detalhe, R.id.cardTrocar);
        Activity troca = AppHost.follow();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Não foi possível realizar a troca")));
        assertEquals(0, ((RecyclerView) troca.findViewById(R.id.rvPlanoPacote)).getAdapter().getItemCount());
    }

    @Test
    public void osFiltrosSeparamOsContratosPelaSituacaoEPelaAssinatura() throws Exception {
        Activity lista = contratos();
        AppHost.tap(lista, R.id.btnOpenFilter);
        AppHost.tap(lista, R.id.btnPendente);
        // Each filter button replaces the one before it instead of narrowing further: after
        // "Pendente" only 7003 is left, and "Não assinado" then leaves only 7005, not an empty
        // list.
        assertEquals(List.of("Outros\n7003 - Fibra 100 Mbps\nAtivo\nPendente"), linhas(lista));
        AppHost.tap(lista, R.id.btnNaoAssinado);
        assertEquals(List.of("Outros\n7005 - Fibra 500 Mbps\nAguardando instalação\nNão assinado"), linhas(lista));
        AppHost.tap(lista, R.id.btnAtivo);
        // "Ativo" matches 7006, 7001 and 7003, so three rows; combined with "Não assinado" it
        // would have left none, which again shows the earlier filter was dropped.
        assertEquals(3, linhas(lista).size());
        AppHost.tap(lista, R.id.btnTransferido);
        assertEquals(0, linhas(lista).size());
        // Tapping the active filter a second time clears it and all five contracts come back.
        AppHost.tap(lista, R.id.btnTransferido);
        assertEquals(5, linhas(lista).size());
    }

    /** Opens the contracts from the home menu, logging maria in first. */
    private Activity contratos() throws Exception {
        if (home == null) {
            home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        }
        GridView grade = home.findViewById(R.id.gridMenu);
        Adapter itens = grade.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            // Rows are built straight from the adapter, so the item can be found even if the grid
            // has not laid out its children.
            View item = itens.getView(i, null, grade);
            if (((TextView) item.findViewById(R.id.txtItemMenu)).getText().toString().equals(home.getString(R.string.contratos))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                Activity lista = AppHost.follow();
                // Waiting for the first row makes sure the list has loaded before the caller reads
                // or taps it.
                AppHost.runUntil(() -> ((RecyclerView) lista.findViewById(R.id.rvContratos)).getChildCount() > 0);
                return lista;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /** The texts of each row of the contract list, scrolling through it. */
    private static List<String> linhas(Activity lista) {
        RecyclerView rv = lista.findViewById(R.id.rvContratos);
        List<String> linhas = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // trim drops the trailing newline textos() leaves after the last text of the row.
            linhas.add(textos(AppHost.row(rv, p)).trim());
        }
        return linhas;
    }

    /**
     * Opens a contract's detail by finding its row in the list by number; fails the test when no
     * row carries that number.
     */
    private static Activity abrir(Activity lista, String numero) throws Exception {
        RecyclerView rv = lista.findViewById(R.id.rvContratos);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            View linha = AppHost.row(rv, p);
            // Matching the number followed by a space keeps "7001" from matching a row whose
            // number only begins with those digits.
            if (((TextView) linha.findViewById(R.id.tvNomePlano)).getText().toString().startsWith(numero + " ")) {
                linha.performClick();
                return AppHost.follow();
            }
        }
        throw new AssertionError("no contract " + numero);
    }

    /** Back from a finished screen: the screen below gets its result and resumes. */
    private static void voltar(Activity filho, Activity pai) {
        // Hands the child's result code and data to the parent as though it had just finished,
        // then resumes the parent so it can refresh.
        shadowOf(pai).receiveResult(filho.getIntent(), shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pai);
        // The 300 ms let whatever the parent starts on resume, such as reloading the list, run
        // before the test checks it.
        AppHost.run(300);
    }

    /**
     * Options render their description as HTML in a WebView, so the text comes from the last data
     * loaded into it.
     */
    private static String descricao(RecyclerView opcoes, int p) {
        WebView web = AppHost.row(opcoes, p).findViewById(R.id.webView);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Chooses an option, confirms it and closes the success notice. */
    private static void confirmar(Activity troca, RecyclerView opcoes, int p) {
        // The option is selected by clicking its overlay, which sits above the WebView.
        AppHost.row(opcoes, p).findViewById(R.id.clickOverlay).performClick();
        AppHost.tap(troca, R.id.btnConfirmar);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSim).performClick();
        assertTrue(AppHost.runUntil(() -> textos(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(troca.getString(R.string.troca_realizada))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // A successful change must close the screen so the caller can pass its result back with
        // voltar().
        assertTrue(troca.isFinishing());
    }

    /**
     * Collects the HTML of every WebView under the given view, depth first, each followed by a
     * newline; any other view without children adds nothing.
     */
    private static String paginas(View v) {
        if (v instanceof WebView) {
            return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data + "\n";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(paginas(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Joins the text of every visible TextView under the view, depth first, one per line; a hidden
     * view hides its whole subtree, and empty texts add no blank lines.
     */
    private static String textos(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(textos(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
