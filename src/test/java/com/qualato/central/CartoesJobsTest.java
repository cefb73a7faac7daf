package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

/** The card jobs (pay a debt by card, my cards, a card to pay the monthly bills) from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CartoesJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void pagaUmDebitoComCartaoEEleDeixaDeEstarPendente() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        Activity lista = menu(home, R.string.debitosPendentes);
        RecyclerView debitos = lista.findViewById(R.id.listaDebitosPendentes);
        // Three pending debts are expected. Row 1 is the one paid here, and the list must shrink
        // to two at the end.
        assertTrue(AppHost.runUntil(() -> debitos.getChildCount() == 3));
        debitos.getChildAt(1).performClick();
        Activity detalhe = AppHost.follow();
        AppHost.run(300);
        RecyclerView acoes = detalhe.findViewById(R.id.recyclerView_ActionsList);
        clicar(acoes, R.id.textViewLabel, "Pagar com cartão");
        Activity pagar = AppHost.follow();
        Spinner cartoes = pagar.findViewById(R.id.spnCartoes);
        // Three cards exist in My cards, but only two are offered on this screen.
        assertTrue(AppHost.runUntil(() -> cartoes.getCount() == 2));
        // The unconfirmed Hipercard is not offered: the processor charges confirmed credit cards only.
        assertEquals("M ************4444|V ************0002", cartoes.getItemAtPosition(0) + "|" + cartoes.getItemAtPosition(1));

        AppHost.tap(pagar, R.id.btnPagar);
        // Validation runs in order: with no installments chosen, pay toasts selecione_parcelas,
        // and once they are chosen it toasts digite_cvv until a CVV is typed.
        assertEquals(pagar.getString(R.string.selecione_parcelas), ShadowToast.getTextOfLatestToast());
        pagar.findViewById(R.id.tvParcelas).performClick();
        AppHost.run(300);
        // The installment picker is a bottom sheet, and its RecyclerView is the first child of the
        // design_bottom_sheet view.
        RecyclerView parcelas = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        // Each option splits 92,90: 2x gives 46,45, and 3x gives 30,966, shown rounded to 30,97.
        assertEquals("1x de R$ 92,90|2x de R$ 46,45|3x de R$ 30,97|", textos(parcelas, R.id.txtItemParcelaMenu));
        clicar(parcelas, R.id.txtItemParcelaMenu, "2x de R$ 46,45");
        AppHost.tap(pagar, R.id.btnPagar);
        assertEquals(pagar.getString(R.string.digite_cvv), ShadowToast.getTextOfLatestToast());

        // The processor's test number is always declined.
        cartoes.setSelection(1);
        AppHost.type(pagar, R.id.etCvv, "321");
        // confirmar resets the toast record, taps pay and accepts the confirmation dialog. The
        // refusal then arrives as a second alert dialog.
        confirmar(pagar, R.id.btnPagar);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog recusa = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Transação não autorizada: cartão recusado pela operadora", texto(recusa.findViewById(android.R.id.message)));
        recusa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Back on the first card, the CVV typed earlier is still in the field. This payment goes
        // through and finishes the screen.
        cartoes.setSelection(0);
        confirmar(pagar, R.id.btnPagar);
        assertTrue(AppHost.runUntil(pagar::isFinishing));
        assertEquals(pagar.getString(R.string.pagamento_realizado), ShadowToast.getTextOfLatestToast());
        // devolver hands the pay screen's result to the detail screen, and voltar resumes it, so
        // its actions reload without card payment.
        devolver(detalhe, pagar);
        voltar(detalhe);
        assertFalse(textos(acoes, R.id.textViewLabel).contains("Pagar com cartão"));
        detalhe.finish();
        // Passing the detail screen's result to the list makes it reload down to two debts.
        devolver(lista, detalhe);
        assertTrue(AppHost.runUntil(() -> debitos.getChildCount() == 2));

        Activity historico = menu(home, R.string.historicoPagamento);
        ListView pagos = historico.findViewById(R.id.listaHistoricoPagamentos);
        assertTrue(AppHost.runUntil(() -> pagos.getAdapter() != null && pagos.getAdapter().getCount() == 1));
        View pago = pagos.getAdapter().getView(0, null, pagos);
        // The history shows one entry, dated today in dd/MM/yyyy, with the amount formatted as
        // R$89.90.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "|R$89.90",
                texto(pago.findViewById(R.id.txtDataBaixaHistPagamentos)) + "|" + texto(pago.findViewById(R.id.txtValorHistPagamentos)));
    }

    @Test
    public void pagaUmDebitoComUmCartaoDigitado() throws Exception {
        Activity lista = menu(AppHost.login("Provedor Exemplo", "maria", "maria123"), R.string.debitosPendentes);
        RecyclerView debitos = lista.findViewById(R.id.listaDebitosPendentes);
        assertTrue(AppHost.runUntil(() -> debitos.getChildCount() == 3));
        debitos.getChildAt(1).performClick();
        Activity detalhe = AppHost.follow();
        AppHost.run(300);
        clicar(detalhe.findViewById(R.id.recyclerView_ActionsList), R.id.textViewLabel, "Pagar com cartão");
        Activity pagar = AppHost.follow();
        AppHost.run(300);
        pagar.findViewById(R.id.tvParcelas).performClick();
        AppHost.run(300);
        clicar((RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0),
                R.id.txtItemParcelaMenu, "1x de R$ 92,90");
        ((CheckBox) pagar.findViewById(R.id.cbNovoCartao)).setChecked(true);
        AppHost.type(pagar, R.id.etNumeroCartao, "4012888888881881");
        AppHost.type(pagar, R.id.etValidade, "122030");
        AppHost.type(pagar, R.id.etPortador, "Maria Souza");
        AppHost.type(pagar, R.id.etCvv, "123");
        // The number is grouped in fours, and the six expiry digits become MM/yyyy.
        assertEquals("4012 8888 8888 1881|12/2030", texto(pagar.findViewById(R.id.etNumeroCartao)) + "|" + texto(pagar.findViewById(R.id.etValidade)));
        confirmar(pagar, R.id.btnPagar);
        assertTrue(AppHost.runUntil(pagar::isFinishing));
        devolver(detalhe, pagar);
        detalhe.finish();
        devolver(lista, detalhe);
        assertTrue(AppHost.runUntil(() -> debitos.getChildCount() == 2));
    }

    @Test
    public void meusCartoesAdicionaConfirmaTornaPrincipalEExclui() throws Exception {
        Activity meus = menu(AppHost.login("Provedor Exemplo", "maria", "maria123"), R.string.meus_cartoes);
        RecyclerView lista = meus.findViewById(R.id.rvCartoes);
        // Rows read as number, status, type and main marker. The list starts with three cards, the
        // first of them main.
        assertTrue(AppHost.runUntil(() -> lista.getChildCount() == 3));
        assertEquals("************4444 Confirmado Crédito P|************0002 Confirmado Crédito e Débito -|"
                + "************4001 Não confirmado Crédito -|", linhas(lista));

        // Without its security code the card is kept unconfirmed.
        Activity novo = adicionar(meus);
        AppHost.type(novo, R.id.edtCardnumber, "4012888888881881");
        AppHost.type(novo, R.id.edtCardnome, "Maria Souza");
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroMes)).setSelection(3);
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroAno)).setSelection(4);
        AppHost.tap(novo, R.id.btnCardadd);
        assertTrue(AppHost.runUntil(novo::isFinishing));
        assertEquals("Cartão cadastrado. Confirme-o com o código de segurança", ShadowToast.getTextOfLatestToast());
        voltar(meus);
        // The new card is appended last and stays unconfirmed, since no CVV was typed.
        assertTrue(AppHost.runUntil(() -> linhas(lista).endsWith("|************1881 Não confirmado Crédito -|")));

        // Position 3 is the card just added, after the three earlier ones.
        Activity confirma = abrir(lista, 3);
        // A two-digit CVV is rejected with the digite_cvv toast, and three digits are then
        // accepted.
        AppHost.type(confirma, R.id.edtCVV, "12");
        AppHost.tap(confirma, R.id.btnCardconf);
        assertEquals(confirma.getString(R.string.digite_cvv), ShadowToast.getTextOfLatestToast());
        AppHost.type(confirma, R.id.edtCVV, "123");
        ((Switch) confirma.findViewById(R.id.swchPadrao)).setChecked(true);
        AppHost.tap(confirma, R.id.btnCardconf);
        assertTrue(AppHost.runUntil(confirma::isFinishing));
        assertEquals("Cartão confirmado com sucesso", ShadowToast.getTextOfLatestToast());
        voltar(meus);
        assertTrue(AppHost.runUntil(() -> linhas(lista).endsWith("|************1881 Confirmado Crédito P|")));
        // Making the new card main takes the marker off the card ending 4444.
        assertTrue(linhas(lista), linhas(lista).startsWith("************4444 Confirmado Crédito -|"));

        // Position 1 is the already confirmed card ending 0002, so the same button here only
        // changes which card is main.
        Activity principal = abrir(lista, 1);
        ((Switch) principal.findViewById(R.id.swchPadrao)).setChecked(true);
        AppHost.tap(principal, R.id.btnCardconf);
        assertTrue(AppHost.runUntil(principal::isFinishing));
        assertEquals("Cartão principal alterado com sucesso", ShadowToast.getTextOfLatestToast());
        voltar(meus);
        assertTrue(AppHost.runUntil(() -> linhas(lista).contains("************0002 Confirmado Crédito e Débito P|")));

        // Position 2 holds the unconfirmed card ending 4001. Deleting it leaves 4444, 0002 and
        // 1881.
        Activity exclui = abrir(lista, 2);
        shadowOf(exclui).clickMenuItem(R.id.menuExcluirCard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(exclui::isFinishing));
        assertEquals("Cartão excluído com sucesso", ShadowToast.getTextOfLatestToast());
        voltar(meus);
        // Back to three: four after the addition, minus the deleted one.
        assertTrue(AppHost.runUntil(() -> lista.getChildCount() == 3));
        assertEquals("************4444 Confirmado Crédito -|************0002 Confirmado Crédito e Débito P|"
                + "************1881 Confirmado Crédito -|", linhas(lista));
    }

    @Test
    public void umCartaoConfirmadoPassaAPagarAsFaturas() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuMinhaConta);
        AppHost.run(300);
        View conta = home.getWindow().getDecorView();
        conta.findViewById(R.id.ivOperacaoFormaPagamento).performClick();
        // The payment method options open in a dialog. The wait ends once its list view exists,
        // and the short run lets its rows lay out.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvFormaPagamento) != null));
        AppHost.run(200);
        clicar(ShadowDialog.getLatestDialog().findViewById(R.id.rvFormaPagamento), R.id.tvFormaPagamento, "Cartão de crédito");
        Activity forma = AppHost.follow();
        shadowOf(forma).clickMenuItem(R.id.menuSalvar);
        // Saving before any card is chosen toasts selecione_um_cartao.
        assertEquals(forma.getString(R.string.selecione_um_cartao), ShadowToast.getTextOfLatestToast());

        // The card not yet confirmed is refused by the provider.
        escolherCartao(forma, 2);
        // Position 2 in the picker is the unconfirmed card ending 4001, shown with its brand
        // letter.
        assertEquals("H ************4001", texto(forma.findViewById(R.id.tvCartaoFormaNumero)));
        confirmar(forma, 0);
        // String.valueOf turns a missing toast into the text null instead of throwing, so the wait
        // keeps polling until the refusal arrives after confirmar cleared the toasts.
        assertTrue(AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("As faturas só podem")));
        assertFalse(forma.isFinishing());

        escolherCartao(forma, 0);
        confirmar(forma, 0);
        assertTrue(AppHost.runUntil(forma::isFinishing));
        assertEquals("Forma de pagamento alterada com sucesso", ShadowToast.getTextOfLatestToast());
        devolver(home, forma);
        // The account tab then shows the card masked to its last four digits, with the holder in
        // upper case.
        assertEquals("Cartão de crédito|•••• •••• •••• 4444|MARIA SOUZA", texto(conta.findViewById(R.id.tvFormaPagamento))
                + "|" + texto(conta.findViewById(R.id.tvNumero)) + "|" + texto(conta.findViewById(R.id.tvTitular)));
    }

    @Test
    public void aProcessadoraRecusaUmNumeroQueFalhaNoLuhn() throws Exception {
        Activity meus = menu(AppHost.login("Provedor Exemplo", "maria", "maria123"), R.string.meus_cartoes);
        Activity novo = adicionar(meus);
        AppHost.type(novo, R.id.edtCardnumber, "4111111111111112");
        AppHost.type(novo, R.id.edtCardnome, "Maria Souza");
        AppHost.type(novo, R.id.edtCVV, "123");
        ((Switch) novo.findViewById(R.id.swchPadrao)).setChecked(true);
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroMes)).setSelection(3);
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroAno)).setSelection(4);
        AppHost.tap(novo, R.id.btnCardadd);
        // The refusal comes as a toast after waiting, and the screen stays open for correction.
        assertTrue(AppHost.runUntil(() -> "Número de cartão inválido".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(novo.isFinishing());
    }

    @Test
    public void comValidacaoPelaApiABandeiraVemDaProcessadora() throws Exception {
        // João's provider has the processor tell the brand (ValidarCartaoApi).
        Activity meus = menu(AppHost.login("Provedor Exemplo", "joao", "joao2024"), R.string.meus_cartoes);
        RecyclerView lista = meus.findViewById(R.id.rvCartoes);
        // This user starts with a single card.
        assertTrue(AppHost.runUntil(() -> lista.getChildCount() == 1));
        Activity novo = adicionar(meus);
        TextView numero = novo.findViewById(R.id.edtCardnumber);
        AppHost.type(novo, R.id.edtCardnumber, "5105105105105101");
        // The error lands on the number field itself. The next number, differing only in its last
        // digit, is accepted.
        assertTrue(AppHost.runUntil(() -> novo.getString(R.string.numero_invalido).equals(String.valueOf(numero.getError()))));
        AppHost.type(novo, R.id.edtCardnumber, "5105105105105100");
        // The processor's answer paints the card green.
        View cartao = novo.findViewById(R.id.txtCardnumber);
        assertTrue(AppHost.runUntil(() -> cartao.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) cartao.getBackground()).getColor() == Color.parseColor("#23C057")));
        AppHost.type(novo, R.id.edtCardnome, "Joao Lima");
        ((Spinner) novo.findViewById(R.id.spnCardTipo)).setSelection(1);
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroMes)).setSelection(7);
        ((Spinner) novo.findViewById(R.id.spnCardvencimentoCadastroAno)).setSelection(2);
        // Gives pending work on the number time to settle before adding.
        AppHost.run(500);
        AppHost.tap(novo, R.id.btnCardadd);
        assertTrue(AppHost.runUntil(novo::isFinishing));
        voltar(meus);
        assertTrue(AppHost.runUntil(() -> lista.getChildCount() == 2));
        // The new card is appended unconfirmed, with type index 1 showing as Débito, while the
        // existing card stays main.
        assertEquals("************1111 Confirmado Crédito P|************5100 Não confirmado Débito -|", linhas(lista));
    }

    private static Activity menu(Activity home, int rotulo) throws Exception {
        GridView grade = home.findViewById(R.id.gridMenu);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            // Builds each grid item afresh with getView(i, null, grade) instead of reading
            // on-screen children. Clicking it works only if click handling is set up as the item
            // view is built.
            View item = grade.getAdapter().getView(i, null, grade);
            if (texto(item.findViewById(R.id.txtItemMenu)).equals(home.getString(rotulo))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        // Reached when no grid label equals the given string resource.
        throw new AssertionError("menu item not shown");
    }

    /** Taps "add a card", shown to customers with permission 16. */
    private static Activity adicionar(Activity meus) throws Exception {
        // The button must be visible before the tap, so a user without it fails here rather than
        // on a missing screen.
        assertEquals(View.VISIBLE, meus.findViewById(R.id.btnAdicionarCard).getVisibility());
        AppHost.tap(meus, R.id.btnAdicionarCard);
        return AppHost.follow();
    }

    /** Opens My cards from the screen that chooses the bills' card, taps a card and hands it back. */
    private static void escolherCartao(Activity forma, int posicao) throws Exception {
        forma.findViewById(R.id.layoutCartaoForma).performClick();
        Activity meus = AppHost.follow();
        RecyclerView lista = meus.findViewById(R.id.rvCartoes);
        // Expects the three cards of this user before tapping the given position. The choice is
        // then handed back to the bills' screen through devolver.
        assertTrue(AppHost.runUntil(() -> lista.getChildCount() == 3));
        lista.getChildAt(posicao).performClick();
        devolver(forma, meus);
    }

    private static Activity abrir(RecyclerView lista, int posicao) throws Exception {
        // Position means the index among laid-out children, not among adapter items.
        lista.getChildAt(posicao).performClick();
        Activity detalhe = AppHost.follow();
        AppHost.run(100);
        return detalhe;
    }

    /** The screen comes back to the front (My cards reloads its list then). */
    private static void voltar(Activity tela) {
        // Calls onResume alone, with no pause before it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tela);
        AppHost.run(300);
    }

    /** Taps the button (or save, for 0) and confirms the dialog it opens. */
    private static void confirmar(Activity tela, int botao) {
        // Clearing toasts first means any toast read afterwards came from this action.
        ShadowToast.reset();
        if (botao == 0) {
            shadowOf(tela).clickMenuItem(R.id.menuSalvar);
        } else {
            AppHost.tap(tela, botao);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
    }

    /** Each card as number, status, type and P for the main one. */
    private static String linhas(RecyclerView lista) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View v = lista.getChildAt(i);
            // Column order is number, status text, account type, then P if the main-card label is
            // visible or - if not, each row ending in |.
            s.append(texto(v.findViewById(R.id.txtCardnumber))).append(' ').append(texto(v.findViewById(R.id.textView))).append(' ')
                    .append(texto(v.findViewById(R.id.txtCardconta))).append(' ')
                    .append(v.findViewById(R.id.txtPadraozinho).getVisibility() == View.VISIBLE ? "P|" : "-|");
        }
        return s.toString();
    }

    private static String textos(RecyclerView lista, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Every entry, the last included, is followed by |, as the expected strings show.
            s.append(texto(lista.getChildAt(i).findViewById(id))).append('|');
        }
        return s.toString();
    }

    private static void clicar(RecyclerView lista, int id, String texto) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (texto(lista.getChildAt(i).findViewById(id)).equals(texto)) {
                lista.getChildAt(i).performClick();
                AppHost.run(200);
                return;
            }
        }
        // The message lists the texts found, to show what was offered instead.
        throw new AssertionError(texto + " not listed: " + textos(lista, id));
    }

    private static String texto(View v) {
        // Casts any view to TextView, so the id passed must name a text view.
        return ((TextView) v).getText().toString();
    }

    /** Hands the result of a screen the app opened for a result back to the screen that opened it. */
    private static void devolver(Activity pai, Activity filho) {
        // A result is handed back only from a screen that has called finish.
        assertTrue(filho.isFinishing());
        // receiveResult finds the request by the child's intent and delivers its result code and
        // data to the parent.
        shadowOf(pai).receiveResult(filho.getIntent(), shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        // Then lets the parent's reaction run for 300 ms.
        AppHost.run(300);
    }
}
