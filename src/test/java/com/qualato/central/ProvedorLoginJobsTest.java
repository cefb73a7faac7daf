/*
 * Exercises the app's start-up path under Robolectric: finding a provider by name, logging in,
 * keeping or forgetting the login, the home menu and its notices badge, logging out, an expired
 * session, fingerprint login and Facebook linking. Each test reaches a screen through AppHost and
 * follows started activities with AppHost.follow, while seguirAte skips ahead to the first one of
 * a given class. What survives between screens is read straight from SharedPreferences files
 * (URLPREFS, USER_INFORMATION, USER_INFORMATION_DIGITAL) and the CentralISuper.db database file,
 * so assertions cover what the app stored and not only what it shows. Several tests call
 * AppHost.launch again mid-test to start the app over the state they left.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the provider, logging in, the home menu, logging out, the session, fingerprint and Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ProvedorLoginJobsTest {

    /**
     * Same per-test preparation as the equipment tests: AppHost.prepare, then
     * StandIns.restaurarDados, before each test.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void choosesTheProviderTheDirectoryFinds() throws Exception {
        AppHost.launch();
        // A cold start may pass through other screens first, so seguirAte follows until the
        // provider chooser appears.
        Activity escolha = seguirAte(SelecionarProvedorActivity.class);
        AppHost.tap(escolha, R.id.btnProvedor);
        // Tapping with no name typed gives the digite_provedor toast.
        assertEquals(escolha.getString(R.string.digite_provedor), ShadowToast.getTextOfLatestToast());
        AppHost.type(escolha, R.id.edtProvedor, "Provedor Nenhum");
        AppHost.tap(escolha, R.id.btnProvedor);
        // An unknown name gives a toast quoting the name as typed, and no activity starts, which
        // AppHost.next returning null confirms.
        assertTrue(AppHost.runUntil(() -> "Provedor \"Provedor Nenhum\" não encontrado".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppHost.next());

        // A padded, lower-case part of the name still leads to the login screen, and lastProv is
        // stored as exemplo without the spaces.
        AppHost.type(escolha, R.id.edtProvedor, " exemplo ");
        AppHost.tap(escolha, R.id.btnProvedor);
        assertTrue(AppHost.follow() instanceof LoginActivity);
        SharedPreferences url = prefs("URLPREFS");
        // The provider's fields are joined with | so one assertion covers name, host, CNPJ,
        // primary color and the last search term together.
        assertEquals("Provedor Exemplo|https://central.provedores.example/|12.345.678/0001-95|1565C0|exemplo",
                String.join("|", url.getString("name", null), url.getString("host", null), url.getString("cnpj", null),
                        url.getString("colorPrimary", null), url.getString("lastProv", null)));
    }

    @Test
    public void changingTheProviderDropsTheKeptLogin() throws Exception {
        // Logs in with keep-me-logged checked and logs out, so the login shows the kept user
        // before the provider is changed.
        Activity login = sairDaHome(entrar(telaLogin(), "maria", "maria123", true));
        assertEquals("maria", texto(login, R.id.edtUsuarioLogin));
        AppHost.tap(login, R.id.btnAlterarProvedor);
        Activity alterar = AppHost.next();
        assertEquals("Provedor Exemplo", texto(alterar, R.id.edtProvedor));
        AppHost.type(alterar, R.id.edtProvedor, "Outro");
        AppHost.tap(alterar, R.id.btnProvedor);
        assertTrue(AppHost.runUntil(() -> "Provedor \"Outro\" não encontrado".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppHost.next());

        AppHost.type(alterar, R.id.edtProvedor, "exemplo");
        AppHost.tap(alterar, R.id.btnProvedor);
        Activity novoLogin = esperarLogin(AppHost.follow());
        // Even though the same provider was found again, the user field is empty: changing the
        // provider drops the kept login.
        assertEquals("", texto(novoLogin, R.id.edtUsuarioLogin));
        assertEquals("exemplo", prefs("URLPREFS").getString("lastProv", null));
    }

    @Test
    public void logsInShowingTheNameOrTheServersMessage() throws Exception {
        Activity login = telaLogin();
        AppHost.type(login, R.id.edtUsuarioLogin, "maria");
        // A wrong password shows the server's message as a toast and starts nothing; the same
        // login screen is then reused for a successful login, whose toast greets by the account's
        // full name.
        AppHost.type(login, R.id.edtSenhaLogin, "errada");
        AppHost.tap(login, R.id.btnAcessarLogin);
        assertTrue(AppHost.runUntil(() -> "Usuário ou senha inválidos".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppHost.next());

        assertTrue(entrar(login, "carlos", "carlos99", false) instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Carlos Mendes!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepMeLoggedIsRememberedOnTheNextStart() throws Exception {
        // Keep-me-logged is stored across AppHost.launch: the next start fills in the user and
        // checks the box, and tapping Acessar alone logs in, so the password is kept as well.
        sairDaHome(entrar(telaLogin(), "maria", "maria123", true));
        AppHost.launch();
        Activity login = esperarLogin(seguirAte(LoginActivity.class));
        assertEquals("maria", texto(login, R.id.edtUsuarioLogin));
        assertTrue(((CheckBox) login.findViewById(R.id.checkBoxManterUsuario)).isChecked());
        AppHost.tap(login, R.id.btnAcessarLogin);
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Maria Souza!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutKeepMeLoggedTheNextStartAsksAgain() throws Exception {
        // Without the box the same restart shows an empty user field and an unchecked box.
        sairDaHome(entrar(telaLogin(), "maria", "maria123", false));
        AppHost.launch();
        Activity login = esperarLogin(seguirAte(LoginActivity.class));
        assertEquals("", texto(login, R.id.edtUsuarioLogin));
        assertFalse(((CheckBox) login.findViewById(R.id.checkBoxManterUsuario)).isChecked());
    }

    @Test
    public void theHomeMenuFollowsThePermissionsAndEachItemOpensItsScreen() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // The badge exists only once the notices have loaded, so the wait checks for null before
        // reading its number, and passes at 2 with the badge visible.
        assertTrue(AppHost.runUntil(() -> badge(home) != null && badge(home).getNumber() == 2 && badge(home).isVisible()));
        ListAdapter menu = ((GridView) home.findViewById(R.id.gridMenu)).getAdapter();
        List<String> abertas = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            View item = menu.getView(i, null, null);
            // Each visible tile is clicked in turn and the next started intent is recorded as
            // label>target: the short class name for an explicit intent, or the data URI when the
            // intent has no component, as for the WhatsApp link.
            if (item.getVisibility() == View.VISIBLE) {
                item.findViewById(R.id.imgItemMenu).performClick();
                // getNextStartedActivity also removes the intent from the queue, so the next
                // tile's wait does not see this one; a tile that starts nothing records null after
                // the wait gives up.
                Intent aberta = AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)
                        ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
                abertas.add(((TextView) item.findViewById(R.id.txtItemMenu)).getText() + ">"
                        + (aberta == null ? null : aberta.getComponent() == null ? aberta.getDataString() : aberta.getComponent().getShortClassName()));
            }
        }
        // The fourteen entries fix both which tiles this account's permissions show and their
        // order.
        assertEquals(Arrays.asList("Dados cadastrais>.DadosCadastraisActivity", "Débitos pendentes>.DebitosPendentesActivity",
                "Histórico de pagamentos>.HistoricoPagamentosActivity", "Solicitar atendimento>.SolicitarAtendimentoActivity",
                "Histórico de atendimentos>.HistoricoAtendimentosActivity", "Gráficos de uso>.GraficosUsoActivity",
                "Extrato de autenticações>.ExtratoAutenticacaoActivity", "Consumo da franquia>.ContratoFranquiasActivity",
                "Meus cartões>.MeusCartoesActivity", "Contato>.ContatoActivity", "Equipamentos>.EquipamentosActivity",
                "Chat>.ContatosChatActivity", "Contratos>.ContratosActivity", "WhatsApp>https://wa.me/5511900000000"), abertas);
    }

    @Test
    public void aCustomerWithFewerPermissionsAndNoNoticesSeesLess() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "carlos", "carlos99");
        // A fixed AppHost.run(1500) instead of a wait on a condition, since the badge check below
        // asserts an absence, and a condition wait could not tell late from never.
        AppHost.run(1500);
        assertEquals(Arrays.asList("Dados cadastrais", "Débitos pendentes", "Histórico de pagamentos", "Solicitar atendimento",
                "Histórico de atendimentos", "Gráficos de uso", "Extrato de autenticações", "Equipamentos", "WhatsApp"), menu(home));
        assertFalse(badge(home) != null && badge(home).isVisible());
    }

    @Test
    public void logOutClearsTheDataAndOpensTheLogin() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // The database file exists after login; after logout it is gone, and the customer code and
        // name are cleared from USER_INFORMATION.
        assertTrue(home.getDatabasePath("CentralISuper.db").exists());
        Activity login = sairDaHome(home);
        assertTrue(login instanceof LoginActivity);
        assertEquals(0, prefs("USER_INFORMATION").getInt("codigo_cliente", 0));
        assertNull(prefs("USER_INFORMATION").getString("nome", null));
        assertFalse(home.getDatabasePath("CentralISuper.db").exists());
    }

    @Test
    public void theOlderHomeShowsTheBadgeAndLogsOutFromItsMenu() throws Exception {
        AppHost.login("Provedor Exemplo", "maria", "maria123");
        // With ws_version set to this value, the restart reaches MainActivity instead of
        // NovaMainActivity; this home shows the notice count as text in txtNotes and puts Sair as
        // the last grid tile.
        prefs("USER_INFORMATION").edit().putString("ws_version", "3.4.0.0.0.0.0.9").commit();
        AppHost.launch();
        Activity home = seguirAte(MainActivity.class);
        assertTrue(AppHost.runUntil(() -> "2".equals(texto(home, R.id.txtNotes))));
        List<String> menu = menu(home);
        assertEquals("Sair", menu.get(menu.size() - 1));
        ListAdapter adapter = ((GridView) home.findViewById(R.id.gridMenu)).getAdapter();
        // The last adapter position is the Sair tile just read; clicking it asks for confirmation,
        // which confirmar accepts.
        adapter.getView(adapter.getCount() - 1, null, null).findViewById(R.id.imgItemMenu).performClick();
        confirmar();
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertEquals(0, prefs("USER_INFORMATION").getInt("codigo_cliente", 0));
        assertFalse(home.getDatabasePath("CentralISuper.db").exists());
    }

    @Test
    public void anExpiredSessionLogsInAgain() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // Moving final_sessao one millisecond into the past expires the session, so the next tile
        // click shows the sessao_expirada dialog.
        prefs("USER_INFORMATION").edit().putLong("final_sessao", System.currentTimeMillis() - 1).commit();
        ((GridView) home.findViewById(R.id.gridMenu)).getAdapter().getView(1, null, null).findViewById(R.id.imgItemMenu).performClick();
        assertEquals(home.getString(R.string.sessao_expirada), texto(ShadowDialog.getLatestDialog(), android.R.id.message));
        confirmar();
        // Confirming leads to the login screen and then on to the new home with nothing typed, so
        // the stored credentials log in again, and final_sessao ends up in the future.
        Activity login = AppHost.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Maria Souza!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("USER_INFORMATION").getLong("final_sessao", 0) > System.currentTimeMillis());
    }

    @Test
    public void aLinkedFingerprintLogsInOnTheNextStart() throws Exception {
        // The permission, the detected hardware and one enrolled finger are set up before the
        // screens that check them are created.
        ShadowFingerprintManager sensor = sensor();
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // After login the app asks to link the fingerprint; confirming opens a waiting dialog
        // whose text changes from not recognised to linked as the sensor fails and then succeeds.
        confirmar();
        sensor.authenticationFails();
        AlertDialog aguardando = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.digital_nao_reconhecida), texto(aguardando, R.id.txtInformandoVinculoDigital));
        sensor.authenticationSucceeds();
        assertEquals(home.getString(R.string.digital_vinculada), texto(aguardando, R.id.txtInformandoVinculoDigital));

        // The link outlives logout: after a restart the login shows the fingerprint panel and a
        // successful read logs in with nothing typed.
        sairDaHome(home);
        AppHost.launch();
        Activity login = esperarLogin(seguirAte(LoginActivity.class));
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutDigitalLogin).getVisibility());
        sensor.authenticationSucceeds();
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Maria Souza!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownFingerOnTheLoginScreenDoesNotLogIn() throws Exception {
        ShadowFingerprintManager sensor = sensor();
        // Writes linked credentials straight into USER_INFORMATION_DIGITAL instead of linking from
        // the home, so the login screen offers fingerprint at once.
        prefs("USER_INFORMATION_DIGITAL").edit().putString("usuario_digital", "maria").putString("senha_digital", "maria123").commit();
        Activity login = telaLogin();
        sensor.authenticationFails();
        assertEquals(login.getString(R.string.esperandoDigitalLoginErro), texto(login, R.id.txtDigitalLogin));
        // AppHost.run(1000) gives a login the time to start; no screen may start after a failed
        // read.
        AppHost.run(1000);
        assertNull(AppHost.next());
    }

    @Test
    public void aFingerprintLoginStillAsksForTheForcedPasswordChange() throws Exception {
        ShadowFingerprintManager sensor = sensor();
        // Logging these credentials in by fingerprint lands on RedefinirSenhaActivity rather than
        // the home, so fingerprint does not skip the forced password change.
        prefs("USER_INFORMATION_DIGITAL").edit().putString("usuario_digital", "pedro").putString("senha_digital", "pedro2024").commit();
        telaLogin();
        sensor.authenticationSucceeds();
        assertTrue(AppHost.follow() instanceof RedefinirSenhaActivity);
    }

    @Test
    public void linksFacebookAndLogsInWithIt() throws Exception {
        Activity login = telaLogin();
        // An e-mail not yet linked brings up btnVincularContaFB; linking needs the account's user
        // and password, and a wrong password gives the usual invalid-login toast.
        facebook(login, "carlos.fb@cliente.example");
        assertTrue(AppHost.runUntil(() -> login.findViewById(R.id.btnVincularContaFB).getVisibility() == View.VISIBLE));
        AppHost.type(login, R.id.edtUsuarioLogin, "carlos");
        AppHost.type(login, R.id.edtSenhaLogin, "carlos00");
        AppHost.tap(login, R.id.btnVincularContaFB);
        assertTrue(AppHost.runUntil(() -> "Usuário ou senha inválidos".equals(ShadowToast.getTextOfLatestToast())));
        AppHost.type(login, R.id.edtSenhaLogin, "carlos99");
        AppHost.tap(login, R.id.btnVincularContaFB);
        Activity home = AppHost.follow();
        assertTrue(home instanceof NovaMainActivity);

        // After logout, signing in with the same e-mail goes straight to the home, so the link was
        // saved.
        Activity deNovo = sairDaHome(home);
        facebook(deNovo, "carlos.fb@cliente.example");
        assertTrue(AppHost.follow() instanceof NovaMainActivity);
        assertEquals("Bem-vindo(a), Carlos Mendes!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps "Entrar com Facebook" and gives the sign-in's dialog the account's e-mail. */
    private static void facebook(Activity login, String email) {
        // The sign-in dialog's field has the id android.R.id.edit; the positive button submits the
        // e-mail, and AppHost.run(100) lets the reply arrive before the caller checks the screen.
        AppHost.tap(login, R.id.btnEntrarFacebook);
        AlertDialog entrar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) entrar.findViewById(android.R.id.edit)).setText(email);
        entrar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
    }

    private static ShadowFingerprintManager sensor() {
        // Grants USE_FINGERPRINT and marks hardware present with one fingerprint enrolled on
        // Robolectric's FingerprintManager shadow; tests keep the returned shadow to trigger
        // failed or successful reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    private static SharedPreferences prefs(String nome) {
        // Opened by name from the application context, these are the same files the app reads, so
        // values written here are seen by the next screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences(nome, Context.MODE_PRIVATE);
    }

    private static Activity seguirAte(Class<? extends Activity> tipo) throws Exception {
        // Follows started activities until one is an instance of tipo, and returns null if the
        // chain runs out first.
        Activity tela = AppHost.follow();
        while (tela != null && !tipo.isInstance(tela)) {
            tela = AppHost.follow();
        }
        return tela;
    }

    private static Activity esperarLogin(Activity login) {
        // Waits until btnAcessarLogin can be found before a caller types into or taps the screen;
        // the wait's result is not checked.
        AppHost.runUntil(() -> login.findViewById(R.id.btnAcessarLogin) != null);
        return login;
    }

    private static Activity telaLogin() throws Exception {
        return AppHost.openLogin("Provedor Exemplo");
    }

    private static Activity entrar(Activity login, String usuario, String senha, boolean manter) throws Exception {
        AppHost.type(login, R.id.edtUsuarioLogin, usuario);
        AppHost.type(login, R.id.edtSenhaLogin, senha);
        // A tap toggles the box, so this relies on it being unchecked on the login screen passed
        // in.
        if (manter) {
            AppHost.tap(login, R.id.checkBoxManterUsuario);
        }
        AppHost.tap(login, R.id.btnAcessarLogin);
        return AppHost.follow();
    }

    /** Logs out from the new home's bottom bar and returns the login screen it opens. */
    private static Activity sairDaHome(Activity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuSair);
        // Selecting menuSair asks for confirmation, which confirmar accepts before the login
        // screen is followed.
        confirmar();
        return esperarLogin(AppHost.follow());
    }

    /**
     * Clicks the positive button of the latest dialog, so it must come right after the step that
     * opened that dialog; AppHost.run(100) then lets its action run.
     */
    private static void confirmar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
    }

    private static List<String> menu(Activity home) {
        ListAdapter adapter = ((GridView) home.findViewById(R.id.gridMenu)).getAdapter();
        List<String> itens = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, null);
            // Tiles the adapter hides are left out, so the list holds only the labels a user sees,
            // in adapter order.
            if (item.getVisibility() == View.VISIBLE) {
                itens.add(((TextView) item.findViewById(R.id.txtItemMenu)).getText().toString());
            }
        }
        return itens;
    }

    private static BadgeDrawable badge(Activity home) {
        // Material returns null until a badge has been created for menuAvisos, which is why
        // callers test for null before reading it.
        return ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).getBadge(R.id.menuAvisos);
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Overload for dialogs, used for the alert message and the fingerprint-link text.
     */
    private static String texto(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
