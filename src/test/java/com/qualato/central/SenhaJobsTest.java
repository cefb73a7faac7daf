/*
 * Walks the password flows end to end under Robolectric: the forgotten-password screens (dois,
 * tres, cinco) with the SMS code, recovery of the user name by document and phone, the forced
 * change after login, and the change from the home menu. Helpers fill fields and tap buttons
 * through AppHost, follow the screen each tap opens, and read the app's dialogs through mensagem()
 * and confirmar(). Where a check must show that nothing was sent, the test compares
 * ShadowDialog.getLatestDialog() before and after the tap. Logins and stored credentials are
 * checked in the USER_INFORMATION preferences.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Forgotten password by SMS code, changing the password while logged in and the forced change after login. */
@RunWith(RobolectricTestRunner.class)
public class SenhaJobsTest {

    @Before
    public void setUp() throws Exception {
        // prepare runs before restaurarDados, so every test starts from the same order of setup
        // steps.
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void esqueceuASenhaRecebeOCodigoPorSmsEEntraComANova() throws Exception {
        Activity dois = pedirRedefinicao(esqueceuSenha(), "maria", "52998224725", "11987654321");
        // The greeting and the phone are two views, joined here with a newline; the phone is shown
        // formatted as +55 (11) 98765-4321.
        assertEquals("Olá, Maria! Enviaremos um código de confirmação por SMS para o celular:\n+55 (11) 98765-4321",
                texto(dois, R.id.txtNomeEsqueceuDois) + "\n" + texto(dois, R.id.txtTelefoneEsqueceuDois));
        Activity tres = receberSms(dois);
        // After the SMS arrives, the code field holds the last code StandIns issued.
        assertEquals(StandIns.ultimoCodigoSms(), texto(tres, R.id.edtCodigoSmsEsqueceuTres));
        Activity cinco = redefinir(tres, "Maria#2025", "Maria#2025");
        AppHost.tap(cinco, R.id.btnLoginRedefinirSenha);
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        // The reset also logs the user in: the full name and the new password are stored in
        // USER_INFORMATION.
        assertEquals("Maria Souza|Maria#2025", prefs().getString("nome", null) + "|" + prefs().getString("senha", null));
    }

    @Test
    public void quemNaoLembraOUsuarioOAchaPeloDocumentoETelefone() throws Exception {
        Activity esqueceu = esqueceuSenha();
        ((Switch) esqueceu.findViewById(R.id.switchNaoLembroUsuario)).setChecked(true);
        AppHost.type(esqueceu, R.id.edtCPFCNPJEsqueci, "11144477700");
        AppHost.type(esqueceu, R.id.edtTelefoneEsqueciSenha, "41999887766");
        Dialog antes = ShadowDialog.getLatestDialog();
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        // An invalid document sets an error on its field, and no dialog opens, as the unchanged
        // latest dialog shows.
        assertEquals(esqueceu.getString(R.string.CPFinvalido), ((TextView) esqueceu.findViewById(R.id.edtCPFCNPJEsqueci)).getError());
        assertSame(antes, ShadowDialog.getLatestDialog());

        AppHost.type(esqueceu, R.id.edtCPFCNPJEsqueci, "11144477735");
        AppHost.type(esqueceu, R.id.edtTelefoneEsqueciSenha, "11987654321");
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        // A valid document with a phone that does not match gets the not-found message in a
        // dialog.
        assertTrue(AppHost.runUntil(() -> "Nenhum usuário encontrado para este documento e telefone".equals(mensagem())));

        AppHost.type(esqueceu, R.id.edtTelefoneEsqueciSenha, "41999887766");
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        // The matching phone opens a dialog that holds the user name.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtSeuUsuario) != null));
        Dialog usuario = ShadowDialog.getLatestDialog();
        assertEquals("carlos", texto(usuario, R.id.edtSeuUsuario));
        // The copy button writes the found name into the user-name field of the screen.
        usuario.findViewById(R.id.btnCopiarDialogBuscarUsuario).performClick();
        assertEquals("carlos", texto(esqueceu, R.id.edtNomeUsuario));

        AppHost.type(esqueceu, R.id.edtNomeUsuario, "maria");
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        // With the switch still on, a user name that does not match the document and phone gets a
        // toast and not a dialog.
        assertTrue(AppHost.runUntil(() -> "Usuário, documento e telefone não conferem com o cadastro".equals(ShadowToast.getTextOfLatestToast())));
        AppHost.type(esqueceu, R.id.edtNomeUsuario, "carlos");
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        assertTrue(texto(AppHost.follow(), R.id.txtNomeEsqueceuDois).startsWith("Olá, Carlos!"));
    }

    @Test
    public void codigoErradoOuVencidoESenhaFracaOuDiferenteSaoRecusados() throws Exception {
        Activity tres = receberSms(pedirRedefinicao(esqueceuSenha(), "maria", "52998224725", "11987654321"));
        // Kept so the test can send this code again after a resend has replaced it.
        String primeiro = texto(tres, R.id.edtCodigoSmsEsqueceuTres);
        Dialog antes = ShadowDialog.getLatestDialog();
        AppHost.type(tres, R.id.edtNovaSenhaEsqueceuTres, "maria");
        AppHost.tap(tres, R.id.btnRedefinirSenhaEsqueceuTres);
        // A weak password sets its error on the field before any dialog, and so does a mismatched
        // confirmation.
        assertEquals(tres.getString(R.string.senha_fraca), ((TextView) tres.findViewById(R.id.edtNovaSenhaEsqueceuTres)).getError());
        AppHost.type(tres, R.id.edtNovaSenhaEsqueceuTres, "Maria#2025");
        AppHost.type(tres, R.id.edtConfirmarSenhaEsqueceuTres, "Maria#2024");
        AppHost.tap(tres, R.id.btnRedefinirSenhaEsqueceuTres);
        assertEquals(tres.getString(R.string.senhas_diferentes), ((TextView) tres.findViewById(R.id.edtConfirmarSenhaEsqueceuTres)).getError());
        assertSame(antes, ShadowDialog.getLatestDialog());

        // A new SMS replaces the first code.
        AppHost.tap(tres, R.id.btnReenviarSmsEsqueceuTres);
        assertTrue(AppHost.runUntil(() -> tres.getString(R.string.sms_reenviado).equals(ShadowToast.getTextOfLatestToast())));
        AppHost.type(tres, R.id.edtCodigoSmsEsqueceuTres, primeiro);
        // The new-password field still holds "Maria#2025" from before; only the confirmation is
        // typed again.
        AppHost.type(tres, R.id.edtConfirmarSenhaEsqueceuTres, "Maria#2025");
        AppHost.tap(tres, R.id.btnRedefinirSenhaEsqueceuTres);
        assertTrue(AppHost.runUntil(() -> "Código de confirmação inválido".equals(mensagem())));
        // A rejected code leaves the test on screen three.
        assertNull(AppHost.next());
        // Delivering the latest code fills the field, after which the same passwords go through to
        // screen five.
        AppHost.sms(tres, "<#> Código para redefinir sua senha: " + StandIns.ultimoCodigoSms() + "\nFA+9qCX9VSu");
        assertTrue(redefinir(tres, "Maria#2025", "Maria#2025") instanceof EsqueceuSenhaCincoActivity);
    }

    @Test
    public void aTrocaForcadaVemAntesDaHomeEOProximoLoginUsaANova() throws Exception {
        Activity redefinir = AppHost.login("Provedor Exemplo", "pedro", "pedro2024");
        // Pedro's login opens the forced change screen before the home screen.
        assertTrue(redefinir instanceof RedefinirSenhaActivity);
        assertEquals("pedro", texto(redefinir, R.id.textView2));
        AppHost.type(redefinir, R.id.edtSenhaRed, "Joao#Nova2025");
        // "Joao#Nova2025" fills all 4 segments of the strength bar.
        assertEquals(4, (int) ReflectionHelpers.getField(redefinir.findViewById(R.id.segProgressPass), "completedSegments"));
        AppHost.type(redefinir, R.id.edtSenhaConfRed, "Joao#Nova2025");
        AppHost.tap(redefinir, R.id.btnRedefSenha);
        assertTrue(AppHost.runUntil(() -> "Senha alterada com sucesso".equals(mensagem())));
        confirmar();
        // Confirming the success dialog opens the home screen, and sairDaHome logs out from it.
        Activity login = sairDaHome(AppHost.follow());

        entrar(login, "pedro", "pedro2024");
        // The old password is rejected by toast, and the new one reaches the home screen.
        assertTrue(AppHost.runUntil(() -> "Usuário ou senha inválidos".equals(ShadowToast.getTextOfLatestToast())));
        entrar(login, "pedro", "Joao#Nova2025");
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
    }

    @Test
    public void aTrocaForcadaRecusaSenhaFracaRepetidaOuDiferenteECancelarSai() throws Exception {
        Activity redefinir = AppHost.login("Provedor Exemplo", "pedro", "pedro2024");
        Dialog antes = ShadowDialog.getLatestDialog();
        AppHost.type(redefinir, R.id.edtSenhaRed, "joaojoao");
        AppHost.type(redefinir, R.id.edtSenhaConfRed, "joaojoao");
        // The weak-password error appears while typing, on the TextInputLayout; the tap then adds
        // a toast.
        assertEquals(redefinir.getString(R.string.senha_fraca), erro(redefinir, R.id.tilSenha));
        AppHost.tap(redefinir, R.id.btnRedefSenha);
        assertEquals("Digite uma senha mais forte!", ShadowToast.getTextOfLatestToast());
        AppHost.type(redefinir, R.id.edtSenhaRed, "pedro2024");
        // Typing the current password, "pedro2024", gives digite_senha_diferente.
        assertEquals(redefinir.getString(R.string.digite_senha_diferente), erro(redefinir, R.id.tilSenha));
        AppHost.type(redefinir, R.id.edtSenhaRed, "Joao#Nova2025");
        // The confirmation field still holds "joaojoao", so the mismatch error moves to the
        // confirmation layout.
        assertEquals(redefinir.getString(R.string.senhas_diferentes), erro(redefinir, R.id.tilSenhaConf));
        AppHost.tap(redefinir, R.id.btnRedefSenha);
        AppHost.run(500);
        // After 500 ms no dialog has opened, so the mismatched pair is not sent.
        assertSame(antes, ShadowDialog.getLatestDialog());

        redefinir.onBackPressed();
        assertEquals(redefinir.getString(R.string.deseja_cancelar_alteracao_senha), mensagem());
        confirmar();
        // Cancelling from the forced change returns to the login screen, and no codigo_cliente is
        // stored.
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertEquals(0, prefs().getInt("codigo_cliente", 0));
    }

    @Test
    public void alteraASenhaLogadoEOProximoLoginPedeANova() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // The same menu id opens the change screen from home and, on that screen, submits the
        // form.
        shadowOf(home).clickMenuItem(R.id.menuAlterarSenha);
        Activity alterar = AppHost.follow();
        assertEquals("maria", texto(alterar, R.id.txtUsuarioAlterSenha));
        AppHost.type(alterar, R.id.edtSenhaAtual, "maria321");
        AppHost.type(alterar, R.id.edtSenhaAlterar, "Maria@Nova1");
        AppHost.type(alterar, R.id.edtConfSenhaAlterar, "Maria@Nova1");
        shadowOf(alterar).clickMenuItem(R.id.menuAlterarSenha);
        // A wrong current password gets a dialog; it must be confirmed before the test tries
        // again.
        assertTrue(AppHost.runUntil(() -> "A senha atual não confere".equals(mensagem())));
        confirmar();
        AppHost.type(alterar, R.id.edtSenhaAtual, "maria123");
        shadowOf(alterar).clickMenuItem(R.id.menuAlterarSenha);
        assertTrue(AppHost.runUntil(() -> "Senha alterada com sucesso".equals(mensagem())));
        confirmar();
        // A successful change closes the change screen once the dialog is confirmed.
        assertTrue(alterar.isFinishing());

        Activity login = sairDaHome(home);
        entrar(login, "maria", "maria123");
        assertTrue(AppHost.runUntil(() -> "Usuário ou senha inválidos".equals(ShadowToast.getTextOfLatestToast())));
        entrar(login, "maria", "Maria@Nova1");
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
    }

