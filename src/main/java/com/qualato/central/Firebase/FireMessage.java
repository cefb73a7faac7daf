/*
 * Receives push data messages and turns them into local notifications, shared-preference state and
 * timed alarms for a tracked technician visit. onMessageReceived picks a path from the "source"
 * field: "AVI" refreshes the stored pending count and badge, the default path opens a main screen,
 * and both post one notification. "WKF" messages go to a background thread that runs
 * criandoNotificacaoWKF, which stores the visit data under MAPS_INFORMATION, chooses a screen,
 * re-arms or cancels two AlarmManager alarms and starts GoogleAPITask to add travel time and
 * distance to the notification. AlarmReceiver later acts on those alarms using the visit id kept
 * in the same preferences.
 */
package com.qualato.central.Firebase;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.Application;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.CentralAvisosActivity;
import com.qualato.central.ChegadaTecnicoActivity;
import com.qualato.central.MainActivity;
import com.qualato.central.MapaAtendimentoActivity;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.NovaMainActivity;
import com.qualato.central.R;
import com.qualato.central.Util.BitmapConverter;
import com.qualato.central.Util.DirectionsMatrixJSONParser;
import com.qualato.central.Util.NotificationUtil;
import com.qualato.central.Util.ValidaVersaoWS;
import com.qualato.central.ViewHolders.Main;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FireMessage extends FirebaseMessagingService {
    private final String TAG = "FireEventCentral";
    /**
     * 1000 * 60 * 3 = 180000 ms; re-armed by each in-progress WKF message, so it fires only after
     * three minutes with no such message.
     */
    public static final int TIMEOUT_PERDA_CONEXAO = 1000 * 60 * 3; //ms * seg * min (tres minutos)
    /**
     * 1000 * 60 * 10 = 600000 ms before AlarmReceiver passes the stored visit id to
     * MapaAtendimentoActivity.encerraAtendimento.
     */
    public static final int TIMEOUT_CHEGADA_TECNICO = 1000 * 60 * 10; //ms * seg * min (dez minutos)

    /**
     * Used both as the PendingIntent request code and as the "requestCode" extra that
     * AlarmReceiver reads to tell the two alarms apart.
     */
    private final static int ALARM_WAIT_REQUEST_CODE = 1;
    private final static int ALARM_END_REQUEST_CODE = 2;

    /**
     * Preference file and key holding the time of the last WKF message, written in
     * onMessageReceived.
     */
    public static final String FIREMESSAGE_PREFERENCES = "FIREMESSAGE_PREFERENCES";
    public static final String TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO = "TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO";

    private SharedPrefsCentral shP = SharedPrefsCentral.getInstance();
    private AlertCentral aCen = AlertCentral.getInstance();

    /**
     * Visit id of the latest WKF message; GoogleAPITask.onPostExecute reuses it as the
     * notification id so its update replaces the notification posted in criandoNotificacaoWKF.
     */
    private Integer mIDNotificacaoRastreamento;

    private LocalBroadcastManager mBroadcaster;

    public FireMessage() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept for the whole service life so criandoNotificacaoWKF can send "UPDATE_MAPA_ICONE"
        // from its worker thread.
        mBroadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Intent intent;
            // A missing "source" falls to the default branch, as does any value other than "AVI"
            // or "WKF".
            String source = data.get("source") == null  ?  "default"   : data.get("source");
            switch (source) {
                case "AVI":
                    // A missing "pending_views" stores 0; a non-numeric value makes
                    // Integer.parseInt throw before anything is stored.
                    int nr_avisos = Integer.parseInt(data.get("pending_views") == null ? "0" : data.get("pending_views"));
                    shP.insertValueMN("count", nr_avisos);
                    aCen.checkBadge();
                    Main.getInstance().checkIcon();

                    // The "hasAvisoPerm" flag must be exactly "S" for the notice screen; any other
                    // stored value or a missing one leads to a main screen.
                    if (shP.getValueMN("hasAvisoPerm","N").equals("S")) {
                        intent = new Intent(this, CentralAvisosActivity.class);
                    } else {
                        // The target is MainActivity when the stored ws_version fails the
                        // "35000000" check and NovaMainActivity when it passes, the same choice as
                        // in the default branch and in the visit-ending branch of
                        // criandoNotificacaoWKF.
                        if (!new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("35000000"))
                            intent = new Intent(this, MainActivity.class);
                        else
                            intent = new Intent(this, NovaMainActivity.class);
                    }
                    break;

                case "WKF":
                    // When the stored ws_version fails the "34000000" check, the message is
                    // dropped with no stored state and no notification.
                    if (!new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("34000000"))
                        return;

                    // Receiving any WKF message clears the flag that AlarmReceiver sets after
                    // three minutes of silence.
                    getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE).edit().putBoolean("ATENDIMENTO_SEM_CONEXAO", false).apply();
                    Long tsLong = System.currentTimeMillis();
                    getSharedPreferences(FIREMESSAGE_PREFERENCES, MODE_PRIVATE).edit().putLong(TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO, tsLong).apply();

                    // The work runs on a new thread because criandoNotificacaoWKF downloads the
                    // avatar over HTTP; any exception, such as a malformed number in the payload,
                    // is printed and ends handling of that message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                criandoNotificacaoWKF(remoteMessage, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // Returns instead of breaking so the shared notification code below never runs
                    // for WKF; criandoNotificacaoWKF posts its own.
                    return;

                default:
                    if (!new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("35000000"))
                        intent = new Intent(this, MainActivity.class);
                    else
                        intent = new Intent(this, NovaMainActivity.class);
                    break;
            }

            String title = data.get("title") == null ? "Aviso" : data.get("title");
            String message = data.get("message") == null ? "notificação push" : data.get("message");
            // The notification id comes from "source_id", 0 when absent, so two messages with the
            // same id replace each other.
            int idMessage = Integer.parseInt(data.get("source_id") == null  ?  "0"   : data.get("source_id"));

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            NotificationUtil.create(Application.getAppContext(), intent, title, message, idMessage, false, "CHANNEL_CENTRAL");
        }
    }

    /**
     * Synchronized on the service, so when several WKF messages arrive close together their
     * threads update the stored id, preferences and alarms one at a time.
     */
    private synchronized void criandoNotificacaoWKF(RemoteMessage remoteMessage, Map<String, String> data){
        String title   = data.get("title") == null ? getString(R.string.tecnico_a_caminho) : data.get("title");
        String message = data.get("message") == null ? " " : data.get("message");
        boolean prepareToEnd = false;
        Intent intent;


        // With no stored id the default Integer.MIN_VALUE is read, so a first message with
        // source_id 42 also takes the branch below and passes Integer.MIN_VALUE to
        // encerraAtendimento.
        mIDNotificacaoRastreamento = getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).getInt("ID_ATENDIMENTO", Integer.MIN_VALUE);
        Integer idAttendance = Integer.parseInt(data.get("source_id") == null  ?  "0"   : data.get("source_id"));

        // A different attendance replaces the one being tracked
        if (mIDNotificacaoRastreamento != null && mIDNotificacaoRastreamento.intValue() != idAttendance) {
            cancelAlarm(ALARM_WAIT_REQUEST_CODE);
            cancelAlarm(ALARM_END_REQUEST_CODE);
            MapaAtendimentoActivity.encerraAtendimento(mIDNotificacaoRastreamento, this);
        }

        mIDNotificacaoRastreamento = idAttendance;

        // Stored before the coordinate check, so even a message without technician coordinates
        // makes its id the one AlarmReceiver later reads.
        getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).edit().putInt("ID_ATENDIMENTO", idAttendance).apply();


        // Without both technician coordinates nothing else happens: no stored visit data, no
        // notification and no alarm change.
        if (data.get("attendant_latitude") != null &&
            !data.get("attendant_latitude").isEmpty() &&
            data.get("attendant_longitude") != null &&
            !data.get("attendant_longitude").isEmpty()) {

            // Boolean.valueOf returns true only for "true" ignoring case, so an absent or other
            // value counts as not on the way.
            Boolean a_caminho = Boolean.valueOf(data.get("attendant_on_the_way") == null ? "false" : data.get("attendant_on_the_way"));
            Double latTec = Double.valueOf(data.get("attendant_latitude"));
            Double lngTec = Double.valueOf(data.get("attendant_longitude"));
            String nomeAg = data.get("attendant_name");

            String urlImg = getString(R.string.urlBase)+getString(R.string.urlAvatarTecnico)+data.get("attendant_url_picture");
            Bitmap image = null;
            HttpURLConnection connection = null;
            // If the download or decoding fails, image stays null and an empty string is stored in
            // its place at 198.
            try {
                URL url = new URL(urlImg);
                connection = (HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                image = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }


            String ticket = data.get("ticket_number");
            // A missing "ticket_finished" gives false, while a missing customer coordinate makes
            // Double.valueOf throw, which ends the thread's work before anything is stored.
            Boolean finalizado = Boolean.valueOf(data.get("ticket_finished"));

            Double latCli = Double.valueOf(data.get("customer_latitude"));
            Double lngCli = Double.valueOf(data.get("customer_longitude"));
            String customer_address = data.get("customer_address");
            String customer_city = data.get("customer_address_city");
            String customer_state = data.get("customer_address_state");
            String img_string_url = image != null? BitmapConverter.toStringFromBitmap(image) : "";

            // The whole visit snapshot is written before the branch below, so screens and the
            // broadcast receiver read the new data by the time "UPDATE_MAPA_ICONE" is sent.
            Application.putObjectSharedPrefs(
                "MAPS_INFORMATION",
                "NOTIFICACAO_WKF_DADOS",
                new NotificacaoWorkforce(
                    mIDNotificacaoRastreamento, latTec,
                    lngTec,
                    nomeAg,
                    a_caminho,
                    img_string_url,
                    ticket,
                    finalizado,
                    latCli,
                    lngCli,
                    customer_address,
                    customer_city,
                    customer_state
                )
            );

            // Technician travelling: each message cancels and re-sets both alarms, so the three-
            // and ten-minute windows restart from this message.
            if (a_caminho && !finalizado) {
                getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE).edit().putBoolean("SHOW_ATENDIMENTO", true).apply();
                getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE).edit().putBoolean("TECNICO_CHEGOU", false).apply();

                intent =  new Intent(this, MapaAtendimentoActivity.class);
                Intent intentIconeMapaFlutuante = new Intent("UPDATE_MAPA_ICONE");
                mBroadcaster.sendBroadcast(intentIconeMapaFlutuante);


                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                setAlarm(ALARM_WAIT_REQUEST_CODE, TIMEOUT_PERDA_CONEXAO, mIDNotificacaoRastreamento);
                cancelAlarm(ALARM_END_REQUEST_CODE);
                setAlarm(ALARM_END_REQUEST_CODE, TIMEOUT_CHEGADA_TECNICO, mIDNotificacaoRastreamento);

            } else if (a_caminho && finalizado){
                getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE).edit().putBoolean("SHOW_ATENDIMENTO", true).apply();
                getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE).edit().putBoolean("TECNICO_CHEGOU", true).apply();

                Intent intentIconeMapaFlutuante = new Intent("UPDATE_MAPA_ICONE");
                mBroadcaster.sendBroadcast(intentIconeMapaFlutuante);

                intent = new Intent(this, ChegadaTecnicoActivity.class);

                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                cancelAlarm(ALARM_END_REQUEST_CODE);
                setAlarm(ALARM_END_REQUEST_CODE, TIMEOUT_CHEGADA_TECNICO, mIDNotificacaoRastreamento);

            } else {
                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                cancelAlarm(ALARM_END_REQUEST_CODE);

                MapaAtendimentoActivity.encerraAtendimento(mIDNotificacaoRastreamento, this);
                prepareToEnd = true;

                if (!new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("35000000"))
                    intent = new Intent(this, MainActivity.class);
                else
                    intent = new Intent(this, NovaMainActivity.class);
            }


            if (!prepareToEnd) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                // Posted with the visit id so later messages for the same visit and
                // GoogleAPITask's update replace it rather than stack.
                NotificationUtil.create(Application.getAppContext(), intent, title, message, mIDNotificacaoRastreamento, true, "CHANNEL_CENTRAL");

                String url = MapaAtendimentoActivity.getDirectionsMatrixURL(this);
                Log.d("Directions Matrix URL", url);

                try {
                    // downloadJson runs on this worker thread; its result replaces url, so
                    // GoogleAPITask receives JSON text, not an address.
                    url = MapaAtendimentoActivity.downloadJson(url);
                    new GoogleAPITask(this).execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                NotificationUtil.cancel(this, mIDNotificacaoRastreamento);
            }
        }
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per request code, so setting an alarm with a
     * code already in use replaces the earlier one in AlarmManager.
     */
    private void setAlarm(int requestCode, int tempo, Integer id_attendance) {
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra("requestCode", requestCode);
        PendingIntent pendingIntent;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // From Android S a mutability flag is required; FLAG_UPDATE_CURRENT replaces the extras of
        // an existing PendingIntent with the same request code (cancelAlarm makes one without them).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the device, so the
        // timeout holds even if the wall clock changes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + tempo, pendingIntent);
    }

    private void cancelAlarm(int requestCode) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The intent matches the one in setAlarm by component and request code; extras are not
        // part of PendingIntent matching, so it finds the alarm to cancel.
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Parses the Distance Matrix JSON off the main thread and then rewrites the visit notification
     * with travel time and distance.
     */
    private class GoogleAPITask extends AsyncTask<String, Integer, HashMap<String, String>> {
        private Context mContext;
        public GoogleAPITask(Context context) {
            mContext = context;
        }

        protected HashMap<String, String> doInBackground(String... urlString) {
            // Stays null when the text is not valid JSON or parsing throws, which onPostExecute
            // treats like an empty result.
            HashMap<String, String> googleMatrixCalculo = null;
            try{
                JSONObject jObject = new JSONObject(urlString[0]);
                DirectionsMatrixJSONParser parser = new DirectionsMatrixJSONParser();
                googleMatrixCalculo = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return googleMatrixCalculo;
        }

        protected void onPostExecute(HashMap<String, String> googleMatrixCalculo) {
            if(googleMatrixCalculo == null || googleMatrixCalculo.isEmpty()){
                Log.d("Google Maps API: ", getString(R.string.cota_chave_tempo_distancia_excedida));
                return;
            }

            String distance = googleMatrixCalculo.get("distance");
            // The "duration" value goes into ticket and is saved as TEMPO_TRAJETO; format
            // arguments at 344 are therefore duration first, then distance.
            String ticket = googleMatrixCalculo.get("duration");
            mContext.getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).edit().putString("TEMPO_TRAJETO", ticket).apply();
            mContext.getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).edit().putString("DISTANCIA_TRAJETO", distance).apply();

            Intent intentIconeMapaFlutuante = new Intent("UPDATE_MAPA_ICONE");

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentIconeMapaFlutuante);

            // Edits the shared builder in NotificationUtil, so it relies on the builder state that
            // NotificationUtil.create left for this visit.
            NotificationUtil.mBuilder.setContentText(String.format(getString(R.string.notification_message), ticket, distance));
            NotificationUtil.mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(String.format(getString(R.string.notification_message), ticket, distance)));

            NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reads the outer field at call time, so if a newer WKF message changed the id
            // meanwhile, the text lands on the newer visit's notification.
            mNotifyMgr.notify(mIDNotificacaoRastreamento, NotificationUtil.mBuilder.build());
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches neither code, so such a broadcast is ignored.
            int requestCode = intent.getIntExtra("requestCode", 0);

            if (requestCode == ALARM_WAIT_REQUEST_CODE) {
                Log.d("Alarm WKF: ", "Passaram 3 minutos sem notificacao");
                // Sets the flag that the next WKF message clears, then tells the floating map icon
                // to redraw.
                context.getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).edit().putBoolean("ATENDIMENTO_SEM_CONEXAO", true).apply();

                Intent intentIconeMapaFlutuante = new Intent("UPDATE_MAPA_ICONE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentIconeMapaFlutuante);
            } else if (requestCode == ALARM_END_REQUEST_CODE) {
                Log.d("Alarm WKF: ", "Passaram 10 minutos apos termino");
                // Uses the id in preferences rather than one carried by the alarm, so it ends
                // whichever visit was stored last; with none stored it passes Integer.MIN_VALUE.
                int idMensagemPush = context.getSharedPreferences("MAPS_INFORMATION",MODE_PRIVATE).getInt("ID_ATENDIMENTO", Integer.MIN_VALUE);
                MapaAtendimentoActivity.encerraAtendimento(idMensagemPush, context);
            }
        }
    }
}
