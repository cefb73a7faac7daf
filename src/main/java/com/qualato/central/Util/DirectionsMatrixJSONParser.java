/*
 * Reads a Google Distance Matrix API response for one origin and one destination into a map with
 * the "distance" and "duration" texts. The map is empty when the service gave no result.
 */
package com.qualato.central.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class DirectionsMatrixJSONParser {

    public HashMap<String, String> parse(JSONObject json) throws JSONException {
        HashMap<String, String> resultado = new HashMap<>();
        JSONArray rows = json.optJSONArray("rows");
        if (rows == null || rows.length() == 0) {
            return resultado;
        }
        JSONObject elemento = rows.getJSONObject(0).getJSONArray("elements").getJSONObject(0);
        if (!"OK".equals(elemento.optString("status"))) {
            return resultado;
        }
        resultado.put("distance", elemento.getJSONObject("distance").getString("text"));
        resultado.put("duration", elemento.getJSONObject("duration").getString("text"));
        return resultado;
    }
}
