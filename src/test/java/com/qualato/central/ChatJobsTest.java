/*
 * Drives the chat, chat-contact and provider-contact screens end to end under Robolectric, with
 * each test starting from a login and the home menu. The private helpers contatos, atendimentos
 * and conversa reach each screen by tapping shown text or menu items, and AppHost.follow picks up
 * the Activity each tap opens, so they must run in the order the screens open. Work that finishes
 * later is awaited with AppHost.runUntil polls, not checked at once. parar and voltar call the
 * lifecycle callbacks by hand, so a screen left behind another gets the pause, stop, restart and
 * resume calls it would get on a device.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The chat, chat contacts and contact-the-provider jobs from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    @Test
    public void conversaComOAtendenteDoAtendimentoEscolhido() throws Exception {
        // The list holds only the chosen contact's tickets: 2101 must show, and 2103, which the
        // other contact's tests open, must not.
        Activity atendimentos = atendimentos(contatos(), "Maria Souza");
        String textos = AppHost.texts(atendimentos);
        assertTrue(textos, textos.contains("Atendimento: 2101") && textos.contains("Internet lenta"));
        assertFalse(textos, textos.contains("2103"));
        // The whole label is passed because achar matches a TextView's full text, not a part of
        // it.
        Activity chat = conversa(atendimentos, "Atendimento: 2101");
        assertEquals("Carlos Mendes", texto(chat, R.id.txtAtt));

        // The expected protocol is the ticket's opening date as eight yyyyMMdd digits, then the
        // ticket number padded to six digits, so 2101 becomes "002101". The date is taken from the
        // clock at run time, so the check holds on any day.
        String protocolo = LocalDate.now().minusDays(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "002101";
        // A question about the protocol gets the number back, while any other text is echoed with
        // the contact's first name and the ticket subject.
        enviar(chat, "Qual o protocolo?", "O protocolo do atendimento 2101 é " + protocolo + ".");
        enviar(chat, "A internet caiu de novo",
                "Maria, recebi sua mensagem sobre Internet lenta: \"A internet caiu de novo\". Já estou verificando.");
    }

    @Test
    public void abreAtendimentoNovoPeloChat() throws Exception {
        // This contact already has ticket 2103, and the new ticket is opened from its ticket list.
        Activity atendimentos = atendimentos(contatos(), "Paulo Souza");
        assertTrue(AppHost.texts(atendimentos).contains("Atendimento: 2103"));
        tocar(atendimentos, "Novo atendimento");
        Activity form = AppHost.follow();
        // The pauses let the form fill the type spinner before position 1 is chosen, and choosing
        // it loads the topics, which are awaited until there are exactly 4.
        AppHost.run(300);
        ((Spinner) form.findViewById(R.id.spnTipoAtendimentoSolicitar)).setSelection(1);
        AppHost.run(300);
        Spinner topicos = form.findViewById(R.id.spnTopicoSolicitar);
        assertTrue(AppHost.runUntil(() -> topicos.getCount() == 4));
        // The topic is chosen by its label, not by position; if no label matches, nothing is
        // selected and the reply check below fails.
        for (int i = 0; i < topicos.getCount(); i++) {
            if ("Sem conexão".equals(String.valueOf(topicos.getItemAtPosition(i)))) {
                topicos.setSelection(i);
            }
        }
        AppHost.type(form, R.id.edtAssuntoSolicitar, "Sem sinal no escritório");
        AppHost.run(300);
        // Sending the form opens the waiting screen first (the first follow) and then the chat
        // (the second follow).
        shadowOf(form).clickMenuItem(R.id.menuEnviarDados);
        AppHost.follow();
        Activity chat = AppHost.follow();
        assertEquals("Carlos Mendes", texto(chat, R.id.txtAtt));
        enviar(chat, "Alguma previsão?",
                "Paulo, recebi sua mensagem sobre Sem conexão: \"Alguma previsão?\". Já estou verificando.");
    }

    @Test
    public void encerrarTrancaAConversaEOHistoricoVoltaAoReabrir() throws Exception {
        Activity atendimentos = atendimentos(contatos(), "Paulo Souza");
        Activity chat = conversa(atendimentos, "Atendimento: 2103");
        assertEquals("Lucas Prado", texto(chat, R.id.txtAtt));
        // This message makes the attendant close ticket 2103; the send bar is then hidden and a
        // locked banner shows instead.
        enviar(chat, "Pode encerrar", "Atendimento 2103 encerrado. Obrigado pelo contato!");
        assertTrue(AppHost.runUntil(() -> chat.findViewById(R.id.layoutEnviar).getVisibility() == View.GONE));
        assertEquals("Atendimento encerrado pelo atendente", texto(chat, R.id.txtTrancado));
        // The chat is backed out of and destroyed by hand so it is gone before the list comes back
        // to the foreground.
        chat.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        // The current adapter is kept so that the reload after voltar can be seen as a new adapter
        // instance, compared by identity.
        RecyclerView.Adapter lista = ((RecyclerView) atendimentos.findViewById(R.id.listAtt)).getAdapter();
        voltar(atendimentos);
        assertTrue(AppHost.runUntil(() -> ((RecyclerView) atendimentos.findViewById(R.id.listAtt)).getAdapter() != lista));
        AppHost.run(100);

        // A reopened ticket starts without its old messages, and they come back only after the
        // history row is tapped.
        Activity reaberto = conversa(atendimentos, "Atendimento: 2103");
        assertFalse(mensagens(reaberto).contains("Pode encerrar"));
        tocar(reaberto, reaberto.getString(R.string.exibir_historico_conversa));
        AppHost.runUntil(() -> mensagens(reaberto).contains("Atendimento 2103 encerrado"));
        String textos = mensagens(reaberto);
        assertTrue(textos, textos.contains("Pode encerrar") && textos.contains("Atendimento 2103 encerrado. Obrigado pelo contato!"));
    }

    @Test
    public void atendimentoEncerradoNaoAbreConversa() throws Exception {
        contatos();
        // The ticket is set on the ChatCentral singleton with empty fields, and the waiting screen
        // is built directly instead of through the ticket list.
        ChatCentral.getInstance().setAtendimentoAtual(new Atendimento(2102, "", "", "", "", "", ""));
        Activity espera = Robolectric.buildActivity(BeforeChatActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> "Atendimento não encontrado ou encerrado".equals(texto(espera, R.id.txtLoadingMessage))));
        assertEquals(espera.getString(R.string.fechar), texto(espera, R.id.txtBtn));
        AppHost.run(300);
        // A null next started activity means the waiting screen moved nowhere after showing the
        // error and the close button.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cadastraContatoERecusaTelefoneQueAMascaraNaoAceita() throws Exception {
        Activity contatos = contatos();
        // The mask formats the typed digits: "1133334444" (10 digits) shows as "(11) 3333-4444",
        // yet sending is refused with informe_numero_valido and the screen stays open.
        Activity novo = adicionar(contatos, "Ana Souza", "1133334444");
        EditText telefone = novo.findViewById(R.id.edtTelefoneAdicionar);
        assertEquals("(11) 3333-4444", telefone.getText().toString());
        shadowOf(novo).clickMenuItem(R.id.menuEnviarDados);
        assertEquals(novo.getString(R.string.informe_numero_valido), telefone.getError().toString());
        assertFalse(novo.isFinishing());

        // Eleven digits, "11912345678", show as "(11) 91234-5678" and are accepted: the screen
        // finishes and a toast confirms the save.
        AppHost.type(novo, R.id.edtTelefoneAdicionar, "11912345678");
        assertEquals("(11) 91234-5678", telefone.getText().toString());
        shadowOf(novo).clickMenuItem(R.id.menuEnviarDados);
        assertTrue(AppHost.runUntil(novo::isFinishing));
        assertEquals(novo.getString(R.string.contatoCadastrado), ShadowToast.getTextOfLatestToast());
        // Bringing the list back to the foreground reloads it, and the new name must then show
        // next to the earlier ones.
        voltar(contatos);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(contatos).contains("Ana Souza")));
        String textos = AppHost.texts(contatos);
        assertTrue(textos, textos.contains("Maria Souza") && textos.contains("Paulo Souza"));
    }

    @Test
    public void contatoComNomeJaCadastradoEhRecusado() throws Exception {
        // The name differs from the existing one only in case, and the refusal expected below
        // means the duplicate check ignores case.
        Activity novo = adicionar(contatos(), "paulo souza", "21998765432");
        shadowOf(novo).clickMenuItem(R.id.menuEnviarDados);
        String recusa = novo.getString(R.string.contato_nao_cadastrado);
        // The test polls until the latest alert dialog carries the contato_nao_cadastrado message.
        // The form stays open and keeps what was typed.
        assertTrue(AppHost.runUntil(() -> recusa.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertFalse(novo.isFinishing());
        assertEquals("paulo souza", ((EditText) novo.findViewById(R.id.edtNomeAdicionar)).getText().toString());
    }

    @Test
    public void contatosDoProvedorViramIntentsDoAndroid() throws Exception {
        // Each row of the provider's contact list becomes its own intent: row 0 a dial with a tel:
        // URI, row 1 a web link and row 2 a mailto: SENDTO.
        Activity contato = contatoCentral(AppHost.login("Provedor Exemplo", "maria", "maria123"));
        ListView lista = contato.findViewById(R.id.lvContatos);
        assertEquals("Telefone: (11) 3000-1000", lista.getItemAtPosition(0));
        // clicar is called twice for row 0 because each call reads and uses up the next started
        // intent.
        assertEquals(Intent.ACTION_DIAL, clicar(contato, 0).getAction());
        assertEquals("tel:(11) 3000-1000", clicar(contato, 0).getDataString());
        assertEquals("https://wa.me/5511900000000", clicar(contato, 1).getDataString());
        Intent email = clicar(contato, 2);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:atendimento@provedores.example", email.getDataString());

        // ContatoNetfarActivity is built on its own, and its btn_whatsapp button starts an
        // ACTION_VIEW intent.
        Activity netfar = Robolectric.buildActivity(ContatoNetfarActivity.class).setup().get();
        netfar.findViewById(R.id.btn_whatsapp).performClick();
        Intent whatsapp = shadowOf(netfar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://wa.me/550000000000", whatsapp.getDataString());
    }

    @Test
    public void contatosSalvosSaoMostradosQuandoOServidorRecusa() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        contatoCentral(home);
        // commit writes synchronously, so id_mobile is already 7 when the second visit loads. That
        // visit shows the connection-error toast, yet its list still has 5 rows.
        home.getSharedPreferences("USER_INFORMATION", 0).edit().putInt("id_mobile", 7).commit();
        Activity contato = contatoCentral(home);
        assertTrue(AppHost.runUntil(() -> contato.getString(R.string.erro_conexao_buscar_contatos).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, ((ListView) contato.findViewById(R.id.lvContatos)).getCount());
    }

    /**
     * Logs in, opens the chat menu entry, and treats a known contact's name showing as the sign
     * that the list has loaded.
     */
    private static Activity contatos() throws Exception {
        Activity contatos = menu(AppHost.login("Provedor Exemplo", "maria", "maria123"), R.string.chat);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(contatos).contains("Paulo Souza")));
        return contatos;
    }

    /**
     * Taps the contact, then waits until any "Atendimento: " label shows, without checking which
     * ticket.
     */
    private static Activity atendimentos(Activity contatos, String contato) throws Exception {
        tocar(contatos, contato);
        Activity atendimentos = AppHost.follow();
        assertTrue(AppHost.runUntil(() -> AppHost.texts(atendimentos).contains("Atendimento: ")));
        return atendimentos;
    }

    /** Taps the ticket, and follows the waiting screen to the chat once the attendant accepts. */
    private static Activity conversa(Activity atendimentos, String atendimento) throws Exception {
        tocar(atendimentos, atendimento);
        // The ticket list is paused and stopped before the next screen is followed, as it would be
        // when the waiting screen covers it.
        parar(atendimentos);
        Activity espera = AppHost.follow();
        assertTrue(espera instanceof BeforeChatActivity);
        Activity chat = AppHost.follow();
        // The greeting in the message list is the sign that the chat is open and ready to send.
        assertTrue(AppHost.runUntil(() -> mensagens(chat).contains("Seja bem vindo(a), como posso ajudar?")));
        return chat;
    }

    /**
     * Types and sends a message. The input must be empty right after the tap, and the reply is
     * awaited and then asserted, with the whole message text as the failure message.
     */
    private static void enviar(Activity chat, String mensagem, String resposta) {
        AppHost.type(chat, R.id.edtMensagem, mensagem);
        AppHost.tap(chat, R.id.btnEnviar);
        assertEquals("", texto(chat, R.id.edtMensagem));
        AppHost.runUntil(() -> mensagens(chat).contains(resposta));
        assertTrue(mensagens(chat), mensagens(chat).contains(resposta));
    }

    /** What each row of the conversation shows, scrolled into view or not. */
    private static String mensagens(Activity chat) {
        RecyclerView lista = chat.findViewById(R.id.rvMensagens);
        RecyclerView.Adapter adapter = lista.getAdapter();
        StringBuilder textos = new StringBuilder();
        // Each position is bound into a fresh view holder instead of reading attached children, so
        // rows outside the visible area count too. Ids a row type lacks add nothing, and a null
        // adapter gives "".
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder linha = adapter.createViewHolder(lista, adapter.getItemViewType(i));
            adapter.bindViewHolder(linha, i);
            for (int id : new int[]{R.id.txtMsg, R.id.txtHeader, R.id.txtButton}) {
                TextView t = linha.itemView.findViewById(id);
                textos.append(t == null ? "" : t.getText() + "\n");
            }
        }
        return textos.toString();
    }

    /**
     * Opens the add-contact form from the floating button, then pauses and stops the list behind
     * it. The 300 ms pause lets the phone mask format the digits before the test reads them.
     */
    private static Activity adicionar(Activity contatos, String nome, String telefone) throws Exception {
        AppHost.tap(contatos, R.id.floatAddContat);
        Activity novo = AppHost.follow();
        parar(contatos);
        AppHost.type(novo, R.id.edtNomeAdicionar, nome);
        AppHost.type(novo, R.id.edtTelefoneAdicionar, telefone);
        AppHost.run(300);
        return novo;
    }

    /**
     * Opens the contact menu entry and waits until the list has at least one row.
     */
    private static Activity contatoCentral(Activity home) throws Exception {
        Activity contato = menu(home, R.string.contato);
        assertTrue(AppHost.runUntil(() -> ((ListView) contato.findViewById(R.id.lvContatos)).getCount() > 0));
        return contato;
    }

    /**
     * The row view is built from the adapter and handed to performItemClick with the position as
     * its id. The result is the intent that the click started, or null if it started none.
     */
    private static Intent clicar(Activity contato, int posicao) {
        ListView lista = contato.findViewById(R.id.lvContatos);
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        return shadowOf(contato).getNextStartedActivity();
    }

    /**
     * Builds each grid cell from the adapter and matches its label against the string resource.
     * The cell's image is clicked, not the cell itself, and an AssertionError follows if no label
     * matches.
     */
    private static Activity menu(Activity home, int rotulo) throws Exception {
        GridView grade = home.findViewById(R.id.gridMenu);
        Adapter itens = grade.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            View item = itens.getView(i, null, grade);
            if (((TextView) item.findViewById(R.id.txtItemMenu)).getText().toString().equals(home.getString(rotulo))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /** Taps the shown text where a user would: the nearest view around it that reacts to a tap. */
    private static void tocar(Activity screen, String texto) {
        // Starting from the text's own view, the loop climbs through parents until one has a click
        // listener, so a tap on a label reaches its row.
        View v = achar(screen.getWindow().getDecorView(), texto);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The 100 ms pause lets the click's posted work run before the caller follows or reads the
        // screen.
        AppHost.run(100);
    }

    private static View achar(View v, String texto) {
        // Searches depth first, checking a view before its children and the children in order, so
        // the first full-text match wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achado = achar(((ViewGroup) v).getChildAt(i), texto);
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    private static String texto(Activity screen, int id) {
        // The id must name a TextView or a subclass such as EditText, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen goes to the background, as when the app opens another over it. */
    private static void parar(Activity screen) {
        // Pause comes before stop, the order the platform uses.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
    }

    /** The screen comes back to the foreground. */
    private static void voltar(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Restart, start and resume run in the lifecycle's order, and the pause lets work started
        // on resume, such as list reloads, begin.
        i.callActivityOnRestart(screen);
        i.callActivityOnStart(screen);
        i.callActivityOnResume(screen);
        AppHost.run(100);
    }
}
