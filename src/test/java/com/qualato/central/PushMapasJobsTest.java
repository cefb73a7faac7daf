/*
 * Drives push handling and the map screens end to end under Robolectric. Each test logs in through
 * home(), feeds messages to FireMessage with push(), then reads back posted notifications, the
 * MAPS_INFORMATION preferences and scheduled alarms. Screens open as a tap would, from a
 * notification's saved intent through abrir(). Map screens are handed a GoogleMap whose delegate
 * is a Mapa proxy: the test calls onMapReady itself, every map call lands in Mapa.chamadas, and
 * de() queries those calls by method name. Work that finishes later is awaited with
 * AppHost.runUntil before any assertion that depends on it.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Firebase.FireId;
import com.qualato.central.Firebase.FireMessage;
import com.qualato.central.Fragment.MapsFragment;
import com.qualato.stubs.Mapas;
import com.qualato.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push messages, the technician on the map and the provider's place on the map, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PushMapasJobsTest {

    /**
     * Where the technician screen's destination marker and the route's last point are expected; SE
     * is where the pushes put the technician.
     */
    private static final LatLng MARIA = new LatLng(-23.5646, -46.6525);
    private static final LatLng SE = new LatLng(-23.5505, -46.6333);

    @Before
    public void setUp() throws Exception {
        // prepare runs before restaurarDados, so every test starts from the same order of setup
        // steps.
        AppHost.prepare();
        StandIns.restaurarDados();
    }

    /**
     * Stands in for the Google Maps renderer, which does not run here: records each call the code
     * makes on the map, its camera updates and its icons.
     */
    private static final class Mapa implements InvocationHandler {
        /**
         * Each entry is {method name, argument array}. A reflective proxy passes a null array for
         * calls without arguments.
         */
        final List<Object[]> chamadas = new ArrayList<>();
        /**
         * Because the map's delegate is a proxy over this handler, every call the screen makes on
         * the map is recorded in chamadas.
         */
        final GoogleMap mapa = new GoogleMap(proxy(IGoogleMapDelegate.class));

        Mapa() {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class));
            BitmapDescriptorFactory.zza(proxy(zzi.class));
        }

        <T> T proxy(Class<T> tipo) {
            // All proxies made here share this handler, so calls on the map, the camera factory
            // and the icon factory go into one ordered list.
            return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo}, this));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            Object[] chamada = {m.getName(), a};
            chamadas.add(chamada);
            Class<?> r = m.getReturnType();
            // A method returning IObjectWrapper gets its own call record wrapped, so a later call
            // that takes it can be unwrapped by de(). For example, newLatLngBounds(b, p) returns a
            // wrapper around {"newLatLngBounds", [b, p]}, and moveCamera's first argument then
            // unwraps to that record. Interface returns get a further proxy so chained calls are
            // recorded too; boolean gives false, int gives 0, anything else null.
            return r == IObjectWrapper.class ? ObjectWrapper.wrap(chamada) : r.isInterface() ? proxy(r)
                    : r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
        }

        /** The first argument of each call of that name; for the camera, the factory call it was made with. */
        List<Object> de(String nome) {
            List<Object> r = new ArrayList<>();
            for (Object[] c : chamadas) {
                if (c[0].equals(nome)) {
                    // Only the first argument is kept; wrapped arguments are unwrapped back into
                    // the call record they were built from.
                    Object a = ((Object[]) c[1])[0];
                    r.add(a instanceof IObjectWrapper ? ObjectWrapper.unwrap((IObjectWrapper) a) : a);
                }
            }
            return r;
        }
    }

    private static Context app() {
        // The Robolectric application, shared by notifications, preferences and alarms.
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the message to FireMessage as the push service does. */
    private static void push(Map<String, String> dados) {
        Bundle b = new Bundle();
        // Every entry goes in as a string extra, as the message's data payload.
        dados.forEach(b::putString);
        b.putString("from", "000000000000");
        // A fresh FireMessage is built for every message, and onMessageReceived runs directly on
        // the test thread.
        Robolectric.buildService(FireMessage.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private static Notification notificacao(int id) {
        // Returns null when no notification with that id is posted or when it was cancelled; the
        // tests use this null to check cancellation.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String texto(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing, so the
        // contains("chega") wait keeps polling safely.
        return String.valueOf(n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT));
    }

    /** Taps the notification: opens the screen its intent names. */
    private static Activity abrir(Notification n) throws Exception {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's intent must name an explicit component. The activity is built and set
        // up with that same intent, so its extras reach the screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static SharedPreferences mapas() {
        // Holds the tracking state the tests read: TECNICO_CHEGOU, TEMPO_TRAJETO,
        // ATENDIMENTO_SEM_CONEXAO, ID_ATENDIMENTO and NOTIFICACAO_WKF_DADOS.
        return app().getSharedPreferences("MAPS_INFORMATION", 0);
    }

    private static Activity home() throws Exception {
        Activity home = AppHost.login("Provedor Exemplo", "maria", "maria123");
        // Waits until the provider's maps key is stored after login. Without that key the travel
        // time is not computed, as the key-removal test shows.
        assertTrue(AppHost.runUntil(() -> "chave-mapas-provedor".equals(home.getSharedPreferences("USER_INFORMATION", 0).getString("googlemaps_api", null))));
        return home;
    }

    @Test
    public void tecnicoACaminhoApareceNoMapaComRotaETempoEAoChegarAbreAChegada() throws Exception {
        home();
        Mapa mapa = new Mapa();
        // The flags here are true, false; the arrival push below passes true, true, and the
        // withdrawal in the last test passes false, false.
        push(Mapas.pushTecnico("2101", SE.latitude, SE.longitude, true, false));
        // The travel time arrives later, so the wait is on the notification's text and not only on
        // its presence.
        assertTrue(AppHost.runUntil(() -> notificacao(2101) != null && texto(notificacao(2101)).contains("chega")));
        assertEquals("Técnico a caminho", notificacao(2101).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("O técnico chega em 5 mins (2.5 km de distância)", texto(notificacao(2101)));

        MapaAtendimentoActivity tela = (MapaAtendimentoActivity) abrir(notificacao(2101));
        assertTrue(AppHost.texts(tela).contains("5 mins\n2.5 km\nCarlos Mendes\n2101\nAvenida Paulista, 1000, São Paulo - SP"));
        // No map renders here, so the screen is handed the recording map directly.
        tela.onMapReady(mapa.mapa);
        // The technician marker is added first and the destination second.
        assertEquals(SE, ((MarkerOptions) mapa.de("addMarker").get(0)).getPosition());
        assertEquals("Técnico", ((MarkerOptions) mapa.de("addMarker").get(0)).getTitle());
        assertEquals(MARIA, ((MarkerOptions) mapa.de("addMarker").get(1)).getPosition());
        assertEquals("Destino", ((MarkerOptions) mapa.de("addMarker").get(1)).getTitle());
        // The route is drawn after a later step, so the wait is on the first addPolyline call.
        assertTrue(AppHost.runUntil(() -> !mapa.de("addPolyline").isEmpty()));
        List<LatLng> rota = ((PolylineOptions) mapa.de("addPolyline").get(0)).getPoints();
        assertEquals(20, rota.size());
        assertEquals(SE, rota.get(0));
        // The point at index 9 equals the midpoint of the two ends: (-23.5505 + -23.5646) / 2 =
        // -23.55755 and (-46.6333 + -46.6525) / 2 = -46.6429.
        assertEquals(new LatLng(-23.55755, -46.6429), rota.get(9));
        assertEquals(MARIA, rota.get(19));
        // The second camera move is the one fitting both markers; its first argument unwraps to
        // {factory method name, factory arguments}.
        Object[] camera = (Object[]) mapa.de("moveCamera").get(1);
        assertEquals("newLatLngBounds", camera[0]);
        // MARIA is the southwest corner, since -23.5646 < -23.5505 and -46.6525 < -46.6333.
        assertEquals(new LatLngBounds(MARIA, SE), ((Object[]) camera[1])[0]);

        push(Mapas.pushTecnico("2101", MARIA.latitude, MARIA.longitude, true, true));
        // The arrival push at the destination sets TECNICO_CHEGOU, and the app then opens the
        // arrival screen on its own.
        assertTrue(AppHost.runUntil(() -> mapas().getBoolean("TECNICO_CHEGOU", false)));
        Activity chegada = AppHost.follow();
        assertTrue(chegada instanceof ChegadaTecnicoActivity);
        assertTrue(AppHost.texts(chegada).contains("Carlos Mendes\n" + chegada.getString(R.string.atendimento_doispontos) + "\n2101\nAvenida Paulista, 1000"));
        AppHost.tap(chegada, R.id.btnChegadaOk);
        assertTrue(chegada.isFinishing());
        // Confirming the arrival clears every MAPS_INFORMATION entry and cancels the tracking
        // notification.
        assertTrue(mapas().getAll().isEmpty());
        assertNull(notificacao(2101));
    }

    @Test
    public void avisoEAtualizacaoDeAtendimentoAbremSuasTelas() throws Exception {
        home();
        // The notice push is sent only after the notice permission is stored as "S".
        assertTrue(AppHost.runUntil(() -> SharedPrefsCentral.getInstance().getValueMN("hasAvisoPerm", "N").equals("S")));
        push(Map.of("source", "AVI", "source_id", "31", "pending_views", "3", "title", "Novo aviso", "message", "Manutenção hoje"));
        // The notification id comes from source_id, here 31, and pending_views 3 becomes the
        // stored count.
        assertEquals("Manutenção hoje", texto(notificacao(31)));
        assertEquals(3, SharedPrefsCentral.getInstance().getValueMN("count", 0));
        assertTrue(abrir(notificacao(31)) instanceof CentralAvisosActivity);

        push(Map.of("source", "ATD", "source_id", "2101", "message", "Seu atendimento foi atualizado"));
        // This ATD message carries no title, so the notification shows "Aviso".
        assertEquals("Aviso", notificacao(2101).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertTrue(abrir(notificacao(2101)) instanceof NovaMainActivity);
    }

    @Test
    public void mapaDoProvedorMarcaOEnderecoDoContato() throws Exception {
        Activity home = home();
        Mapa mapa = new Mapa();
        Activity contato = menu(home, R.string.contato);
        // Contacts load later; the fifth entry, at index 4, is the one with an address.
        assertTrue(AppHost.runUntil(() -> ((ListView) contato.findViewById(R.id.lvContatos)).getCount() == 5));
        ListView lista = contato.findViewById(R.id.lvContatos);
        lista.performItemClick(lista.getAdapter().getView(4, null, lista), 4, 4);
        Activity maps = AppHost.next();
        assertTrue(maps instanceof MapsActivity);
        ((MapsFragment) ((MapsActivity) maps).getSupportFragmentManager().findFragmentByTag("MapsFragment")).onMapReady(mapa.mapa);
        MarkerOptions marca = (MarkerOptions) mapa.de("addMarker").get(0);
        assertEquals(new LatLng(-23.5614, -46.6559), marca.getPosition());
        assertEquals(maps.getString(R.string.app_name), marca.getTitle());
        // The first camera move's factory call takes the zoom as its second argument, here 17.
        assertEquals(17f, ((Object[]) ((Object[]) mapa.de("moveCamera").get(0))[1])[1]);
        assertEquals(Boolean.FALSE, mapa.de("setAllGesturesEnabled").get(0));
    }

    /**
     * Finds the grid item whose label equals the given string resource, clicks its image and
     * follows to the screen that opens. If no label matches, it throws an AssertionError.
     */
    private static Activity menu(Activity home, int rotulo) throws Exception {
        GridView grade = home.findViewById(R.id.gridMenu);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            View item = grade.getAdapter().getView(i, null, grade);
            if (((TextView) item.findViewById(R.id.txtItemMenu)).getText().toString().equals(home.getString(rotulo))) {
                item.findViewById(R.id.imgItemMenu).performClick();
                return AppHost.follow();
            }
        }
        throw new AssertionError("menu item not shown");
    }

    @Test
    public void tokenRenovadoChegaAoFireId() {
        // Clearing the log first makes entry 0 under FireEventCentral the one written by this
        // start.
        ShadowLog.clear();
        Robolectric.buildService(FireId.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("FireEventCentral").get(0).msg.startsWith("Refreshed token: "));
    }

    @Test
    public void semAChaveDoProvedorOTempoNaoEhCalculadoEPerdaDeSinalMostraOAviso() throws Exception {
        // The key is removed only after home() has seen it stored, so the push below runs with no
        // provider key.
        home().getSharedPreferences("USER_INFORMATION", 0).edit().remove("googlemaps_api").commit();
        push(Mapas.pushTecnico("2101", SE.latitude, SE.longitude, true, false));
        assertTrue(AppHost.runUntil(() -> !ShadowLog.getLogsForTag("Google Maps API: ").isEmpty()));
        // With no key, the notification text stays a single space and no TEMPO_TRAJETO is saved.
        assertEquals(" ", texto(notificacao(2101)));
        assertFalse(mapas().contains("TEMPO_TRAJETO"));

        AlarmManager alarmes = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarmes).getScheduledAlarms().size());
        // Fires the next scheduled alarm by handing its saved intent to a new AlarmReceiver,
        // instead of advancing the clock.
        new FireMessage.AlarmReceiver().onReceive(app(), shadowOf(shadowOf(alarmes).getNextScheduledAlarm().operation).getSavedIntent());
        assertTrue(mapas().getBoolean("ATENDIMENTO_SEM_CONEXAO", false));
        Mapa mapa = new Mapa();
        MapaAtendimentoActivity tela = (MapaAtendimentoActivity) abrir(notificacao(2101));
        // With ATENDIMENTO_SEM_CONEXAO set, the screen shows the no-connection panel and hides the
        // info panel.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.lnlSemConexao).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.lnlInfoMap).getVisibility());
        tela.onMapReady(mapa.mapa);
        // Only the destination marker is added; the technician marker does not appear.
        assertEquals(1, mapa.de("addMarker").size());
        assertEquals(MARIA, ((MarkerOptions) mapa.de("addMarker").get(0)).getPosition());
    }

    @Test
    public void outraVisitaEncerraAAnteriorETecnicoQueDesisteEncerraORastreamento() throws Exception {
        home();
        push(Mapas.pushTecnico("2101", SE.latitude, SE.longitude, true, false));
        assertTrue(AppHost.runUntil(() -> notificacao(2101) != null && texto(notificacao(2101)).contains("chega")));
        // A push for another visit, 2103, replaces 2101: its notification is cancelled and
        // ID_ATENDIMENTO moves to 2103.
        push(Mapas.pushTecnico("2103", SE.latitude, SE.longitude, true, false));
        assertTrue(AppHost.runUntil(() -> notificacao(2103) != null));
        assertNull(notificacao(2101));
        assertEquals(2103, mapas().getInt("ID_ATENDIMENTO", 0));

        // A technician who gives up removes the stored visit data, the notification and every
        // scheduled alarm.
        push(Mapas.pushTecnico("2103", SE.latitude, SE.longitude, false, false));
        assertTrue(AppHost.runUntil(() -> notificacao(2103) == null));
        assertFalse(mapas().contains("NOTIFICACAO_WKF_DADOS"));
        assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
