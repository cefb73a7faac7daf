/*
 * Shows a customer the service visit in progress: a map with technician and customer markers, a
 * driving route, and a bottom sheet with technician name, ticket number, travel time, distance and
 * address. All data comes from the MAPS_INFORMATION preferences, where a NotificacaoWorkforce is
 * stored under NOTIFICACAO_WKF_DADOS and is re-read by each method that needs it. onCreate checks
 * the stored state, builds the layout, then asks for the map. onMapReady places the markers and
 * starts DownloadDirectionsTask, which hands its JSON to DirectionsParser; that task draws the
 * polyline and fits the camera. encerraAtendimento clears the stored state and broadcasts
 * UPDATE_MAPA_ICONE, which makes a resumed instance recreate itself.
 */
package com.qualato.central;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.internal.LinkedTreeMap;
import com.qualato.central.Application.Application;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.Util.BitmapConverter;
import com.qualato.central.Util.DirectionsJSONParser;
import com.qualato.central.Util.DynamicSupportMapFragment;
import com.qualato.central.Util.NotificationUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MapaAtendimentoActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Keys inside the MAPS_INFORMATION preferences file. When ATENDIMENTO_SEM_CONEXAO is true, the
     * visit is shown with only the customer marker and the no-connection panel, and no route is
     * requested.
     */
    public static final String ATENDIMENTO_SEM_CONEXAO = "ATENDIMENTO_SEM_CONEXAO";
    public static final String NOTIFICACAO_WKF_DADOS = "NOTIFICACAO_WKF_DADOS";
    public static final String ID_ATENDIMENTO = "ID_ATENDIMENTO";
    public static final String TUTORIAL_INFORMATION = "TUTORIAL_INFORMATION";
    public static final String SHOW_ATENDIMENTO = "SHOW_ATENDIMENTO";
    /**
     * Distance Matrix request template. getDirectionsMatrixURL swaps the placeholder words
     * attendantLat, attendantLng, customerLat, customerLng, apiKey and userLanguage for real
     * values by plain string replace.
     */
    public static final String URL_DIRECTIONS_MATRIX_API = "https://maps.googleapis.com/maps/api/distancematrix/json?units=metric&origins=attendantLat,attendantLng&destinations=customerLat,customerLng&key=apiKey&language=userLanguage";
    /**
     * Base for the Directions request. getDirectionsUrl appends its query parameters straight
     * after the trailing question mark.
     */
    public static final String URL_MAPS_API = "https://maps.googleapis.com/maps/api/directions/json?";
    public static final String MAPS_INFORMATION = "MAPS_INFORMATION";
    public static final String TECNICO_CHEGOU = "TECNICO_CHEGOU";
    public static final String DISTANCIA_TRAJETO = "DISTANCIA_TRAJETO";
    public static final String TEMPO_TRAJETO = "TEMPO_TRAJETO";

    private BottomSheetBehavior mBottomSheetBehavior;
    private TextView tvTempoChegada;
    private TextView tvDistancia;
    private TextView tvNomeTecnico;
    private TextView tvNumeroAtendimento;
    private FloatingActionButton mFbCenterRoute;
    private NestedScrollView lnlInfoMap;
    private TextView tvEnderecoCliente;
    private ImageView ivArrowUp;
    private ImageView mMarkerImageView;

    /**
     * Null until onMapReady runs. zoomToRoute checks it, so the centre button does nothing before
     * the map exists.
     */
    private GoogleMap mMap;
    private View mCustomMarkerView;
    /**
     * The customer descriptor is built once in onCreate and reused for every customer marker. The
     * technician icon stays a raw Bitmap because onMapReady may replace it with the technician's
     * photo before wrapping it.
     */
    private BitmapDescriptor mClienteIcon;
    private Bitmap mTecnicoIcon;
    public static final int ALARM_TIME = 15 * 1000;
    /**
     * Broadcast action sent by encerraAtendimento. Receiving it while resumed rebuilds this
     * activity, so onCreate re-evaluates the stored state.
     */
    public static final String UPDATE_MAPA_ICONE = "UPDATE_MAPA_ICONE";
    /**
     * Registered in onResume and unregistered in onPause, so only a foreground instance reacts.
     * recreate reruns onCreate, which then finishes if the visit data was cleared, or opens
     * ChegadaTecnicoActivity if TECNICO_CHEGOU is set.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up its
        // attributes.
        String tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo tema_aplicativo = new TemaAplicativo();
        tema_aplicativo.escolhaTemaDois(MapaAtendimentoActivity.this, tema);
        setContentView(R.layout.activity_mapa_atendimento);

        LayoutInflater inflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCustomMarkerView = inflater.inflate(R.layout.custom_map_marker, null);

        // The order of checks matters. Arrival redirects first, then missing visit data closes the
        // screen, then the session check runs. Each one returns before initLayout, which would
        // otherwise read a NotificacaoWorkforce that is absent.
        if(getSharedPreferences(MAPS_INFORMATION, 0).getBoolean(TECNICO_CHEGOU,false)){
            finish();
            Intent intent = new Intent(getBaseContext(), ChegadaTecnicoActivity.class);
            startActivity(intent);
            return;
        }

        if(!getSharedPreferences(MAPS_INFORMATION,0).contains(NOTIFICACAO_WKF_DADOS)){
            finish();
            return;
        }

        // verificaSessao comes from BaseActivity. On false, onCreate returns without building the
        // layout or the map.
        if(!verificaSessao()){
            return;
        }

        initLayout();
        initMap();

        // Icons are scaled to square sizes taken from dimension resources. getDimension returns
        // pixels as a float, which the int cast truncates.
        mTecnicoIcon = resizeMapIcon(R.drawable.tecnico_pin, (int) getResources().getDimension(R.dimen.tecnicoMarker));

        Bitmap icon = resizeMapIcon(R.drawable.usuario, (int) getResources().getDimension(R.dimen.clienteMarker));
        mClienteIcon =  BitmapDescriptorFactory.fromBitmap(icon);

        // mMarkerImageView must come from the same inflation as mCustomMarkerView, because
        // getMarkerBitmapFromView sets the photo on it and then draws that view.
        mCustomMarkerView = inflater.inflate(R.layout.custom_map_marker, null);
        mMarkerImageView = (ImageView) mCustomMarkerView.findViewById(R.id.profile_image);
    }

    /**
     * Decodes the drawable at full size, then scales it to size by size pixels without filtering,
     * so a non-square source is stretched.
     */
    public Bitmap resizeMapIcon(int resourceId, int size){
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, size, size, false);
        return resizedBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(MapaAtendimentoActivity.this).registerReceiver(mMessageReceiver, new IntentFilter(UPDATE_MAPA_ICONE));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts are not delivered to a paused
        // screen.
        LocalBroadcastManager.getInstance(MapaAtendimentoActivity.this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar Up arrow, goes back; the switch has only a
        // default branch.
        switch (item.getItemId()) {
            default:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initLayout(){
        ( mFbCenterRoute = findViewById(R.id.fbCenterRoute) ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomToRoute();
            }
        });

        ivArrowUp = findViewById(R.id.ivArrowUp);

        lnlInfoMap = (NestedScrollView) findViewById(R.id.lnlInfoMap);
        mBottomSheetBehavior = BottomSheetBehavior.from(lnlInfoMap);
        // The sheet starts collapsed, which matches the centre button being visible at start.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The button shows only while the sheet is fully collapsed, so it is hidden both
                // while dragging and while expanded.
                if(newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    mFbCenterRoute.setVisibility(View.GONE);
                } else {
                    mFbCenterRoute.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the arrow turns
                // from 0 to 180 degrees; for example, an offset of 0.5 gives 90.
                ivArrowUp.setRotation(slideOffset*180);
            }
        });

        tvTempoChegada = findViewById(R.id.tvTempoChegada);
        tvDistancia = findViewById(R.id.tvDistancia);
        tvNomeTecnico = findViewById(R.id.tvNomeTecnico);
        tvNumeroAtendimento = findViewById(R.id.tvNumeroAtendimento);
        tvEnderecoCliente = findViewById(R.id.tvEnderecoCliente);

        // The stored value is a JSON map, cast to LinkedTreeMap and turned into the model. The
        // same read is repeated in onMapReady and zoomToRoute.
        NotificacaoWorkforce notificacaoWorkforce = NotificacaoWorkforce.fromJson((LinkedTreeMap<String, Object>)Application.getObjectSharedPrefs(MAPS_INFORMATION, NOTIFICACAO_WKF_DADOS));
        tvNomeTecnico.setText(notificacaoWorkforce.getAttendantName());
        tvNumeroAtendimento.setText(notificacaoWorkforce.getTicketNumber());

        // Travel time and distance are shown as stored strings, or empty when absent. Nothing on
        // this screen computes them.
        tvTempoChegada.setText(getSharedPreferences(MAPS_INFORMATION, 0).getString(TEMPO_TRAJETO,""));
        tvDistancia.setText(getSharedPreferences(MAPS_INFORMATION, 0).getString(DISTANCIA_TRAJETO,""));

        // City and state are appended only when non-empty, so both must be non-null here. For
        // example, "Rua A, 10", "Curitiba" and "PR" give "Rua A, 10, Curitiba - PR".
        String enderecoCompleto = notificacaoWorkforce.getCustomerAddress();
        if(!notificacaoWorkforce.getCustomerCity().isEmpty()) {
            enderecoCompleto += ", " + notificacaoWorkforce.getCustomerCity();
        }
        if(!notificacaoWorkforce.getCustomerState().isEmpty()){
            enderecoCompleto += " - " + notificacaoWorkforce.getCustomerState();
        }

        tvEnderecoCliente.setText(enderecoCompleto);

        // Must run after lnlInfoMap is assigned, because both panel toggles change its visibility.
        verificaConexao();
    }

    private void initMap(){
        DynamicSupportMapFragment mapFragment = (DynamicSupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.fragMap);
        // The map is delivered later to onMapReady on the main thread.
        mapFragment.getMapAsync((OnMapReadyCallback) this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        NotificacaoWorkforce notificacaoWorkforce = NotificacaoWorkforce.fromJson((LinkedTreeMap<String, Object>)Application.getObjectSharedPrefs(MAPS_INFORMATION, NOTIFICACAO_WKF_DADOS));

        // An offline visit gets only the customer marker at zoom 11 and no route download. The
        // technician position is not used in this case.
        if(getSharedPreferences(MAPS_INFORMATION, 0).getBoolean(ATENDIMENTO_SEM_CONEXAO,false)){ // atendimentos sem conexao
            LatLng clientLocation = new LatLng(notificacaoWorkforce.getCustomerLatitude(), notificacaoWorkforce.getCustomerLongitude());

            mMap.addMarker(new MarkerOptions().position(clientLocation).title(getString(R.string.destino)).icon(mClienteIcon));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clientLocation, 11));
            return;
        }

        LatLng attendantLocation = new LatLng(notificacaoWorkforce.getAttendantLatitude(), notificacaoWorkforce.getAttendantLongitude());
        LatLng clientLocation = new LatLng(notificacaoWorkforce.getCustomerLatitude(), notificacaoWorkforce.getCustomerLongitude());

        // Uses the default pin unless the notification carries a non-empty image string. In that
        // case the decoded photo is rendered into the custom marker layout.
        Bitmap icon = mTecnicoIcon;
        if(notificacaoWorkforce.getAttendantImageString() != null && !notificacaoWorkforce.getAttendantImageString().isEmpty()){
            Bitmap imageBitmap = BitmapConverter.toBitmapFromString(notificacaoWorkforce.getAttendantImageString());
            icon = getMarkerBitmapFromView(mCustomMarkerView, imageBitmap);
        }

        mMap.addMarker(new MarkerOptions().position(attendantLocation).title(getString(R.string.tecnico)).icon(BitmapDescriptorFactory.fromBitmap(icon)));
        mMap.addMarker(new MarkerOptions().position(clientLocation).title(getString(R.string.destino)).icon(mClienteIcon));
        // The first camera position centres on the technician. Once a route is drawn, zoomToRoute
        // replaces it with a view of both points.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(notificacaoWorkforce.getAttendantLatitude(), notificacaoWorkforce.getAttendantLongitude()), 11));

        String url = getDirectionsUrl(attendantLocation, clientLocation);
        Log.d("Directions URL", url);
        // The download runs off the main thread, and its result is chained to DirectionsParser in
        // onPostExecute.
        DownloadDirectionsTask downloadDirectionsTask = new DownloadDirectionsTask();
        downloadDirectionsTask.execute(url);
    }

    /**
     * Renders the inflated marker layout to a bitmap. It sets the photo on mMarkerImageView,
     * measures with UNSPECIFIED so the layout takes its natural size, lays it out at the origin,
     * then draws the background and the view into an ARGB_8888 bitmap of that size.
     */
    private Bitmap getMarkerBitmapFromView(View view, Bitmap bitmap) {

        mMarkerImageView.setImageBitmap(bitmap);

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Builds a driving-mode Directions query. The key comes from "googlemaps_api" in
     * USER_INFORMATION, falling back to the bundled resource. String concatenation of a double
     * always uses a dot, so -25.4 and -49.27 give origin=-25.4,-49.27.
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){
        SharedPreferences userPreferences = getSharedPreferences("USER_INFORMATION", 0);

        String str_origin = "origin="+origin.latitude+","+origin.longitude;
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
        String sensor = "sensor=false";
        String mode = "mode=driving";

        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+mode+"&key="+userPreferences.getString("googlemaps_api", getString(R.string.googleMapsApiKey));

        String url = URL_MAPS_API+parameters;

        return url;
    }

    /**
     * Static and context-based, so it needs no activity instance. Language is the device locale's
     * language code, for example "pt". Double.toString keeps a dot decimal separator whatever the
     * locale.
     */
    public static String getDirectionsMatrixURL(Context context){
        NotificacaoWorkforce notificacaoWorkforce;
        notificacaoWorkforce = NotificacaoWorkforce.fromJson((LinkedTreeMap<String, Object>)Application.getObjectSharedPrefs(MAPS_INFORMATION, NOTIFICACAO_WKF_DADOS));
        SharedPreferences userPreferences = context.getSharedPreferences("USER_INFORMATION", 0);

        String url = URL_DIRECTIONS_MATRIX_API
                .replace("userLanguage", Locale.getDefault().getLanguage())
                .replace("attendantLat", Double.toString(notificacaoWorkforce.getAttendantLatitude()))
                .replace("attendantLng", Double.toString(notificacaoWorkforce.getAttendantLongitude()))
                .replace("customerLat", Double.toString(notificacaoWorkforce.getCustomerLatitude()))
                .replace("customerLng", Double.toString(notificacaoWorkforce.getCustomerLongitude()))
                .replace("apiKey", userPreferences.getString("googlemaps_api", context.getString(R.string.googleMapsApiKey)));

        return url;
    }

    /**
     * Reads the whole body line by line and drops the line breaks, which JSON parsing tolerates.
     * Any failure inside the try, including an HTTP error status raised by getInputStream, is
     * logged and yields an empty string. Only the closes in finally can throw the declared
     * IOException.
     */
    public static String downloadJson(String strUrl) throws IOException{

        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;

        try{
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            if(iStream != null){
                iStream.close();
            }
            if(urlConnection != null){
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Downloads the Directions JSON off the main thread and passes it to DirectionsParser.
     */
    private class DownloadDirectionsTask extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try{
                data = downloadJson(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }

            // A quota-exceeded body stops the chain by returning null, which onPostExecute treats
            // as nothing to draw. The log call is posted to the UI thread.
            if(data.contains("exceeded your daily request quota")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Google Maps API: ", getString(R.string.cota_chave_rota_excedida));
                    }
                });
                return null;
            }

            // An empty string from a failed download still reaches DirectionsParser. There
            // JSONObject rejects it, and the parser yields null.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result == null){
                return;
            }

            DirectionsParser parserTask = new DirectionsParser();

            parserTask.execute(result);

        }
    }

    /**
     * Turns the route JSON, via DirectionsJSONParser, into a list of routes. Each route is a list
     * of points, and each point is a map with "lat" and "lng" strings.
     */
    private class DirectionsParser extends AsyncTask<String, Integer, List<List<HashMap<String, String>> > > {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }

            // Each route rebuilds points and lineOptions, so after the loop lineOptions holds only
            // the last route. An empty result list leaves it null, and nothing is drawn.
            ArrayList points = null;
            PolylineOptions lineOptions = null;

            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Point values are strings; parseDouble throws on a missing or non-numeric
                    // entry.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                lineOptions.addAll(points);
                lineOptions.width(12);
                lineOptions.color(Color.BLUE);
                lineOptions.geodesic(true);

            }

            // The camera is refitted only after a polyline is actually added.
            if (lineOptions != null) {
                mMap.addPolyline(lineOptions);
                zoomToRoute();
            }
        }
    }

    /**
     * Fits the camera to a box holding both stored points, with 100 pixels of padding. It only
     * moves the camera once mMap is set.
     */
    public void zoomToRoute(){
        NotificacaoWorkforce notificacaoWorkforce = NotificacaoWorkforce.fromJson((LinkedTreeMap<String, Object>)Application.getObjectSharedPrefs(MAPS_INFORMATION, NOTIFICACAO_WKF_DADOS));

        LatLng attendantLocation = new LatLng(notificacaoWorkforce.getAttendantLatitude(), notificacaoWorkforce.getAttendantLongitude());
        LatLng clientLocation = new LatLng(notificacaoWorkforce.getCustomerLatitude(), notificacaoWorkforce.getCustomerLongitude());

        if(mMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(clientLocation);
            builder.include(attendantLocation);
            LatLngBounds bounds = builder.build();
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * Ends a visit. Null and Integer.MIN_VALUE both count as no id and are ignored. Otherwise it
     * cancels the notification with that id, clears every MAPS_INFORMATION key (visit data,
     * arrival flag, time and distance), and broadcasts UPDATE_MAPA_ICONE. The MIN_VALUE comparison
     * unboxes idAtendimento and runs only after the null check.
     */
    public static void encerraAtendimento(Integer idAtendimento, Context context){

        if(idAtendimento == null ){
            return;
        }

        if(idAtendimento == Integer.MIN_VALUE){
            return;
        }

        NotificationUtil.cancel(context, idAtendimento);

        SharedPreferences prefs = context.getSharedPreferences(MAPS_INFORMATION, 0);
        prefs.edit().clear().apply();

        Intent intent = new Intent(UPDATE_MAPA_ICONE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Shows the no-connection panel instead of the info sheet when ATENDIMENTO_SEM_CONEXAO is
     * true, and the info sheet otherwise.
     */
    public void verificaConexao(){

        if(getSharedPreferences(MAPS_INFORMATION, 0).getBoolean(ATENDIMENTO_SEM_CONEXAO,false)){
            alertaPerdaConexao();
        } else {
            retomadaConexao();
        }
    }

    private void alertaPerdaConexao(){
        NestedScrollView scrollView = findViewById(R.id.lnlSemConexao);
        scrollView.setVisibility(View.VISIBLE);

        lnlInfoMap.setVisibility(View.GONE);
    }

    private void retomadaConexao(){
        NestedScrollView scrollView = findViewById(R.id.lnlSemConexao);
        scrollView.setVisibility(View.GONE);

        lnlInfoMap.setVisibility(View.VISIBLE);
    }

}
