/*
 * Reads a Google Directions API response into routes: one list per route of points, each point a
 * map with "lat" and "lng" as text, decoded from the steps' encoded polylines.
 */
package com.qualato.central.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectionsJSONParser {

    /**
     * Walks each route's legs and each leg's steps, appending every step's decoded points to one
     * list, so a route's legs come out as a single path in order. A missing "routes" array gives
     * an empty list, but a route lacking legs, steps or a polyline throws JSONException.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> rotas = new ArrayList<>();
        JSONArray routes = json.optJSONArray("routes");
        for (int r = 0; routes != null && r < routes.length(); r++) {
            List<HashMap<String, String>> pontos = new ArrayList<>();
            JSONArray legs = routes.getJSONObject(r).getJSONArray("legs");
            for (int l = 0; l < legs.length(); l++) {
                JSONArray steps = legs.getJSONObject(l).getJSONArray("steps");
                for (int s = 0; s < steps.length(); s++) {
                    String polyline = steps.getJSONObject(s).getJSONObject("polyline").getString("points");
                    decodificar(polyline, pontos);
                }
            }
            rotas.add(pontos);
        }
        return rotas;
    }

    /** Google's encoded polyline algorithm: zig-zag varints of coordinate deltas times 1e5. */
    private void decodificar(String codigo, List<HashMap<String, String>> pontos) {
        // lat and lng carry over from point to point: each decoded pair is a delta added to the
        // previous point, starting from zero.
        int indice = 0, lat = 0, lng = 0;
        while (indice < codigo.length()) {
            int[] valor = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, deslocamento = 0, resultado = 0;
                do {
                    // Each character minus 63 gives six bits. The low five are payload, placed at
                    // shifts growing by five, and bit 0x20 means another chunk follows.
                    b = codigo.charAt(indice++) - 63;
                    resultado |= (b & 0x1f) << deslocamento;
                    deslocamento += 5;
                } while (b >= 0x20);
                // Zig-zag decoding: an odd result is negative, so 3 becomes ~1 = -2 and 4 becomes
                // 2.
                valor[k] = (resultado & 1) != 0 ? ~(resultado >> 1) : (resultado >> 1);
            }
            lat += valor[0];
            lng += valor[1];
            HashMap<String, String> ponto = new HashMap<>();
            // Coordinates are kept in units of 1e-5 degrees, so 3850000 becomes "38.5".
            ponto.put("lat", Double.toString(lat / 1E5));
            ponto.put("lng", Double.toString(lng / 1E5));
            pontos.add(ponto);
        }
    }
}
