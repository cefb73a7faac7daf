/*
 * Shows one stored location on a Google map. onCreate reads the arguments and the saved client
 * code, looks up the contact rows for the given id in SQLite, and keeps the last row's id, type
 * and content. Only then does it request the map. onMapReady parses the content into a coordinate
 * when the type is "C", drops a marker there and locks the gestures. The fields filled during
 * onCreate are the state that onMapReady reads.
 */
package com.qualato.central.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Contato;
import com.qualato.central.R;

import java.util.List;

public class MapsFragment extends SupportMapFragment implements  OnMapReadyCallback {

    private GoogleMap mMap;
    private LatLng coord;
    private String codigo;
    private String idCoord;
    private String tema;
    private int id;
    private String type;
    private String content;
    private List<Object> lista;
    private Double latitude;
    private Double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        initDados();

        getMapAsync(this);
    }

    public void initIntent(){
        // A missing "codigo_cliente" yields 0, so codigo becomes "0".
        SharedPreferences prefs = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        int cod = prefs.getInt("codigo_cliente", 0);

        // getArguments() must carry "tema" and "id"; without an arguments bundle this throws.
        tema = getArguments().getString("tema");

        idCoord = getArguments().getString("id");
        Log.i("coord", "id coord:" + idCoord);
        codigo = String.valueOf(cod);
    }

    public void initDados(){
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity());

        // Depends on idCoord, so initIntent has to run first.
        lista = sqLiteHelper.pesquisarPorCodigoContato(idCoord);

        exibirResultado();

        sqLiteHelper.close();
    }

    private void exibirResultado(){
        if (lista != null && lista.size() > 0){
            // The list is cast unchecked to Contato. Each pass overwrites the fields, so with
            // several rows only the last row's values reach the map.
            for (Contato contato : (List<Contato>)(Object) lista){
                id = contato.getId();
                type = contato.getType();
                content= contato.getContent();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        Log.i("type", "tipo: " + type);

        // Any other type, or no row at all, leaves the map with no marker and default settings.
        if (type != null && type.equals("C") ) {
            // content must hold two numbers split by '|' or ';', for example "-23.5|-46.6" becomes
            // the parts "-23.5" and "-46.6". The trim allows spaces around them, and fewer parts
            // or non-numbers throw.
            String coordenadas = content.replace("|",";");

            Log.i("mapa", "coordenadas2 mapa: " + coordenadas);

            String[] parts = coordenadas.split(";");

            Log.i("mapa", "partes 0 mapa: " + parts[0]);

            Log.i("mapa", "partes 1 mapa: " + parts[1]);

            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());

            Log.i("mapa", "latitude mapa: " + latitude);

            Log.i("mapa", "longitude mapa: " + longitude);

            coord = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions()
                    .position(coord)
                    .title(getResources().getString(R.string.app_name)));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coord, 17));

            // With gestures off, the user changes the view only through the controls enabled
            // below.
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setMapToolbarEnabled(true);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(true);

            mMap.getUiSettings().setCompassEnabled(false);

            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
        }
    }
}
