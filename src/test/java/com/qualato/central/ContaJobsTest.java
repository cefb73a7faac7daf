/*
 * Checks the account screen, reached from the home bottom navigation, and the payment history,
 * reached from the home menu, with each test starting from a login. Options are chosen in dialogs
 * opened by folha, whose RecyclerView rows textos reads and clicar taps by their text. salvar
 * confirms a save and waits for a toast as the sign that the request has ended. Screens the app
 * opens for a result finish on their own, and devolver then hands their result code and intent to
 * the opening screen, after which the account view is read again for the new values.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The account jobs (how the bills are paid, their due day, the boleto e-mails) and the payment history, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContaJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void pagaAsFaturasPorDebitoEmContaEVoltaAoBoleto() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        View conta = minhaConta(home);
        // textos joins the shown rows with a '|' after each, so the list's order is checked as
        // well as its contents.
        RecyclerView formas = folha(conta, R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento);
        assertEquals("Boleto|Débito em conta|Cartão de crédito|", textos(formas, R.id.tvFormaPagamento));
        // Choosing debit opens its own screen for a result instead of changing the account at
        // once.
        clicar(formas, R.id.tvFormaPagamento, "Débito em conta");
        Activity debito = AppHost.follow();
        RecyclerView bancos = folha(tela(debito), R.id.layoutBanco, R.id.rvLista);
        assertEquals("1 - Banco do Brasil|33 - Banco Santander|104 - Caixa Econômica Federal|237 - Banco Bradesco|341 - Banco Itaú|",
                textos(bancos, R.id.tvBanco));
        clicar(bancos, R.id.tvBanco, "104 - Caixa Econômica Federal");
        clicar(folha(tela(debito), R.id.layoutOperacao, R.id.rvLista), R.id.tvOperacao, "013 - Poupança de pessoa física");
        // An agency of two digits is refused with a toast, and the screen stays open; "0412", with
        // four digits, is accepted.
        AppHost.type(debito, R.id.etAgencia, "12");
        AppHost.type(debito, R.id.etConta, "45678-9");
        salvar(debito);
        assertEquals("Agência inválida: informe os 4 dígitos e, se houver, o dígito verificador(30)", ShadowToast.getTextOfLatestToast());
        assertFalse(debito.isFinishing());
        AppHost.type(debito, R.id.etAgencia, "0412");
        salvar(debito);
        // After the save is accepted, the debit screen has finished and its result goes back to
        // home, so the account shows the bank, agency, account and operation joined below.
        devolver(home, debito);
        assertEquals("Débito em conta", texto(conta, R.id.tvFormaPagamento));
        assertEquals("104 - Caixa Econômica Federal|0412|45678-9|013",
                texto(conta, R.id.tvBanco) + "|" + texto(conta, R.id.tvAgencia) + "|" + texto(conta, R.id.tvConta) + "|" + texto(conta, R.id.tvOperacao));

        // The debit already chosen opens filled in, its bank found again among the stand-in's.
        clicar(folha(conta, R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento), R.id.tvFormaPagamento, "Débito em conta");
        Activity edicao = AppHost.follow();
        // The 1000 ms pause lets the edit screen fill in the saved debit before the account number
        // is changed.
        AppHost.run(1000);
        AppHost.type(edicao, R.id.etConta, "99887-0");
        salvar(edicao);
        devolver(home, edicao);
        assertEquals("99887-0", texto(conta, R.id.tvConta));

        // Going back to boleto asks for confirmation, and once it is confirmed the debit section
        // is hidden.
        clicar(folha(conta, R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento), R.id.tvFormaPagamento, "Boleto");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> "Boleto".equals(texto(conta, R.id.tvFormaPagamento))));
        assertEquals(View.GONE, conta.findViewById(R.id.lnlDebito).getVisibility());
    }

    @Test
    public void trocaODiaDeVencimento() throws Exception {
        View conta = minhaConta(AppHost.login("Provedor Exemplo", "maria", "maria123"));
        assertEquals("Dia 10", texto(conta, R.id.tvVencimento));
        RecyclerView dias = folha(conta, R.id.ivOperacaoVencimento, R.id.rvVencimento);
        // The dialog offers five days, in this order.
        assertEquals("Dia 5|Dia 10|Dia 15|Dia 20|Dia 25|", textos(dias, R.id.tvVencimento));
        // The current day is marked and sends nothing.
        ShadowToast.reset();
        // Toasts were reset just before, so a null toast shows that tapping the current day sent
        // nothing.
        clicar(dias, R.id.tvVencimento, "Dia 10");
        assertNull(ShadowToast.getTextOfLatestToast());
        clicar(dias, R.id.tvVencimento, "Dia 20");
        assertTrue(AppHost.runUntil(() -> "Vencimento alterado para o dia 20".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Dia 20", texto(conta, R.id.tvVencimento));
        // The dialog is opened again to read fresh rows: index 3 is "Dia 20" and now carries the
        // marker, while index 1, "Dia 10", is INVISIBLE rather than GONE.
        dias = folha(conta, R.id.ivOperacaoVencimento, R.id.rvVencimento);
        assertEquals(View.VISIBLE, dias.getChildAt(3).findViewById(R.id.ivSelecionado).getVisibility());
        assertEquals(View.INVISIBLE, dias.getChildAt(1).findViewById(R.id.ivSelecionado).getVisibility());
    }

    @Test
    public void escolheOsEmailsQueRecebemOBoleto() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        View conta = minhaConta(home);
        Activity emails = emails(conta);
        // The general-contacts section starts hidden, and clicking the admin section loads its
        // address list.
        assertEquals(View.GONE, emails.findViewById(R.id.layoutContatosGerais).getVisibility());
        emails.findViewById(R.id.layoutContatosAdm).performClick();
        // The wait's result is ignored, and the assertion that follows reports the addresses
        // actually shown.
        AppHost.runUntil(() -> !textos(emails.findViewById(R.id.rvContatosAdm), R.id.tvEmail).isEmpty());
        assertEquals("financeiro.maria@cliente.example|", textos(emails.findViewById(R.id.rvContatosAdm), R.id.tvEmail));
        assertTrue(((CheckBox) emails.findViewById(R.id.chkCadastro)).isChecked());
        ((CheckBox) emails.findViewById(R.id.chkContatosAdm)).setChecked(false);
        salvar(emails);
        assertEquals("Os boletos serão enviados aos e-mails escolhidos", ShadowToast.getTextOfLatestToast());
        devolver(home, emails);
        assertEquals(View.VISIBLE, conta.findViewById(R.id.tvCadastroGeral).getVisibility());
        assertEquals(View.GONE, conta.findViewById(R.id.tvContatosAdministrativos).getVisibility());

        Activity nenhum = emails(conta);
        // Reopening the screen shows the admin box unchecked, as the last save left it.
        assertFalse(((CheckBox) nenhum.findViewById(R.id.chkContatosAdm)).isChecked());
        ((Switch) nenhum.findViewById(R.id.swDefinirFormaPagamento)).setChecked(false);
        salvar(nenhum);
        assertEquals("Os boletos não serão mais enviados por e-mail", ShadowToast.getTextOfLatestToast());
        devolver(home, nenhum);
        assertEquals(View.GONE, conta.findViewById(R.id.tvCadastroGeral).getVisibility());
    }

    @Test
    public void recusaUmEnderecoPrincipalInvalido() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        EmailBoletoDao dao = new EmailBoletoDao(home);
        // All stored records are removed, so the only one left has tipo "C" and an address without
        // '@'. Saving it is refused with a toast naming that address, and the screen stays open.
        dao.deleteAll();
        EmailBoleto invalido = new EmailBoleto();
        invalido.setTipo("C");
        invalido.setEmail("maria.cliente.example");
        dao.insert(invalido);
        Activity emails = emails(minhaConta(home));
        salvar(emails);
        assertEquals("E-mail principal inválido ou não cadastrado: maria.cliente.example(32)", ShadowToast.getTextOfLatestToast());
        assertFalse(emails.isFinishing());
    }

    @Test
    public void historicoListaOsPagamentosEDetalhaUm() throws Exception {
        Activity historico = menu(AppHost.login("Provedor Exemplo", "joao", "joao2024"), R.string.historicoPagamento);
        ListView lista = historico.findViewById(R.id.listaHistoricoPagamentos);
        // This user must have exactly one payment, and the wait also covers the adapter not being
        // set yet.
        assertTrue(AppHost.runUntil(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1));
        View linha = lista.getAdapter().getView(0, null, lista);
        DateTimeFormatter dia = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Both dates come from the clock: the due date is 20 days ago and the payment date 21 days
        // ago, both as dd/MM/yyyy, and the amount shows with a dot, as "R$119.90".
        String vencimento = LocalDate.now().minusDays(20).format(dia);
        assertEquals(vencimento + "|" + LocalDate.now().minusDays(21).format(dia) + "|R$119.90", texto(linha, R.id.txtVencimento)
                + "|" + texto(linha, R.id.txtDataBaixaHistPagamentos) + "|" + texto(linha, R.id.txtValorHistPagamentos));
        lista.performItemClick(linha, 0, 0);
        Activity detalhe = AppHost.follow();
        AppHost.runUntil(() -> vencimento.equals(texto(tela(detalhe), R.id.txtVencimentoDetalheHistPagamento)));
        assertEquals(vencimento, texto(tela(detalhe), R.id.txtVencimentoDetalheHistPagamento));
        // The detail shows zero interest and a total equal to the listed amount, and it names the
        // plan.
        assertEquals("R$0.00|R$119.90", texto(tela(detalhe), R.id.txtJurosDetalheHistPagamento) + "|" + texto(tela(detalhe), R.id.txtValorTotalDetalheHistPagamento));
        assertTrue(AppHost.texts(detalhe).contains("Internet 500 Mbps"));
    }

    /**
     * Finds the grid cell whose label matches the string resource and clicks its image, then
     * follows the screen that opens; an AssertionError follows if no label matches.
     */
    private static Activity menu(Activity home, int rotulo) throws Exception {
        GridView grade = home.findViewById(R.id.gridMenu);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            View item = grade.getAdapter().getView(i, null, grade);
            if (texto(item, R.id.txtItemMenu).equals(home.getString(rotulo))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /**
     * Selecting the bottom-navigation item changes home's own content, so home's decor view is
     * returned and lookups reach what the selection shows.
     */
    private static View minhaConta(Activity home) {
        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuMinhaConta);
        AppHost.run(300);
        return tela(home);
    }

    /**
     * Opens the boleto e-mail screen from the account view and gives it 200 ms to load.
     */
    private static Activity emails(View conta) throws Exception {
        conta.findViewById(R.id.ivOperacaoBoletoEmail).performClick();
        Activity emails = AppHost.follow();
        AppHost.run(200);
        return emails;
    }

    private static View tela(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps a view and returns the list of the dialog that it opens once the stand-in answers. */
    private static RecyclerView folha(View tela, int id, int lista) {
        tela.findViewById(id).performClick();
        // The wait needs the latest dialog to be showing and to contain the list id, and the pause
        // after it lets the rows lay out, since textos and clicar read only attached children.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(lista) != null));
        AppHost.run(200);
        return ShadowDialog.getLatestDialog().findViewById(lista);
    }

    private static String textos(RecyclerView lista, int id) {
        // Only rows laid out as children are read, with a '|' after each; an empty list gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            s.append(texto(lista.getChildAt(i), id)).append('|');
        }
        return s.toString();
    }

    private static void clicar(RecyclerView lista, int id, String texto) {
        // Taps the first row whose text matches, and an AssertionError lists what the rows show
        // when none does.
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (texto(lista.getChildAt(i), id).equals(texto)) {
                lista.getChildAt(i).performClick();
                AppHost.run(200);
                return;
            }
        }
        throw new AssertionError(texto + " not listed: " + textos(lista, id));
    }

    /** Taps save, confirms, and waits for the stand-in's answer. */
    private static void salvar(Activity tela) {
        // Resetting first keeps the wait from seeing an older toast as this save's answer.
        ShadowToast.reset();
        shadowOf(tela).clickMenuItem(R.id.menuSalvar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        AppHost.run(200);
    }

    private static String texto(View v, int id) {
        // The id must name a TextView inside v, or the cast fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Hands the result of a screen the app opened for a result back to the screen that opened it. */
    private static void devolver(Activity pai, Activity filho) {
        // Asserting that the child is finishing first makes sure the app ended it before its
        // result is delivered.
        assertTrue(filho.isFinishing());
        // receiveResult matches the child's intent to the request the parent made and delivers the
        // result code and intent recorded by the child's shadow.
        shadowOf(pai).receiveResult(filho.getIntent(), shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        AppHost.run(200);
    }
}
