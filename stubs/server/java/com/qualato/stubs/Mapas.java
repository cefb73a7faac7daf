/* Stands in for listarGoogleKey (the provider's Google Maps key), for Google's Directions and
 * Distance Matrix services (maps.googleapis.com/maps/api/...): the route is the straight line
 * between the two points, cut into ten steps, and the time assumes 30 km/h along that line; and
 * for the workforce system's technician push, from stubs/server/mapas.json and the open ticket. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class Mapas {

    /** The provider's Maps key (the map services accept no other) and each customer's [lat, lng] by CodigoCliente. */
    private static JsonObject dados;
    private static final int PASSOS = 10;
    private static final double KM_POR_HORA = 30;

    private Mapas() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/mapas.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("listarGoogleKey", pedido -> Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false) == null
                ? StandIns.erro(5, "Usuário não encontrado") : StandIns.ok(chave()));
    }

    /** /maps/api/directions/json (origin, destination) and /maps/api/distancematrix/json (origins, destinations). */
    static void servico(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String consulta = ex.getRequestURI().getRawQuery();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] kv = par.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        boolean matriz = ex.getRequestURI().getPath().startsWith("/maps/api/distancematrix/");
        JsonObject r = new JsonObject();
        // Each side must be a single "lat,lng" pair here, whereas Google also accepts addresses
        // and place IDs, and Distance Matrix accepts several "|"-separated points; here any of
        // those parses to null and the reply is INVALID_REQUEST.
        double[] de = ponto(q.get(matriz ? "origins" : "origin"));
        double[] para = ponto(q.get(matriz ? "destinations" : "destination"));
        if (!chave().equals(q.get("key"))) {
            r.addProperty("status", "REQUEST_DENIED");
            r.addProperty("error_message", "The provided API key is invalid.");
        } else if (de == null || para == null) {
            r.addProperty("status", "INVALID_REQUEST");
        } else {
            r.addProperty("status", "OK");
            if (matriz) {
                // Google's Distance Matrix reply also carries origin_addresses and
                // destination_addresses at the top level; this reply has only status and rows, and
                // always exactly one row with one element.
                r.add("rows", matriz(de, para, "pt".equals(q.get("language"))));
            } else {
                r.add("routes", rota(de, para));
            }
        }
        byte[] corpo = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, corpo.length);
        ex.getResponseBody().write(corpo);
        ex.close();
    }

    private static String chave() {
        return Dados.texto(dados, "ChaveGoogleMaps");
    }

    /**
     * The data of the push the workforce system sends about the open ticket's visit: the technician
     * (the ticket's attendant) at lat, lng, on the way or not, arrived or not, and the customer's place.
     */
    public static Map<String, String> pushTecnico(String numero, double lat, double lng, boolean aCaminho, boolean chegou) {
        synchronized (Dados.class) {
            JsonObject t = Chat.atendimentoAberto(numero);
            if (t == null) {
                throw new IllegalArgumentException("Atendimento não encontrado: " + numero);
            }
            JsonObject c = t.getAsJsonObject("Cliente");
            JsonObject pedido = new JsonObject();
            pedido.add("Autenticacao", Chat.objeto("Usuario", Dados.texto(c, "Usuario")));
            pedido.add("DadosAtendimento", Chat.objeto("Numero", numero));
            String tecnico = Dados.texto(StandIns.OPERACOES.get("DetalhesHistoricoAtendimento").apply(pedido).getAsJsonObject("result"), "AtendDesig");
            JsonArray local = dados.getAsJsonObject("Coordenadas").getAsJsonArray(Dados.texto(c, "CodigoCliente"));
            Map<String, String> m = new HashMap<>();
            m.put("source", "WKF");
            m.put("source_id", numero);
            m.put("ticket_number", numero);
            m.put("ticket_finished", String.valueOf(chegou));
            m.put("attendant_on_the_way", String.valueOf(aCaminho));
            m.put("attendant_name", tecnico);
            m.put("attendant_url_picture", tecnico.toLowerCase(Locale.ROOT).replace(' ', '-') + ".png");
            m.put("attendant_latitude", String.valueOf(lat));
            m.put("attendant_longitude", String.valueOf(lng));
            m.put("customer_latitude", local.get(0).getAsString());
            m.put("customer_longitude", local.get(1).getAsString());
            m.put("customer_address", Dados.texto(c, "Endereco") + ", " + Dados.texto(c, "Numero"));
            m.put("customer_address_city", Dados.texto(c, "Cidade"));
            m.put("customer_address_state", Dados.texto(c, "UF"));
            return m;
        }
    }

    /** "lat,lng" as two numbers; null when absent or not a valid coordinate. */
    private static double[] ponto(String texto) {
        try {
            String[] p = texto.split(",");
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One route, one leg, PASSOS steps along the straight line, each with its encoded polyline. */
    private static JsonArray rota(double[] de, double[] para) {
        // Google's routes also carry overview_polyline, bounds and each leg's distance, duration
        // and addresses; here only the polyline of each step is filled.
        JsonArray passos = new JsonArray();
        for (int i = 0; i < PASSOS; i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", codificar(entre(de, para, i), entre(de, para, i + 1)));
            JsonObject passo = new JsonObject();
            passo.add("polyline", polyline);
            passos.add(passo);
        }
        JsonObject perna = new JsonObject();
        perna.add("steps", passos);
        JsonArray pernas = new JsonArray();
        pernas.add(perna);
        JsonObject rota = new JsonObject();
        rota.add("legs", pernas);
        JsonArray rotas = new JsonArray();
        rotas.add(rota);
        return rotas;
    }

    private static double[] entre(double[] de, double[] para, int passo) {
        double t = (double) passo / PASSOS;
        return new double[]{de[0] + (para[0] - de[0]) * t, de[1] + (para[1] - de[1]) * t};
    }

    /** Google's encoded polyline: deltas of the coordinates times 1e5, zig-zag, in 5-bit groups. */
    private static String codificar(double[]... pontos) {
        StringBuilder s = new StringBuilder();
        long latAnterior = 0, lngAnterior = 0;
        for (double[] p : pontos) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - latAnterior, lng - lngAnterior}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    s.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                s.append((char) (v + 63));
            }
            latAnterior = lat;
            lngAnterior = lng;
        }
        return s.toString();
    }

    /** One row, one element: the great-circle distance and the time at KM_POR_HORA. */
    private static JsonArray matriz(double[] de, double[] para, boolean portugues) {
        double dLat = Math.toRadians(para[0] - de[0]), dLng = Math.toRadians(para[1] - de[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(de[0])) * Math.cos(Math.toRadians(para[0])) * Math.pow(Math.sin(dLng / 2), 2);
        long metros = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        long segundos = Math.round(metros / (KM_POR_HORA / 3.6));
        long minutos = Math.max(1, Math.round(segundos / 60.0));
        Locale idioma = portugues ? new Locale("pt", "BR") : Locale.US;
        JsonObject elemento = new JsonObject();
        elemento.addProperty("status", "OK");
        elemento.add("distance", valor(metros < 1000 ? metros + " m" : String.format(idioma, "%.1f km", metros / 1000.0), metros));
        elemento.add("duration", valor(minutos + (portugues || minutos == 1 ? " min" : " mins"), segundos));
        JsonArray elementos = new JsonArray();
        elementos.add(elemento);
        JsonObject linha = new JsonObject();
        linha.add("elements", elementos);
        JsonArray linhas = new JsonArray();
        linhas.add(linha);
        return linhas;
    }

    private static JsonObject valor(String texto, long valor) {
        JsonObject o = new JsonObject();
        o.addProperty("text", texto);
        o.addProperty("value", valor);
        return o;
    }
}