    @Test
    public void aNovaSenhaMostraSuaForcaERecusaFracaIgualOuDiferente() throws Exception {
        shadowOf(AppHost.login("Provedor Exemplo", "maria", "maria123")).clickMenuItem(R.id.menuAlterarSenha);
        Activity alterar = AppHost.follow();
        AppHost.type(alterar, R.id.edtSenhaAtual, "maria123");
        String forcas = "";
        for (String senha : new String[]{"maria", "maria1234", "Maria1234", "Maria@1234"}) {
            AppHost.type(alterar, R.id.edtSenhaAlterar, senha);
            forcas += ReflectionHelpers.getField(alterar.findViewById(R.id.segmented_progressbar_alterar), "completedSegments") + " ";
        }
        // Each password adds one kind of character to the one before: digits, then an upper-case
        // letter, then a symbol. The bar rises by one each time, from 1 to 4.
        assertEquals("1 2 3 4 ", forcas);
        AppHost.type(alterar, R.id.edtSenhaAlterar, "maria");
        shadowOf(alterar).clickMenuItem(R.id.menuAlterarSenha);
        // A weak password shows its error only after the submit tap. The equal-to-current and
        // mismatch errors below appear while typing.
        assertEquals(alterar.getString(R.string.senha_fraca), erro(alterar, R.id.txtSenhaAlterar));
        AppHost.type(alterar, R.id.edtSenhaAlterar, "maria123");
        assertEquals(alterar.getString(R.string.nova_senha_diferente_atual), erro(alterar, R.id.txtSenhaAlterar));
        AppHost.type(alterar, R.id.edtSenhaAlterar, "Maria@1234");
        AppHost.type(alterar, R.id.edtConfSenhaAlterar, "Maria@1235");
        assertEquals(alterar.getString(R.string.senhas_diferentes), erro(alterar, R.id.txtConfSenhaAlterar));
        Dialog antes = ShadowDialog.getLatestDialog();
        shadowOf(alterar).clickMenuItem(R.id.menuAlterarSenha);
        AppHost.run(500);
        // No dialog opens within 500 ms, so the mismatched confirmation is not sent.
        assertSame(antes, ShadowDialog.getLatestDialog());
    }

