/*
 * Walks the sign-up flow from the login screen's second tab through the screens that follow. The
 * tab's fields mask and validate the document, phone and password as they are typed. A
 * confirmation screen requests an SMS code. The code screen accepts the code from an incoming SMS
 * or typed in, and the last screen shows the new login and enters the home screen. ateTres chains
 * the first steps and returns the code screen, which tests then drive with simulated SMS messages,
 * typed codes and dialog buttons. StandIns.ultimoCodigoSms supplies the code sent last.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up from the login screen's second tab: document, phone and password, SMS code, first login. */
@RunWith(RobolectricTestRunner.class)
public class CadastroJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void anaSignsUpAndHerNewLoginWorks() throws Exception {
        Activity login = abaCadastro();
        // A six-letter password is enough to show the weak-password error. ateTres later types a
        // stronger one, after which the error must be gone.
        AppHost.type(login, R.id.edtSenhaCadastro, "abcdef");
        assertEquals(login.getString(R.string.senhaFraca), erro(login, R.id.txtSenhaCadastro));
        Activity tres = ateTres(login, "98765432100", "31991234567", "Ana#2024x");
        // Fields are masked as typed: eleven digits become 987.654.321-00, and the phone gets its
        // area code in parentheses and a hyphen.
        assertEquals("987.654.321-00", texto(login, R.id.edtCPFCNPJCadastro));
        assertEquals("(31) 99123-4567", texto(login, R.id.edtDDDTelefone));
        assertNull(erro(login, R.id.txtSenhaCadastro));
        // The code screen shows the phone with the +55 prefix added in front.
        assertEquals("+55 (31) 99123-4567", texto(tres, R.id.txtCelularAguardSMS));

        // The simulated SMS carries the current code after the <#> prefix, and receiving it is
        // enough to advance without tapping anything.
        AppHost.sms(tres, "<#> Seu código de confirmação: " + StandIns.ultimoCodigoSms() + "\nFA+9qCX9VSu");
        Activity quatro = AppHost.follow();
        assertEquals("Seu usuário de acesso é 98765432100", texto(quatro, R.id.txtInformarUsuario));
        AppHost.tap(quatro, R.id.btnLoginConfCadastro);
        Activity home = AppHost.follow();
        assertTrue(home instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Ana Pereira!", ShadowToast.getTextOfLatestToast());

        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuSair);
        botao(DialogInterface.BUTTON_POSITIVE);
        Activity deNovo = AppHost.follow();
        AppHost.runUntil(() -> deNovo.findViewById(R.id.btnAcessarLogin) != null);
        AppHost.type(deNovo, R.id.edtUsuarioLogin, "98765432100");
        AppHost.type(deNovo, R.id.edtSenhaLogin, "Ana#2024x");
        AppHost.tap(deNovo, R.id.btnAcessarLogin);
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Ana Pereira!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordWithDotsAndDashesIsKeptAsTyped() throws Exception {
        // Dots and hyphens must survive in the password as typed. The login at the end succeeds
        // only if the stored password matches.
        Activity tres = ateTres(abaCadastro(), "98765432100", "31991234567", "Ana.2024-x");
        codigo(tres, StandIns.ultimoCodigoSms());
        AppHost.tap(AppHost.follow(), R.id.btnLoginConfCadastro);
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
    }

