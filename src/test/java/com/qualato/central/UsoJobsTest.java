/*
 * Robolectric tests of the usage screens reached from the home menu: each contract's data
 * allowance and consumption, the per-day usage charts, and the list of authentication sessions
 * with its search and detail screens. Each test logs in and opens a screen through abrir. It then
 * waits with AppHost.runUntil until the screen has loaded its data, and only then asserts on the
 * views. Expected dates are built from LocalDate.now(), because the screens compute their periods
 * relative to today. The search tests drive a second activity, and its result has to be passed
 * back to the list by hand.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UsoJobsTest {

    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Runs before every test, so each test starts from a freshly prepared host and from the data
     * StandIns.restaurarDados sets up.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    /** Logs in and taps the home menu item with this text; returns the screen it opens. */
    private static Activity abrir(String usuario, String senha, int item) throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", usuario, senha);
        GridView menu = home.findViewById(R.id.gridMenu);
        // The grid's adapter is filled after login, so the loop below would find nothing if it ran
        // before the adapter had items.
        assertTrue(AppHost.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0));
        Adapter itens = menu.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            // Each item view is built from the adapter rather than taken from the grid's children,
            // so items that are not laid out are found too; an item matches when its label equals
            // the string resource's text.
            View v = itens.getView(i, null, menu);
            if (((TextView) v.findViewById(R.id.txtItemMenu)).getText().toString().equals(home.getString(item))) {
                // The click goes to the item's image view, and AppHost.follow returns the activity
                // that the click started.
                v.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        // Reached only when no label matches the resource text, for example when the logged-in
        // user's menu lacks that item.
        throw new AssertionError("no menu item " + home.getString(item));
    }

    /**
     * The tall screen lets the RecyclerView lay out all three contract rows at once, so
     * getChildAt(0) to getChildAt(2) cover every contract.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    public void franquiasMostramOConsumoDeCadaContrato() throws Exception {
        Activity tela = abrir("maria", "maria123", R.string.consultAoConsumoFranquia);
        RecyclerView lista = tela.findViewById(R.id.recyclerViewContratoFranquias);
        // The adapter count can reach 3 before layout has attached the rows, so the wait also
        // checks the child count.
        assertTrue(AppHost.runUntil(() -> lista.getAdapter().getItemCount() == 3 && lista.getChildCount() == 3));
        String[] situacoes = {"Ativo", "Ativo", "Cancelado"};
        for (int i = 0; i < 3; i++) {
            View linha = lista.getChildAt(i);
            String descricao = ((TextView) linha.findViewById(R.id.txtDescricaoFranquia)).getText().toString();
            // The allowance is read from the parenthesised volume in the description; "7001 -
            // Fibra 300 Mbps (300,00 GB)" gives 300.
            double franquia = gb(descricao.substring(descricao.indexOf('(') + 1, descricao.indexOf(')')));
            double usado = gb(((TextView) linha.findViewById(R.id.txtConsumoFranquia)).getText().toString());
            String porcentagem = ((TextView) linha.findViewById(R.id.txtConsumoPorcent)).getText().toString();
            // The shown percentage must match used / allowance within 0.51 points; 150 GB used of
            // 300 GB accepts any value from 49.49 to 50.51.
            assertEquals(usado * 100 / franquia, Double.parseDouble(porcentagem.replace("%", "")), 0.51);
            assertEquals(situacoes[i], ((TextView) linha.findViewById(R.id.txtSituacaoFranquia)).getText().toString());
            int barras = 0;
            // Exactly one of the four colour-band bars may be visible in a row, whatever the usage
            // level.
            for (int barra : new int[]{R.id.progressBarConsumoVerde, R.id.progressBarConsumoAmarelo, R.id.progressBarConsumoLaranja, R.id.progressBarConsumoVermelho}) {
                barras += linha.findViewById(barra).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals("one band's bar per row", 1, barras);
        }
        assertTrue(AppHost.texts(tela).contains("7001 - Fibra 300 Mbps (300,00 GB)"));
        assertTrue(AppHost.texts(tela).contains("7004 - Rádio 10 Mbps (50,00 GB)"));
        // 7001's cycle starts on day 10 (uso.json): the last day 10 up to today, then a month on.
        LocalDate inicio = LocalDate.now().withDayOfMonth(10);
        // If today is the 5th, the 10th of this month is still ahead, so the period starts on the
        // 10th of last month; on the 10th itself it starts today.
        inicio = inicio.isAfter(LocalDate.now()) ? inicio.minusMonths(1) : inicio;
        assertEquals(inicio.format(DIA) + " até " + inicio.plusMonths(1).format(DIA),
                ((TextView) lista.getChildAt(0).findViewById(R.id.txtPeriodoFranquia)).getText().toString());
    }

    private static double gb(String volume) {
        // Everything except digits and the comma is dropped, then the decimal comma becomes a
        // point; "1.024,50 MB" becomes 1024.50, and "512,00 MB" gives 0.5 GB after the division
        // below. Any unit other than MB is taken as GB.
        double v = Double.parseDouble(volume.replaceAll("[^0-9,]", "").replace(',', '.'));
        return volume.endsWith("MB") ? v / 1024 : v;
    }

    @Test
    public void graficosDesenhamUmPontoPorDiaDoPeriodoEContrato() throws Exception {
        Activity tela = abrir("maria", "maria123", R.string.graficosUso);
        Spinner contratos = tela.findViewById(R.id.spnEscolheFranquia);
        // The contract spinner fills asynchronously; three entries means every one of maria's
        // contracts has loaded.
        assertTrue(AppHost.runUntil(() -> contratos.getCount() == 3));
        assertEquals("7006 - Fibra 300 Mbps + Telefone", contratos.getItemAtPosition(2));
        ((Spinner) tela.findViewById(R.id.spnTempoGrafico)).setSelection(2);
        LineChart semana = tela.findViewById(R.id.graphMpAndroid7d);
        // After the third period option is chosen, the test waits until the 7-day chart has one x
        // label per day.
        assertTrue(AppHost.runUntil(() -> semana.getData() != null && semana.getData().getXVals().length == 7));
        assertEquals(View.VISIBLE, semana.getVisibility());
        LineData dados = semana.getData();
        // Labels run in date order, from six days ago at index 0 to today at index 6.
        assertEquals(LocalDate.now().format(DIA), dados.getXVals()[6]);
        assertEquals(LocalDate.now().minusDays(6).format(DIA), dados.getXVals()[0]);
        // Upload is expected as the first data set and download as the second.
        assertTrue(dados.getDataSets().get(0).getLabel().startsWith("Upload (média "));
        assertTrue(dados.getDataSets().get(1).getLabel().startsWith("Download (média "));
        assertEquals(7, dados.getDataSets().get(1).getEntries().size());

        // 7006 has six days of records, and the first has no reading: it gets no point and no label.
        contratos.setSelection(2);
        // The identity check against dados makes sure the chart was given new data for the newly
        // chosen contract, rather than still holding the first contract's data.
        assertTrue(AppHost.runUntil(() -> semana.getData() != dados && semana.getData().getXVals().length == 5));
        assertEquals(LocalDate.now().format(DIA), semana.getData().getXVals()[4]);
    }

    @Test
    public void extratoListaAsSessoesPesquisaEAbreODetalhe() throws Exception {
        Activity tela = abrir("maria", "maria123", R.string.extratoAutenticacoes);
        ListView lista = tela.findViewById(R.id.listaExtratoAutenticacao);
        // With the default period, maria has six sessions.
        assertTrue(AppHost.runUntil(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 6));
        // The default filter is "after" seven days ago.
        assertEquals(LocalDate.now().minusDays(7).format(DIA), ((TextView) tela.findViewById(R.id.tvDataInicio)).getText().toString());
        assertEquals(tela.getString(R.string.apos), ((TextView) tela.findViewById(R.id.tvCondicaoInicio)).getText().toString());

        // Searches for user "escritorio" starting ten days ago, with no end date.
        Activity pesquisa = pesquisar(tela, "escritorio", LocalDate.now().minusDays(10), null);
        assertTrue(AppHost.runUntil(pesquisa::isFinishing));
        // Robolectric does not deliver a finished activity's result to its caller, so the test
        // waits for the search screen to finish and passes its result code and intent to the list
        // screen itself.
        shadowOf(tela).receiveResult(pesquisa.getIntent(), shadowOf(pesquisa).getResultCode(), shadowOf(pesquisa).getResultIntent());
        // The wait's outcome is not asserted here; the assertEquals below reports the actual count
        // if it never reaches 4.
        AppHost.runUntil(() -> lista.getAdapter().getCount() == 4);
        assertEquals(4, lista.getAdapter().getCount());
        // Lays out the list's rows so that getChildAt returns them.
        shadowOf(lista).populateItems();
        // Rows 1 to 3 of the 4 are checked and row 0 is not; all three must be maria.escritorio's
        // sessions.
        assertEquals(Arrays.asList("maria.escritorio", "maria.escritorio", "maria.escritorio"), Arrays.asList(
                texto(lista.getChildAt(1), R.id.txtUsuarioExtAutenticacao), texto(lista.getChildAt(2), R.id.txtUsuarioExtAutenticacao),
                texto(lista.getChildAt(3), R.id.txtUsuarioExtAutenticacao)));

        // Opens the detail of row 3, whose session started nine days ago at 10:20 and lasted five
        // hours.
        lista.getChildAt(3).performClick();
        Activity detalhe = AppHost.follow();
        assertEquals("100.64.10.92", texto(detalhe, R.id.txtIpExtrato));
        assertEquals("C8:3A:35:44:55:66", texto(detalhe, R.id.txtEstacaoExtrato));
        assertEquals(LocalDate.now().minusDays(9).format(DIA) + " 10:20:00", texto(detalhe, R.id.txtInicioExtrato));
        assertEquals("05:00:00", texto(detalhe, R.id.txtDuracaoExtrato));
    }

    @Test
    public void extratoSemSessoesDataInvalidaEPeriodoVazio() throws Exception {
        // joao has no sessions in the default period, so the list shows only the "no records"
        // text.
        Activity tela = abrir("joao", "joao2024", R.string.extratoAutenticacoes);
        TextView nenhum = tela.findViewById(R.id.tvNenhumExtrato);
        assertTrue(AppHost.runUntil(() -> nenhum.getVisibility() == View.VISIBLE));
        assertEquals(tela.getString(R.string.nenhum_registro_encontrado), nenhum.getText().toString());

        // A start date 3 days ago with an end date 20 days ago is rejected: the screen shows a
        // toast and stays open.
        Activity pesquisa = pesquisar(tela, "", LocalDate.now().minusDays(3), LocalDate.now().minusDays(20));
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("A data inicial é posterior à data final", ShadowToast.getTextOfLatestToast());
        assertFalse(pesquisa.isFinishing());

        // Moving the end date to yesterday makes the period valid but still empty, so the screen
        // shows the "no records" toast and stays open instead of returning a result.
        escolherData(pesquisa, R.id.edtFinalPesquisa, LocalDate.now().minusDays(1));
        // Clears the earlier toast, so the wait below only ends on a toast shown by this search.
        ShadowToast.reset();
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(tela.getString(R.string.nenhum_registro_encontrado), ShadowToast.getTextOfLatestToast());
        assertFalse(pesquisa.isFinishing());
    }

    /** Opens the search from the list's menu, fills user and the start ("after") and end ("before") dates, and searches. */
    private static Activity pesquisar(Activity extrato, String usuario, LocalDate inicio, LocalDate fim) throws Exception {
        // The search screen is opened from the list's options menu, not from a button.
        shadowOf(extrato).clickMenuItem(R.id.menuSearch);
        Activity pesquisa = AppHost.follow();
        // An empty user leaves the user filter blank.
        AppHost.type(pesquisa, R.id.edtUsuarioPesquisa, usuario);
        ((Spinner) pesquisa.findViewById(R.id.spnInicioPesquisa)).setSelection(2);
        ((Spinner) pesquisa.findViewById(R.id.spnFinalPesquisa)).setSelection(1);
        escolherData(pesquisa, R.id.edtInicioPesquisa, inicio);
        // A null end date leaves the end field as the search screen set it.
        if (fim != null) {
            escolherData(pesquisa, R.id.edtFinalPesquisa, fim);
        }
        // Clears earlier toasts, so callers read only a toast shown by this search.
        ShadowToast.reset();
        AppHost.tap(pesquisa, R.id.btnPesquisarPesquisa);
        return pesquisa;
    }

    private static void escolherData(Activity tela, int campo, LocalDate data) {
        // Tapping the field opens a DatePickerDialog, which is then taken as the latest dialog
        // shown.
        tela.findViewById(campo).performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0 and LocalDate months at 1, hence the minus one.
        dialogo.updateDate(data.getYear(), data.getMonthValue() - 1, data.getDayOfMonth());
        // The date only reaches the field once the positive button is pressed.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
    }

    /**
     * Two overloads are needed because Activity and View share no type that declares findViewById.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