    /** From the app's start to the forgotten-password screen of the login. */
    private static Activity esqueceuSenha() throws Exception {
        // Opens the login screen for the provider, taps the forgot-password button and returns the
        // screen that opens.
        Activity login = AppHost.openLogin("Provedor Exemplo");
        AppHost.tap(login, R.id.btnEsqueceuSenha);
        return AppHost.follow();
    }

    /**
     * Fills the user name, document and phone, taps send and returns the next screen. On success
     * that is screen two.
     */
    private static Activity pedirRedefinicao(Activity esqueceu, String usuario, String documento, String telefone) throws Exception {
        AppHost.type(esqueceu, R.id.edtNomeUsuario, usuario);
        AppHost.type(esqueceu, R.id.edtCPFCNPJEsqueci, documento);
        AppHost.type(esqueceu, R.id.edtTelefoneEsqueciSenha, telefone);
        AppHost.tap(esqueceu, R.id.btnEsqueciSenha);
        return AppHost.follow();
    }

    /** Asks for the SMS on the second screen and lets it arrive on the third. */
    private static Activity receberSms(Activity dois) throws Exception {
        // Requests the SMS and moves to screen three. AppHost.sms must return 1 for the message
        // built from the latest issued code.
        AppHost.tap(dois, R.id.btnEnviarSmsEsqueceuDois);
        Activity tres = AppHost.follow();
        assertEquals(1, AppHost.sms(tres, "<#> Código para redefinir sua senha: " + StandIns.ultimoCodigoSms() + "\nFA+9qCX9VSu"));
        return tres;
    }