    @Test
    public void wrongCheckDigitsAndUnknownOrRegisteredDocumentsAreRefused() throws Exception {
        Activity login = abaCadastro();
        AppHost.type(login, R.id.edtCPFCNPJCadastro, "98765432101");
        // A CPF with a wrong check digit is flagged as it is typed. The 14-digit value is then
        // masked as a CNPJ and flagged too.
        assertEquals(login.getString(R.string.CPFinvalido), erro(login, R.id.txtCPFCNPJCadastro));
        AppHost.type(login, R.id.edtCPFCNPJCadastro, "11222333000180");
        assertEquals("11.222.333/0001-80", texto(login, R.id.edtCPFCNPJCadastro));
        assertEquals(login.getString(R.string.CNPJinvalido), erro(login, R.id.txtCPFCNPJCadastro));
        AppHost.type(login, R.id.edtDDDTelefone, "31991234567");
        AppHost.type(login, R.id.edtSenhaCadastro, "Senha#123");
        AppHost.type(login, R.id.edtConfSenhaCadastro, "Senha#123");
        AppHost.tap(login, R.id.btnNovoUsuarioCadastro);
        // With the document still invalid, tapping sign-up must start no screen, even after 500
        // ms.
        AppHost.run(500);
        assertNull(AppHost.next());

        cadastrar(login, "24681357928", "31991234567");
        // Two documents are refused by toast: one whose phone matches no customer, and one that
        // already has a user. Neither opens a screen.
        assertTrue(AppHost.runUntil(() -> "Documento e telefone não conferem com um cliente do provedor".equals(ShadowToast.getTextOfLatestToast())));
        cadastrar(login, "52998224725", "11987654321");
        assertTrue(AppHost.runUntil(() -> "Já existe um usuário cadastrado para este documento".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppHost.next());
    }

    @Test
    public void aWrongCodeIsRefusedAndAResentCodeReplacesTheOldOne() throws Exception {
        Activity tres = ateTres(abaCadastro(), "98765432100", "31991234567", "Ana#2024x");
        String antigo = StandIns.ultimoCodigoSms();
        // Picks a code sure to differ from the real one: if the sent code is 000000 the wrong one
        // is 111111, otherwise it is 000000.
        String errado = antigo.equals("000000") ? "111111" : "000000";
        AppHost.sms(tres, "Seu código de confirmação: " + errado);
        // This SMS lacks the <#> prefix, so it is not taken as a code. The field's error stays the
        // prompt to type the code.
        assertEquals(tres.getString(R.string.digite_codigo_sms), ((TextView) tres.findViewById(R.id.edtInputCodigoSMS)).getError().toString());
        codigo(tres, errado);
        assertEquals("Código de confirmação inválido", mensagem());
        botao(DialogInterface.BUTTON_POSITIVE);

        AppHost.tap(tres, R.id.btnTenteNovamente);
        // Retrying sends a new code. Waiting until ultimoCodigoSms changes proves it, and the old
        // code is then refused.
        assertTrue(AppHost.runUntil(() -> !antigo.equals(StandIns.ultimoCodigoSms())));
        codigo(tres, antigo);
        assertEquals("Código de confirmação inválido", mensagem());
        botao(DialogInterface.BUTTON_POSITIVE);
        // After leaving and coming back the screen still reads the SMS, which carries the resent code.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tres);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tres);
        AppHost.run(100);
        // AppHost.sms returns 1 here, showing the resumed screen still takes the message and
        // advances with the new code.
        assertEquals(1, AppHost.sms(tres, "<#> Seu código de confirmação: " + StandIns.ultimoCodigoSms() + "\nFA+9qCX9VSu"));
        assertEquals("Seu usuário de acesso é 98765432100", texto(AppHost.follow(), R.id.txtInformarUsuario));
    }

    @Test
    public void cancellingAsksFirstAndLeavesWithoutALogin() throws Exception {
        Activity tres = ateTres(abaCadastro(), "98765432100", "31991234567", "Ana#2024x");
        AppHost.type(tres, R.id.edtInputCodigoSMS, "12");
        tres.onBackPressed();
        // Pressing back on the code screen asks before cancelling, and the negative button keeps
        // the screen open.
        assertEquals(tres.getString(R.string.deseja_cancelar_cadastro), mensagem());
        botao(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(tres.isFinishing());
        tres.onBackPressed();
        botao(DialogInterface.BUTTON_POSITIVE);
        assertTrue(tres.isFinishing());
        // Confirming the cancel finishes the code screen. The next two screens followed are the
        // home screen and then the login screen.
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertTrue(AppHost.follow() instanceof LoginActivity);
    }

    /** Fills the sign-up tab, confirms the phone on the next screen and returns the SMS code screen. */
    private static Activity ateTres(Activity login, String documento, String celular, String senha) throws Exception {
        AppHost.type(login, R.id.edtSenhaCadastro, senha);
        AppHost.type(login, R.id.edtConfSenhaCadastro, senha);
        cadastrar(login, documento, celular);
        Activity dois = AppHost.follow();
        // Every caller passes the same document, so the greeting checked here is fixed.
        assertTrue(AppHost.texts(dois).contains("Olá, Ana!"));
        AppHost.tap(dois, R.id.btnChamarServicoSMS);
        return AppHost.follow();
    }

    private static void cadastrar(Activity login, String documento, String celular) {
        AppHost.type(login, R.id.edtCPFCNPJCadastro, documento);
        AppHost.type(login, R.id.edtDDDTelefone, celular);
        AppHost.tap(login, R.id.btnNovoUsuarioCadastro);
    }

    private static void codigo(Activity tres, String codigo) {
        AppHost.type(tres, R.id.edtInputCodigoSMS, codigo);
        AppHost.tap(tres, R.id.btnAvancarConfirSMS);
        // Returns once an alert dialog shows, for a refused code, or once the screen is finishing,
        // for an accepted one. The wait's result is not checked.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || tres.isFinishing());
    }

    private static String mensagem() {
        // Reads the message of the most recent dialog, so call it only after the dialog for the
        // current step has opened.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void botao(int qual) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(qual).performClick();
        // Gives the button's action 100 ms to run before the next step.
        AppHost.run(100);
    }

    private static String erro(Activity tela, int id) {
        CharSequence e = ((TextInputLayout) tela.findViewById(id)).getError();
        // Null when the layout shows no error, which the tests assert once the password is strong.
        return e == null ? null : e.toString();
    }

    private static Activity abaCadastro() throws Exception {
        Activity login = AppHost.openLogin("Provedor Exemplo");
        ((TabLayout) login.findViewById(R.id.tabsLogin)).getTabAt(1).select();
        AppHost.run(100);
        return login;
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
