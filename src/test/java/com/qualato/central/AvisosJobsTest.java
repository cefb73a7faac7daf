/*
 * Drives the notices flow through the real screens under Robolectric. A user logs in, the bottom
 * navigation badge on the notices item shows the unread count, and the notices list opens. Opening
 * a notice shows its HTML on its own screen. When the home screen comes back, the count has
 * dropped and that notice's title is no longer bold. The private helpers read the badge, open the
 * list and wait for its rows, and tell whether a row's title is bold.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The provider's notices and their unread badge, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AvisosJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    /**
     * getBadge returns null until a badge has been created for that item, which is why callers
     * check for null before reading the number or visibility.
     */
    private static BadgeDrawable badge(Activity home) {
        return ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).getBadge(R.id.menuAvisos);
    }

    private static Activity avisos(Activity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navegacaoNovaMain)).setSelectedItemId(R.id.menuAvisos);
        Activity avisos = AppHost.follow();
        // Waits for at least one row, but the result of runUntil is ignored. With an empty list
        // the screen is still returned after the wait, as the empty-list test needs.
        AppHost.runUntil(() -> ((RecyclerView) avisos.findViewById(R.id.listAvisos)).getChildCount() > 0);
        return avisos;
    }

    /** Whether the notice's title is bold, as unread ones are. */
    private static boolean negrito(Activity avisos, int linha) {
        Typeface fonte = ((TextView) ((RecyclerView) avisos.findViewById(R.id.listAvisos)).getChildAt(linha)
                .findViewById(R.id.txtTitleAviso)).getTypeface();
        // A null typeface counts as not bold, and only the exact BOLD style matches, so a bold
        // italic title would read as not bold.
        return fonte != null && fonte.getStyle() == Typeface.BOLD;
    }

    @Test
    public void abrirUmAvisoMostraSeuHtmlEBaixaOContador() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // Two unread notices are expected. The null check keeps the condition false, rather than
        // throwing, while the badge does not exist yet.
        assertTrue(AppHost.runUntil(() -> badge(home) != null && badge(home).getNumber() == 2));

        Activity avisos = avisos(home);
        assertTrue(AppHost.texts(avisos).contains("Novo plano de 600 Mega\nDobre sua velocidade pelo mesmo preço por 3 meses.\n10/05/2024 14:30\n"
                + "Manutenção programada\nRede da Bela Vista em manutenção na madrugada de 08/05.\n06/05/2024 09:00\nHorário de atendimento no feriado"));
        // Rows 0 and 1 are the two unread notices and row 2 is the read one, matching the badge
        // count of 2.
        assertTrue(negrito(avisos, 0) && negrito(avisos, 1));
        assertFalse(negrito(avisos, 2));

        ((RecyclerView) avisos.findViewById(R.id.listAvisos)).getChildAt(0).findViewById(R.id.layoutAviso).performClick();
        Activity html = AppHost.follow();
        assertTrue(html instanceof HtmlActivity);
        assertTrue(shadowOf((WebView) html.findViewById(R.id.webHtml)).getLastLoadDataWithBaseURL().data.contains("<b>600 Mega</b>"));

        html.finish();
        avisos.finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the home screen is what brings the badge down from 2 to 1
        // after the first notice was opened.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        assertTrue(AppHost.runUntil(() -> badge(home).getNumber() == 1));
        assertFalse(negrito(avisos(home), 0));
    }

    @Test
    public void semAvisosMostraOAvisoDeListaVazia() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "carlos", "carlos99");
        Activity avisos = avisos(home);
        assertEquals("Central do Assinante\nNenhum aviso", AppHost.texts(avisos));
        // Passes when the badge was never created, or when it exists but is hidden.
        assertFalse(badge(home) != null && badge(home).isVisible());
    }
}
