/*
 * Drives the equipment screen and the registration-data screen end to end under Robolectric, each
 * test starting from a login and a tile on the home menu. The helpers chain together: abrir clicks
 * a home tile and returns the activity it started, equipamentos logs in and waits for device rows,
 * menu opens a row's popup and can fire one item, and wifi goes from that popup through the
 * network list to the edit form. Results are read back through the screens themselves, and
 * atualizar refreshes a row before a test checks what a change left behind.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Equipment and Wi-Fi, and my data, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EquipamentosJobsTest {

    /**
     * JUnit runs this before each test, AppHost.prepare first and then StandIns.restaurarDados;
     * the tests below change Wi-Fi names and contacts and read them back, so they depend on the
     * state these two calls leave at the start of every test.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    /** Taps the home menu's item with this label and opens the screen it starts. */
    private static Activity abrir(Activity home, String item) throws Exception {
        // Tile views are built straight from the grid's adapter with getView(i, null, null) rather
        // than taken from the laid-out grid, so the loop reaches every item whether or not the
        // grid has measured and drawn it.
        ListAdapter menu = ((GridView) home.findViewById(R.id.gridMenu)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            View v = menu.getView(i, null, null);
            // The loop does not stop at the first match: every tile whose label equals item is
            // clicked, and when none matches nothing is clicked before AppHost.follow is called.
            if (((TextView) v.findViewById(R.id.txtItemMenu)).getText().toString().equals(item)) {
                v.findViewById(R.id.imgItemMenu).performClick();
            }
        }
        return AppHost.follow();
    }

    /**
     * Logs in to the provider by name and opens the Equipamentos tile; the device list fills
     * later, so it waits until the RecyclerView has a child, otherwise getChildAt(linha) in menu
     * would return null.
     */
    private static Activity equipamentos(String usuario, String senha) throws Exception {
        Activity equip = abrir(AppHost.login("Provedor Exemplo", usuario, senha), "Equipamentos");
        AppHost.runUntil(() -> lista(equip).getChildCount() > 0);
        return equip;
    }

    private static RecyclerView lista(Activity equip) {
        return equip.findViewById(R.id.equipRecycler);
    }

    /** Opens a device's menu; chooses the item when it is not 0. */
    private static PopupMenu menu(Activity equip, int linha, int item) {
        // getChildAt counts only rows currently attached to the RecyclerView, so linha must be a
        // row on screen; the tests use rows 0 and 1.
        lista(equip).getChildAt(linha).findViewById(R.id.equipIcon).performClick();
        // Robolectric records the most recently shown PopupMenu, which is the one the icon click
        // above opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // With item 0 the popup is only returned, which lets a test count the items offered; any
        // other value is a menu resource id fired through performIdentifierAction, followed by
        // AppHost.run(100) so its action runs before the caller looks.
        if (item != 0) {
            popup.getMenu().performIdentifierAction(item, 0);
            AppHost.run(100);
        }
        return popup;
    }

    /** From a device's menu to the Wi-Fi form of one of its networks. */
    private static Activity wifi(Activity equip, int linha, int rede) throws Exception {
        // Fires the Wi-Fi item of row linha, follows to the network list and clicks network rede;
        // the form that click starts is what this returns.
        menu(equip, linha, R.id.equipMenuAltWifi);
        Activity redes = AppHost.follow();
        ((RecyclerView) redes.findViewById(R.id.equipRedesRecycler)).getChildAt(rede).performClick();
        return AppHost.follow();
    }

    private static void atualizar(Activity equip, int linha) {
        // Clears the toast record first, so the wait below matches only a success toast raised by
        // this refresh and not one left over from an earlier step.
        ShadowToast.reset();
        menu(equip, linha, R.id.equipMenuAttInfo);
        // The wait's result is not asserted; callers check the refreshed text themselves
        // afterwards.
        AppHost.runUntil(() -> ShadowToast.showedToast("Dados atualizados com sucesso"));
    }

    @Test
    public void trocaORedeWifiEReiniciaOEquipamento() throws Exception {
        // Row 0 is the online device used through this test; its serial appears again in the final
        // assertion after the reboot.
        Activity equip = equipamentos("carlos", "carlos99");
        assertTrue(AppHost.texts(equip).contains("ZTE (F670L)\nZTEGC8E41F27\n01/05/2024 às 18:45:12\nIntelbras (Twibi Giga)"));

        menu(equip, 0, R.id.equipMenuAltWifi);
        Activity redes = AppHost.follow();
        assertTrue(AppHost.texts(redes).contains("Rede sem nome\nOn-Line"));
        ((RecyclerView) redes.findViewById(R.id.equipRedesRecycler)).getChildAt(0).performClick();
        Activity form = AppHost.follow();
        // An empty form gives the required-name toast, a six-character password is rejected
        // against the eight-character minimum, and abc12345 with exactly eight passes.
        AppHost.tap(form, R.id.equipWifiConfirm);
        assertEquals("O campo Nome da rede Wi-Fi é obrigatório", ShadowToast.getTextOfLatestToast());
        AppHost.type(form, R.id.equipWifiNome, "Carlos_Casa");
        AppHost.type(form, R.id.equipWifiSenha, "abc123");
        AppHost.tap(form, R.id.equipWifiConfirm);
        assertEquals("O campo Senha da rede Wi-Fi requer no mínimo 8 caracteres", ShadowToast.getTextOfLatestToast());
        AppHost.type(form, R.id.equipWifiSenha, "abc12345");
        AppHost.tap(form, R.id.equipWifiConfirm);
        // A successful save finishes the form; its result code is then handed to the network list
        // by hand with receiveResult, because Robolectric does not deliver activity results
        // itself, and the list finishes in response.
        assertTrue(AppHost.runUntil(form::isFinishing));
        assertEquals("Alterado com sucesso", ShadowToast.getTextOfLatestToast());
        shadowOf(redes).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertTrue(redes.isFinishing());

        // Refreshes row 0 before reopening the network list, so the new name is read from data
        // reloaded after the save.
        atualizar(equip, 0);
        menu(equip, 0, R.id.equipMenuAltWifi);
        assertTrue(AppHost.texts(AppHost.follow()).contains("Carlos_Casa\nOn-Line"));

        // Reboot asks for confirmation in an AlertDialog; only after the positive button, the
        // success toast and a refresh does the row show today's date after the serial.
        menu(equip, 0, R.id.equipMenuReboot);
        AlertDialog confirma = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja reiniciar o equipamento?", ((TextView) confirma.findViewById(android.R.id.message)).getText().toString());
        confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("Equipamento reiniciado com sucesso")));
        atualizar(equip, 0);
        // Today's date in the same dd/MM/yyyy form the row shows, followed by " às "; the time
        // part is not compared, so the exact moment of the reboot is not pinned.
        String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " às ";
        assertTrue(AppHost.texts(equip).contains("ZTEGC8E41F27\n" + hoje));
    }

    @Test
    public void semPermissoesNaoHaReinicioEATrocaLevaOCanalEMantemARedeLigada() throws Exception {
        // Passing 0 only opens the popup so its item count can be checked: this account is offered
        // 2 items for row 0.
        Activity equip = equipamentos("maria", "maria123");
        assertEquals(2, menu(equip, 0, 0).getMenu().size());

        Activity form = wifi(equip, 0, 1);
        // For this account the band radio group and the hide-network toggle are GONE on network
        // 1's form.
        assertEquals(View.GONE, form.findViewById(R.id.equipWifi).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.equipWifiOcultar).getVisibility());
        // The extra-fields dialog fills its list after AppHost.run(100); its first row reads Canal
        // 6 before the edit.
        AppHost.tap(form, R.id.equipWifiCampos);
        Dialog campos = ShadowDialog.getLatestDialog();
        RecyclerView complementos = campos.findViewById(R.id.equipCompRecycler);
        AppHost.run(100);
        assertEquals("Canal 6", ((TextView) complementos.getChildAt(0).findViewById(R.id.wifiComplValor)).getText().toString());
        complementos.getChildAt(0).findViewById(R.id.wifiCompEdit).performClick();
        Dialog edicao = ShadowDialog.getLatestDialog();
        ((Spinner) edicao.findViewById(R.id.equipWECompValorLista)).setSelection(2);
        edicao.findViewById(R.id.equipWESalvar).performClick();
        // Name and a twelve-character password, over the eight minimum, go in after the channel
        // edit; confirming finishes the form as in the first test.
        AppHost.type(form, R.id.equipWifiNome, "Maria_5G");
        AppHost.type(form, R.id.equipWifiSenha, "girassol2025");
        AppHost.tap(form, R.id.equipWifiConfirm);
        assertTrue(AppHost.runUntil(form::isFinishing));

        atualizar(equip, 0);
        Activity novo = wifi(equip, 0, 1);
        assertEquals("Maria_5G", ((TextView) novo.findViewById(R.id.equipWifiNome)).getText().toString());
        // After the save the reopened form's radio group has equipRB_WFI_H checked, even though
        // that group was hidden on the form that was edited.
        assertEquals(R.id.equipRB_WFI_H, ((RadioGroup) novo.findViewById(R.id.equipWifi)).getCheckedRadioButtonId());
        AppHost.tap(novo, R.id.equipWifiCampos);
        RecyclerView depois = ShadowDialog.getLatestDialog().findViewById(R.id.equipCompRecycler);
        AppHost.run(100);
        // The channel picked in the edit dialog survived the save and the refresh.
        assertEquals("Canal 11", ((TextView) depois.getChildAt(0).findViewById(R.id.wifiComplValor)).getText().toString());
    }

    @Test
    public void equipamentoOfflineRecusaReinicioETrocaDeRede() throws Exception {
        // Row 1 is the device reported offline: the reboot is confirmed yet answered with an
        // offline toast.
        Activity equip = equipamentos("carlos", "carlos99");
        menu(equip, 1, R.id.equipMenuReboot);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("Equipamento offline: não foi possível reiniciá-lo")));

        Activity form = wifi(equip, 1, 0);
        AppHost.type(form, R.id.equipWifiSenha, "quintal2025");
        AppHost.tap(form, R.id.equipWifiConfirm);
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("Equipamento offline: a configuração não pôde ser enviada")));
        // Unlike a successful save, the failed send leaves the form unfinished.
        assertFalse(form.isFinishing());
    }

    @Test
    public void meusDadosMostraOCadastroEAlteraContatos() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        Activity dados = abrir(home, "Dados cadastrais");
        // The screen's text must contain CPF, RG and CEP in this order and nowhere the word CNPJ.
        assertTrue(AppHost.texts(dados).contains("CPF\n529.982.247-25\nRG\n12.345.678-9\nCEP\n01310-100"));
        assertFalse(AppHost.texts(dados).contains("CNPJ"));

        // Validation runs when the send item is clicked: a six-digit phone gets the field error
        // Preencha corretamente, ten digits pass, and an e-mail with no dot after @ gets the same
        // error.
        AppHost.type(dados, R.id.edtTelResidencialDadosCadastrais, "113333");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        assertEquals("Preencha corretamente", ((TextView) dados.findViewById(R.id.edtTelResidencialDadosCadastrais)).getError().toString());
        AppHost.type(dados, R.id.edtTelResidencialDadosCadastrais, "1133335555");
        AppHost.type(dados, R.id.edtEmailDadosCadastrais, "maria@invalido");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        assertEquals("Preencha corretamente", ((TextView) dados.findViewById(R.id.edtEmailDadosCadastrais)).getError().toString());
        AppHost.type(dados, R.id.edtEmailDadosCadastrais, "maria.souza@exemplo.com.br");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("Dados atualizados com sucesso")));

        // Finishing this screen and opening the tile again reloads the record, where the ten
        // digits come back formatted as (11) 3333-5555.
        dados.finish();
        Activity depois = abrir(home, "Dados cadastrais");
        assertTrue(AppHost.texts(depois).contains("(11) 3333-5555\nCelular\n(11) 98765-4321\nE-mail\nmaria.souza@exemplo.com.br"));
    }

    @Test
    public void meusDadosAceitaUmEmailDeFinalLongo() throws Exception {
        Activity dados = abrir(AppHost.login("Provedor Exemplo", "maria", "maria123"), "Dados cadastrais");
        // A domain ending in the six-letter label .online must pass the same e-mail check that
        // rejected a domain with no dot.
        AppHost.type(dados, R.id.edtEmailDadosCadastrais, "maria@exemplo.online");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("Dados atualizados com sucesso")));
    }

    @Test
    public void meusDadosMostraARecusaDoServidor() throws Exception {
        Activity dados = abrir(AppHost.login("Provedor Exemplo", "carlos", "carlos99"), "Dados cadastrais");
        // A blank CEP passes the checks made on the screen and reaches the server, whose refusal
        // text CEP inválido is shown in a dialog.
        AppHost.type(dados, R.id.edtCepDadosCadastrais, "");
        AppHost.type(dados, R.id.edtEmailDadosCadastrais, "carlos@exemplo.com.br");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        // ProgressDialog is itself an AlertDialog, so the wait lasts until the latest alert is no
        // longer the progress dialog, that is until the reply's message dialog has replaced it.
        assertTrue(AppHost.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertEquals("CEP inválido", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
