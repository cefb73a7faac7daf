package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

/** The support-ticket jobs (open, history with filter and detail, reschedule) from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AtendimentosJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void abreAtendimentoEMostraSeuProtocolo() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        Activity form = menu(home, R.string.solicitarAtendimento);
        // Position 1 is the technical type (the new row later reads "Técnico"). Choosing it
        // reloads the topics, so the wait for four topics must come before a topic is picked.
        escolherPosicao(form, R.id.spnTipoAtendimentoSolicitar, 1);
        AppHost.runUntil(() -> ((Spinner) form.findViewById(R.id.spnTopicoSolicitar)).getCount() == 4);
        escolher(form, R.id.spnContratoSolicitar, "7003");
        escolher(form, R.id.spnContatoSolicitar, "Paulo Souza");
        escolher(form, R.id.spnTopicoSolicitar, "Internet lenta");

        // The first send lacks a subject, so the form refuses it with a toast and stays open.
        shadowOf(form).clickMenuItem(R.id.menuEnviarDados);
        assertEquals("Preencha os campos corretamente", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        AppHost.type(form, R.id.edtAssuntoSolicitar, "Wi-Fi cai no quarto");
        shadowOf(form).clickMenuItem(R.id.menuEnviarDados);
        assertTrue(AppHost.runUntil(form::isFinishing));
        assertEquals(form.getString(R.string.solicitarSucesso), ShadowToast.getTextOfLatestToast());

        // The new ticket is expected at row 1, the first after the header.
        Activity historico = historico(home);
        View linha = linha(historico, 1);
        assertEquals("2203", texto(linha, R.id.txtNumeroHistAtendimento));
        // The protocol is today's date as yyyyMMdd followed by the ticket number padded to six
        // digits, so 2203 ends in "002203".
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "002203", texto(linha, R.id.txtProtocoloHistAtendimento));
        assertEquals("Internet lenta", texto(linha, R.id.txtTopicoHistAtendimento));
        assertEquals("Técnico", texto(linha, R.id.txtTipoHistAtendimento));
    }

    @Test
    public void listaFiltraEDetalhaOsAtendimentos() throws Exception {
        Activity historico = historico(AppHost.login("Provedor Exemplo", "maria", "maria123"));
        // The adapter's count includes the header, so 4 means four tickets.
        assertEquals(4, lista(historico).getAdapter().getCount() - 1);

        // avatar_closed keeps only closed tickets: two of the four, 2102 first.
        historico.findViewById(R.id.avatar_closed).performClick();
        assertEquals(2, lista(historico).getAdapter().getCount() - 1);
        assertEquals("2102", texto(linha(historico, 1), R.id.txtNumeroHistAtendimento));

        shadowOf(historico).clickMenuItem(R.id.menuSearch);
        Activity filtro = AppHost.follow();
        // Position 2 reloads the filter's topics, and escolher throws unless "Sem conexão" is
        // already offered, hence the wait for four.
        escolherPosicao(filtro, R.id.spnTipoAtendimentoFiltrar, 2);
        AppHost.runUntil(() -> ((Spinner) filtro.findViewById(R.id.spnTopicoAtendimentoFiltrar)).getCount() == 4);
        escolher(filtro, R.id.spnTopicoAtendimentoFiltrar, "Sem conexão");
        AppHost.tap(filtro, R.id.btnPesquisarFiltrar);
        // The filter screen returns its choice as a result; only after devolver does the history
        // show just ticket 2104.
        devolver(historico, filtro);
        assertEquals(1, lista(historico).getAdapter().getCount() - 1);
        assertEquals("2104", texto(linha(historico, 1), R.id.txtNumeroHistAtendimento));

        Activity detalhe = detalhe(historico, "2104");
        assertEquals("Encerrado", texto(detalhe.getWindow().getDecorView(), R.id.txtSituacaoDetalheHistAtendimento));
        assertEquals(View.GONE, detalhe.findViewById(R.id.viewAgendamento).getVisibility());
        // A closed ticket offers no reschedule item in its options menu.
        assertFalse(oferece(detalhe, R.id.menu));
        String textos = AppHost.texts(detalhe);
        assertTrue(textos, textos.contains("Sem internet desde ontem."));
        assertTrue(textos, textos.contains("Conector da fibra trocado na visita técnica."));
        ((ViewPager) detalhe.findViewById(R.id.tab_viewpager)).setCurrentItem(2);
        AppHost.runUntil(() -> AppHost.texts(detalhe).contains("Carlos Mendes: Vamos enviar um técnico."));
        textos = AppHost.texts(detalhe);
        assertTrue(textos, textos.contains("Carlos Mendes: Vamos enviar um técnico."));
    }

    @Test
    public void atendimentoSemSolucaoMostraAConversaSobChat() throws Exception {
        Activity detalhe = detalhe(historico(AppHost.login("Provedor Exemplo", "maria", "maria123")), "2103");
        ViewPager abas = detalhe.findViewById(R.id.tab_viewpager);
        // For ticket 2103 the conversation is on page 1, titled "Chat", one page earlier than for
        // the closed ticket 2104.
        assertEquals("Chat", abas.getAdapter().getPageTitle(1));
        abas.setCurrentItem(1);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(detalhe).contains("Comercial: Um consultor vai ligar para combinar.")));
    }

    @Test
    public void reagendaAVisitaTecnica() throws Exception {
        Activity detalhe = detalhe(historico(AppHost.login("Provedor Exemplo", "maria", "maria123")), "2101");
        String atual = texto(detalhe.getWindow().getDecorView(), R.id.txtAgendamento);
        LocalDate visita = LocalDate.parse(atual.substring(0, 10), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(atual, atual.endsWith(" às 14:00"));

        assertTrue(oferece(detalhe, R.id.menu));
        shadowOf(detalhe).clickMenuItem(R.id.menu);
        AppCompatActivity agenda = (AppCompatActivity) AppHost.follow();
        agenda.findViewById(R.id.tvDataDesejada).performClick();
        // The coming Sunday offers no slot, so only the toast is expected.
        escolherData(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)));
        String nenhum = agenda.getString(R.string.nenhum_horario_disponivel);
        assertTrue(AppHost.runUntil(() -> nenhum.equals(ShadowToast.getTextOfLatestToast())));

        agenda.findViewById(R.id.tvDataDesejada).performClick();
        escolherData(visita);
        assertTrue(AppHost.runUntil(() -> agenda.getSupportFragmentManager().findFragmentByTag("DialogSelecionarHorario") != null));
        // Gives the slot dialog's list time to fill before it is read.
        AppHost.run(300);
        DialogFragment horarios = (DialogFragment) agenda.getSupportFragmentManager().findFragmentByTag("DialogSelecionarHorario");
        RecyclerView lista = horarios.requireView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> itens = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lista.getAdapter();
        StringBuilder mostrados = new StringBuilder();
        // Each slot is bound into a fresh holder rather than read from laid-out children, so slots
        // outside the visible area are checked too.
        for (int i = 0; i < itens.getItemCount(); i++) {
            RecyclerView.ViewHolder item = itens.createViewHolder(lista, 0);
            itens.bindViewHolder(item, i);
            mostrados.append(texto(item.itemView, R.id.tvHorario)).append(' ');
        }
        // 10:00 is João's visit that day and 14:00 Maria's own.
        assertEquals("08:00 09:00 11:00 13:00 15:00 16:00 17:00 ", mostrados.toString());
        // A click needs a laid-out row, so the 08:00 slot is taken from the list's first child.
        View oito = lista.getChildAt(0);
        assertEquals("08:00", texto(oito, R.id.tvHorario));
        oito.performClick();
        AppHost.run(200);
        AppHost.tap(agenda, R.id.btnConfirmarAgendamento);
        assertTrue(AppHost.runUntil(agenda::isFinishing));
        String data = visita.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Visita reagendada para " + data + " às 08:00", ShadowToast.getTextOfLatestToast());
        // The detail shows the new time only after it gets the schedule screen's result.
        devolver(detalhe, agenda);
        assertEquals(data + " às 08:00", texto(detalhe.getWindow().getDecorView(), R.id.txtAgendamento));
    }

    @Test
    public void fluxoAbreAtendimentoComercialSobADescricaoDoFluxo() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        Activity form = menu(home, R.string.solicitarAtendimento);
        // Position 3 is the commercial type, which offers three topics.
        escolherPosicao(form, R.id.spnTipoAtendimentoSolicitar, 3);
        Spinner topicos = form.findViewById(R.id.spnTopicoSolicitar);
        AppHost.runUntil(() -> topicos.getCount() == 3);
        assertEquals("Cancelamento", topicos.getItemAtPosition(0).toString());
        assertEquals("Mudança de endereço", topicos.getItemAtPosition(1).toString());
        escolher(form, R.id.spnTopicoSolicitar, "Mudança de endereço");
        AppHost.type(form, R.id.edtAssuntoSolicitar, "Vou mudar para Osasco");
        shadowOf(form).clickMenuItem(R.id.menuEnviarDados);
        assertTrue(AppHost.runUntil(form::isFinishing));

        View linha = linha(historico(home), 1);
        assertEquals("Mudança de endereço", texto(linha, R.id.txtTopicoHistAtendimento));
        assertEquals("Comercial", texto(linha, R.id.txtTipoHistAtendimento));
    }

    @Test
    public void filtraPelaDataDeAbertura() throws Exception {
        Activity historico = historico(AppHost.login("Provedor Exemplo", "maria", "maria123"));
        shadowOf(historico).clickMenuItem(R.id.menuSearch);
        Activity filtro = AppHost.follow();
        filtro.findViewById(R.id.edtDataAberturaAtendimentoFiltrar).performClick();
        // Forty days ago is ticket 2102's opening day, and position 1 ("Antes de") must include
        // that day to keep it.
        escolherData(LocalDate.now().minusDays(40));
        escolherPosicao(filtro, R.id.spnDataPeriodoAberturaAtendimentoFiltrar, 1);
        AppHost.tap(filtro, R.id.btnPesquisarFiltrar);
        devolver(historico, filtro);
        // "Antes de" keeps the tickets opened on that day or earlier: 2102 (40 days ago) and 2104 (70).
        assertEquals(2, lista(historico).getAdapter().getCount() - 1);
        assertEquals("2102", texto(linha(historico, 1), R.id.txtNumeroHistAtendimento));
        assertEquals("2104", texto(linha(historico, 2), R.id.txtNumeroHistAtendimento));
    }

    /**
     * Builds each grid cell from the adapter and compares its label. On a match it clicks the
     * cell's image and returns the screen the app starts; otherwise it throws.
     */
    private static Activity menu(Activity home, int rotulo) throws Exception {
        GridView grade = home.findViewById(R.id.gridMenu);
        Adapter itens = grade.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            View item = itens.getView(i, null, grade);
            if (texto(item, R.id.txtItemMenu).equals(home.getString(rotulo))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /** Whether the screen's options menu holds the item. */
    private static boolean oferece(Activity screen, int item) {
        // A fresh RoboMenu filled by onCreateOptionsMenu shows what the screen's menu would hold.
        Menu opcoes = new RoboMenu(screen);
        screen.onCreateOptionsMenu(opcoes);
        return opcoes.findItem(item) != null;
    }

    private static Activity historico(Activity home) throws Exception {
        Activity historico = menu(home, R.string.historicoAtendimento);
        // A count above one means at least one ticket besides the header.
        AppHost.runUntil(() -> lista(historico).getAdapter() != null && lista(historico).getAdapter().getCount() > 1);
        return historico;
    }

    private static Activity detalhe(Activity historico, String numero) throws Exception {
        ListView lista = lista(historico);
        // Starts at 1 to skip the header, and passes the row's position as both position and id.
        for (int i = 1; i < lista.getAdapter().getCount(); i++) {
            if (texto(linha(historico, i), R.id.txtNumeroHistAtendimento).equals(numero)) {
                lista.performItemClick(linha(historico, i), i, i);
                return AppHost.follow();
            }
        }
        throw new AssertionError("ticket not listed");
    }

    private static ListView lista(Activity historico) {
        return historico.findViewById(R.id.listaHistoricoAtendimentos);
    }

    /** The row view of a list position (0 is the header). */
    private static View linha(Activity historico, int posicao) {
        ListView lista = lista(historico);
        // getView with no recycled view binds a fresh row, so rows off screen can be read too.
        return lista.getAdapter().getView(posicao, null, lista);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void escolherPosicao(Activity screen, int id, int posicao) {
        // The looper runs before the selection so the spinner has its items, and after it so the
        // loads the selection starts can finish before the next step.
        AppHost.run(200);
        ((Spinner) screen.findViewById(id)).setSelection(posicao);
        AppHost.run(300);
    }

    private static void escolher(Activity screen, int id, String item) {
        Spinner s = screen.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            // Matches items by their toString, which String.valueOf also turns null into "null"
            // for.
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                escolherPosicao(screen, id, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Picks the day in the date picker the screen has just opened. */
    private static void escolherData(LocalDate dia) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate's from 1, hence the minus one.
        picker.updateDate(dia.getYear(), dia.getMonthValue() - 1, dia.getDayOfMonth());
        // The positive button fires the screen's date listener, as a user's tap would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands the result of a screen the app opened for a result back to the screen that opened it. */
    private static void devolver(Activity pai, Activity filho) {
        // Fails when the child screen set no result.
        assertNotNull(shadowOf(filho).getResultIntent());
        // receiveResult looks up the request code by the child's launch intent and then delivers
        // the result to the parent's onActivityResult.
        shadowOf(pai).receiveResult(filho.getIntent(), shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        AppHost.run(200);
    }
}