    /**
     * Fills both new-password fields, taps reset and returns whatever screen follows, or null if
     * none opens.
     */
    private static Activity redefinir(Activity tres, String senha, String confirmacao) throws Exception {
        AppHost.type(tres, R.id.edtNovaSenhaEsqueceuTres, senha);
        AppHost.type(tres, R.id.edtConfirmarSenhaEsqueceuTres, confirmacao);
        AppHost.tap(tres, R.id.btnRedefinirSenhaEsqueceuTres);
        return AppHost.follow();
    }

    /**
     * Does not follow the next screen; callers either wait for a toast or call AppHost.follow
     * themselves.
     */
    private static void entrar(Activity login, String usuario, String senha) {
        AppHost.type(login, R.id.edtUsuarioLogin, usuario);
        AppHost.type(login, R.id.edtSenhaLogin, senha);
        AppHost.tap(login, R.id.btnAcessarLogin);
    }

    /**
     * Selects the logout item, confirms its dialog and waits until the login button exists. The
     * wait's result is not checked.
     */
    private static Activity sairDaHome(Activity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuSair);
        confirmar();
        Activity login = AppHost.follow();
        AppHost.runUntil(() -> login.findViewById(R.id.btnAcessarLogin) != null);
        return login;
    }

    /**
     * Returns null when no dialog has been shown or the latest one has no message view.
     */
    private static String mensagem() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView texto = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return texto == null ? null : texto.getText().toString();
    }

    /**
     * The latest dialog must be an androidx AlertDialog. The 100 ms run lets work started by the
     * click finish.
     */
    private static void confirmar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
    }

    /**
     * The preferences where login state and stored credentials are read.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    }

    /**
     * Reads the error from a TextInputLayout and not from its EditText; returns null when no error
     * is set.
     */
    private static String erro(Activity tela, int id) {
        CharSequence erro = ((TextInputLayout) tela.findViewById(id)).getError();
        return erro == null ? null : erro.toString();
    }

    /**
     * Overloads for screens and dialogs; both require a TextView with that id.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String texto(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
