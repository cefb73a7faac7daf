package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Util.Formatter;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The pending-debt jobs (list and detail, boleto, payment notice, PIX, none pending) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DebitosJobsTest {

    /**
     * Day/month/year, the form the screens use, so expected dates built from LocalDate.now()
     * compare as text.
     */
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void listaOsDebitosComOTotalVencidoEAbreUm() throws Exception {
        Activity lista = debitos("maria", "maria123");
        assertEquals(3, lista(lista).getAdapter().getItemCount());
        // Only the two overdue debts count: 92,90 and 62,60 as updated, not the one due in ten days.
        assertEquals("R$155.50", texto(lista, R.id.txtValorTotalDebitos));
        View linha = linha(lista, 1);
        assertEquals("Mensalidade Internet 300 Mbps", texto(linha, R.id.txtDescDebPendentes));
        assertEquals("R$92.90", texto(linha, R.id.txtValorDebPendentes));
        assertEquals(LocalDate.now().minusDays(40).format(DIA), texto(linha, R.id.txtVencimentoDebPendentes));
        assertEquals("R$118.56", texto(linha(lista, 2), R.id.txtValorDebPendentes));

        Activity detalhe = detalhe(lista, 1);
        // The detail shows the original value and the updated one separately: 89.90 first, then
        // 92.90.
        assertEquals("R$89.90", texto(detalhe, R.id.txtValorDetalhe));
        assertEquals("R$92.90", texto(detalhe, R.id.txtValorAtualizadoDetalhe));
        assertEquals("Banco Itaú", texto(detalhe, R.id.txtBcoCobrDetalhe));
        assertEquals("Internet 300 Mbps", texto(AppHost.row(detalhe.findViewById(R.id.listaDetalheDebitosPendentes), 0), R.id.txtDescricaoDetalheDebPendentes));
        String textos = AppHost.texts(detalhe);
        for (String s : new String[]{"Internet 300 Mbps", "Locação de roteador Wi-Fi", "Multa por atraso",
                "Juros (40 dias)", Formatter.formatDecimal(79.90), Formatter.formatDecimal(1.20)}) {
            assertTrue(s + " in " + textos, textos.contains(s));
        }
        // The full list, in order, that an unpaid debt with no payment notice yet offers.
        assertEquals(List.of("Pagar com cartão", "Pagar com Pix", "Enviar boleto por e-mail", "Enviar linha digitável por SMS",
                "Baixar boleto", "Linha digitável", "Enviar aviso de pagamento"), acoes(detalhe));
    }

    @Test
    public void boletoEmPdfPorEmailLinhaCopiadaEPorSms() throws Exception {
        Activity detalhe = detalhe(debitos("maria", "maria123"), 1);
        acao(detalhe, "Baixar boleto");
        DownloadManager dm = (DownloadManager) detalhe.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is expected; a second one would mean the tap queued the download
        // twice.
        assertTrue(AppHost.runUntil(() -> shadowOf(dm).getRequestCount() == 1));
        assertEquals(detalhe.getString(R.string.boletoGeradoSucesso), ShadowToast.getTextOfLatestToast());
        // The download manager fetches the URL the app joined with a backslash, as Android's HTTP stack reads it.
        Cursor pedido = dm.query(new DownloadManager.Query());
        assertTrue(pedido.moveToFirst());
        String url = pedido.getString(pedido.getColumnIndex(DownloadManager.COLUMN_URI));
        byte[] pdf = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        String texto = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(texto, texto.startsWith("%PDF-1.4") && texto.contains("Documento: 000050101")
                && texto.contains("Pagador: Maria Souza") && texto.contains("Valor: R$ 89,90"));

        acao(detalhe, "Linha digitável");
        AlertDialog linha = dialogo();
        String digitavel = campo(linha).getText().toString();
        // The assertion only checks the line's shape and its fixed ends, not the check digits.
        assertTrue(digitavel, digitavel.matches("34190\\.\\d{5} \\d{5}\\.\\d{6} \\d{5}\\.\\d{6} \\d \\d{4}0000008990"));
        // The same line must appear on the PDF, so the dialog and the downloaded boleto agree.
        assertTrue(texto.contains(digitavel));
        linha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The copy runs after the click returns; 100 ms lets it reach the clipboard before it is
        // read.
        AppHost.run(100);
        assertEquals(digitavel, area(detalhe));
        assertEquals(detalhe.getString(R.string.dadosCopiados), ShadowToast.getTextOfLatestToast());

        acao(detalhe, "Enviar boleto por e-mail");
        // Both the e-mail and the SMS toasts name the payer, filled into the app's own string
        // resources.
        esperarToast(detalhe.getString(R.string.boleto_enviado, "Maria Souza"));
        acao(detalhe, "Enviar linha digitável por SMS");
        esperarToast(detalhe.getString(R.string.linhaDigitavelSms, "Maria Souza"));
    }

    @Test
    public void avisoDePagamentoComComprovanteAnexado() throws Exception {
        // Camera and storage permissions are granted up front so the attach flow goes straight to
        // the picker instead of stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity detalhe = detalhe(debitos("maria", "maria123"), 1);
        acao(detalhe, "Enviar aviso de pagamento");
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();

        // A shell script is not an accepted type: it is refused with a toast and no file name is
        // shown.
        anexar(detalhe, aviso, "script.sh", "echo 1");
        assertEquals(detalhe.getString(R.string.tipo_arquivo_invalido), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, aviso.findViewById(R.id.txtFileName).getVisibility());

        anexar(detalhe, aviso, "comprovante.pdf", "%PDF-1.4 comprovante de pagamento");
        assertEquals("comprovante.pdf", ((TextView) aviso.findViewById(R.id.txtFileName)).getText().toString());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String hoje = LocalDate.now().format(DIA);
        // Confirming registers the notice dated today, and the detail then shows that date and
        // stops offering a second notice.
        esperarToast("Aviso de pagamento de " + hoje + " registrado");
        assertEquals(hoje, texto(detalhe, R.id.txtDataAvisoPgtoDetalhe));
        assertFalse(acoes(detalhe).contains("Enviar aviso de pagamento"));
    }

    @Test
    public void pixComCodigoCopiaECola() throws Exception {
        Activity lista = debitos("maria", "maria123");
        // Each case is a row position, the value shown for that debt and its document number; row
        // 2 comes first so the second case opens a detail from the list a second time.
        String[][] casos = {{"2", "118.56", "000050102"}, {"1", "92.90", "000050101"}};
        for (String[] caso : casos) {
            acao(detalhe(lista, Integer.parseInt(caso[0])), "Pagar com Pix");
            Activity pix = AppHost.follow();
            assertEquals("R$" + caso[1], texto(pix, R.id.tvValor));
            assertEquals(caso[2], texto(pix, R.id.tvNumeroDocumento));
            // The PIX code expires at the end of the day it is made.
            assertEquals(LocalDate.now().format(DIA) + " às 23:59", texto(pix, R.id.tvDataExpiracao));
            assertNotNull(((BitmapDrawable) ((ImageView) pix.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap());
            AppHost.tap(pix, R.id.btnCopiarCodigo);
            String codigo = area(pix);
            // The code must carry the amount after "54" and its two-digit length, so "118.56" (six
            // chars) gives "5406118.56", and must carry "RBX" with the document number stripped of
            // leading zeros: "000050102" gives "RBX50102".
            assertTrue(codigo, codigo.startsWith("000201") && codigo.contains("54" + String.format("%02d", caso[1].length()) + caso[1])
                    && codigo.contains("RBX" + Long.parseLong(caso[2])));
            assertEquals(pix.getString(R.string.codigo_copiado), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void semDebitosMostraAMensagem() throws Exception {
        // This second test user has no pending debts, so the list stays empty.
        Activity lista = debitos("carlos", "carlos99");
        assertTrue(AppHost.runUntil(() -> lista.findViewById(R.id.txtNaoDeuDebitos).getVisibility() == View.VISIBLE));
        assertEquals(lista.getString(R.string.nenhumDocumento), texto(lista, R.id.txtNaoDeuDebitos));
        assertEquals(View.GONE, lista.findViewById(R.id.txtValorTotalDebitos).getVisibility());
        assertEquals(0, lista(lista).getAdapter().getItemCount());
    }

    @Test
    public void acoesSeguemOQueODebitoPermite() throws Exception {
        Activity detalhe = detalhe(debitos("maria", "maria123"), 0);
        // Row 0 already has a payment notice on record, and its actions shrink to the three boleto
        // ones.
        assertEquals(List.of("Enviar linha digitável por SMS", "Baixar boleto", "Linha digitável"), acoes(detalhe));
        assertEquals(LocalDate.now().minusDays(66).format(DIA), texto(detalhe, R.id.txtDataAvisoPgtoDetalhe));
        String textos = AppHost.texts(detalhe);
        assertTrue(textos, textos.contains("Juros (70 dias)"));
    }

    @Test
    public void menuDaListaMostraALinhaEAvisaOPagamento() throws Exception {
        Activity lista = debitos("maria", "maria123");
        // The list sends the due date read back from the row; the stand-in checks it against the debt's.
        assertFalse(itensDoMenu(lista, 0).contains("Enviar aviso de pagamento"));
        escolher(lista, 0, "Linha digitável");
        // Only the fixed prefix and the tail are checked; the middle of the line is left to ".*".
        assertTrue(campo(dialogo()).getText().toString().matches("34190\\.\\d{5} .* \\d{4}0000006000"));

        escolher(lista, 2, "Enviar aviso de pagamento");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarToast("Aviso de pagamento de " + LocalDate.now().format(DIA) + " registrado");
        // The row's notice date starts hidden and is waited for, since the list refreshes after
        // the notice is saved.
        assertTrue(AppHost.runUntil(() -> linha(lista, 2).findViewById(R.id.dataAvisoPagamento).getVisibility() == View.VISIBLE));
        assertEquals(LocalDate.now().format(DIA), texto(linha(lista, 2), R.id.dataAvisoPagamento));
        assertFalse(itensDoMenu(lista, 2).contains("Enviar aviso de pagamento"));
    }

    /**
     * Logs in afresh for the given user and opens the pending debts from the home menu; unlike the
     * contracts tests, nothing is cached between calls.
     */
    private static Activity debitos(String usuario, String senha) throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", usuario, senha);
        GridView grade = home.findViewById(R.id.gridMenu);
        Adapter itens = grade.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            View item = itens.getView(i, null, grade);
            if (((TextView) item.findViewById(R.id.txtItemMenu)).getText().toString().equals(home.getString(R.string.debitosPendentes))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                Activity lista = AppHost.follow();
                // The list counts as loaded once it has a row or shows the empty message, so a
                // user with no debts does not wait out the whole timeout.
                AppHost.runUntil(() -> lista(lista).getChildCount() > 0 || lista.findViewById(R.id.txtNaoDeuDebitos).getVisibility() == View.VISIBLE);
                return lista;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    private static RecyclerView lista(Activity lista) {
        return lista.findViewById(R.id.listaDebitosPendentes);
    }

    private static View linha(Activity lista, int posicao) {
        return AppHost.row(lista(lista), posicao);
    }

    /**
     * Clicking the row starts the detail; the 200 ms let the detail fill in its fields and actions
     * before the test reads them.
     */
    private static Activity detalhe(Activity lista, int posicao) throws Exception {
        linha(lista, posicao).performClick();
        Activity detalhe = AppHost.follow();
        AppHost.run(200);
        return detalhe;
    }

    private static RecyclerView acoesView(Activity detalhe) {
        return detalhe.findViewById(R.id.recyclerView_ActionsList);
    }

    private static List<String> acoes(Activity detalhe) {
        // Running the looper first lets a pending refresh of the action list land, so the labels
        // read reflect the latest state.
        AppHost.run(100);
        List<String> r = new ArrayList<>();
        RecyclerView rv = acoesView(detalhe);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            r.add(((TextView) AppHost.row(rv, i).findViewById(R.id.textViewLabel)).getText().toString());
        }
        return r;
    }

    /**
     * Taps the action with the given label, failing the test when it is not offered; its position
     * in acoes() is the row to click.
     */
    private static void acao(Activity detalhe, String rotulo) {
        int i = acoes(detalhe).indexOf(rotulo);
        assertTrue(rotulo + " offered", i >= 0);
        AppHost.row(acoesView(detalhe), i).performClick();
        AppHost.run(100);
    }

    /** Opens a row's popup menu and returns the ListView the popup shows. */
    private static ListView menu(Activity lista, int posicao) {
        linha(lista, posicao).findViewById(R.id.icon_imageview).performClick();
        AppHost.run(100);
        // The popup is its own window, so it is looked up among the window manager's views; the
        // last one added is the menu just opened.
        List<View> janelas = ((ShadowWindowManagerImpl) Shadow.extract(lista.getWindowManager())).getViews();
        return (ListView) procurar(janelas.get(janelas.size() - 1), ListView.class);
    }

    private static List<String> itensDoMenu(Activity lista, int posicao) {
        ListView menu = menu(lista, posicao);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            r.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        }
        return r;
    }

    private static void escolher(Activity lista, int posicao, String item) {
        ListView menu = menu(lista, posicao);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(item)) {
                // performItemClick needs no real view here; the position doubles as the item id.
                menu.performItemClick(null, i, i);
                AppHost.run(100);
                return;
            }
        }
        throw new AssertionError(item + " not in the menu");
    }

    /** Taps "attach", then "documents", and hands back the document the user picked, as Android would. */
    private static void anexar(Activity tela, AlertDialog aviso, String nome, String conteudo) {
        aviso.findViewById(R.id.txtAnexar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDocumentos).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        // The attach flow must ask the system picker to open a document; any other action fails
        // here.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pedido.intent.getAction());
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + nome);
        shadowOf(tela.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(conteudo.getBytes(StandardCharsets.UTF_8)));
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppHost.run(100);
    }

    private static AlertDialog dialogo() {
        // Waits until an AlertDialog is actually showing, since the latest dialog may still be an
        // older one while the new one is built.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText campo(Dialog dialogo) {
        return (EditText) procurar(dialogo.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search returning the first view of the given type, the view itself included;
     * returns null when there is none.
     */
    private static View procurar(View v, Class<?> tipo) {
        if (tipo.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achado = procurar(((ViewGroup) v).getChildAt(i), tipo);
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    private static String area(Activity tela) {
        ClipboardManager c = (ClipboardManager) tela.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app's copy is expected as the first item of the primary clip.
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void esperarToast(String texto) {
        // Waits for this exact toast text, failing with that text as the message if it never
        // appears.
        assertTrue(texto, AppHost.runUntil(() -> texto.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
