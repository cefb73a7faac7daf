/* Stands in for the provider's device manager (GenieACS) behind genieacsConsultar, genieacsAlterarWifi and
 * genieacsReiniciar: the customers' devices and their Wi-Fi networks in stubs/server/equipamentos.json,
 * changed as the device would be. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;

final class Equipamentos {

    private static final String[] CAMPOS = {"IdDevice", "IdClientEquip", "Manufacturer", "ModelName", "UpTime", "Serial"};
    private static final String[] CAMPOS_WLAN = {"IdWlan", "Enable", "Status", "SSID", "SSIDAdvertisementEnabled"};
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Devices by CodigoCliente. */
    private static JsonObject dados;

    private Equipamentos() {
    }

    static synchronized void carregar() {
        try (Reader r = new FileReader("stubs/server/equipamentos.json", StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("genieacsConsultar", Equipamentos::consultar);
        ops.put("genieacsAlterarWifi", Equipamentos::alterarWifi);
        ops.put("genieacsReiniciar", Equipamentos::reiniciar);
    }

    /** The logged-in user's customer (Autenticacao's Usuario); null if none. */
    private static JsonObject usuario(JsonObject pedido) {
        return Dados.cliente("Usuario", Dados.texto(pedido.getAsJsonObject("Autenticacao"), "Usuario"), false);
    }

    private static JsonArray equipamentos(JsonObject cliente) {
        JsonArray d = cliente == null ? null : dados.getAsJsonArray(Dados.texto(cliente, "CodigoCliente"));
        return d != null ? d : new JsonArray();
    }

    /** The user's device with this id; null if the user has none such. */
    private static JsonObject dispositivo(JsonObject pedido, long id) {
        for (JsonElement e : equipamentos(usuario(pedido))) {
            if (e.getAsJsonObject().get("IdDevice").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** All the customer's devices, or only IdDevice's when it is not 0; Cliente must be the user's customer. */
    private static JsonObject consultar(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = usuario(pedido);
        String codigo = Dados.texto(d, "Cliente");
        if (c == null || !codigo.equals(Dados.texto(c, "CodigoCliente"))) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        long id = d.get("IdDevice").getAsLong();
        JsonArray r = new JsonArray();
        for (JsonElement e : equipamentos(c)) {
            JsonObject dev = e.getAsJsonObject();
            if (id != 0 && dev.get("IdDevice").getAsLong() != id) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : CAMPOS) {
                o.add(k, dev.get(k));
            }
            o.addProperty("IdClient", Long.parseLong(codigo));
            JsonArray redes = new JsonArray();
            for (JsonElement w : dev.getAsJsonArray("Wlan")) {
                JsonObject rede = new JsonObject();
                for (String k : CAMPOS_WLAN) {
                    rede.add(k, w.getAsJsonObject().get(k));
                }
                redes.add(rede);
            }
            o.add("Wlan", redes);
            o.add("Complements", dev.get("Complements").deepCopy());
            r.add(o);
        }
        if (r.size() == 0) {
            return StandIns.erro(160, id == 0 ? "Nenhum equipamento gerenciado para este cliente" : "Equipamento não encontrado");
        }
        return StandIns.ok(r);
    }

    /** Sets a network's name, password, state and visibility and the device's complementary fields, all or none. */
    private static JsonObject alterarWifi(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject dev = dispositivo(pedido, d.get("IdDevice").getAsLong());
        if (dev == null) {
            return StandIns.erro(160, "Equipamento não encontrado");
        }
        if (!dev.get("Online").getAsBoolean()) {
            return StandIns.erro(161, "Equipamento offline: a configuração não pôde ser enviada");
        }
        JsonObject wlan = null;
        for (JsonElement w : dev.getAsJsonArray("Wlan")) {
            if (w.getAsJsonObject().get("IdWlan").getAsLong() == d.get("IdWlan").getAsLong()) {
                wlan = w.getAsJsonObject();
            }
        }
        if (wlan == null) {
            return StandIns.erro(160, "Rede Wi-Fi não encontrada");
        }
        String ssid = Dados.texto(d, "SSID");
        String senha = Dados.texto(d, "Password");
        if (ssid.isEmpty() || ssid.length() > 32) {
            return StandIns.erro(162, "O nome da rede deve ter de 1 a 32 caracteres");
        }
        if (senha.length() < 8 || senha.length() > 63) {
            return StandIns.erro(162, "A senha da rede deve ter de 8 a 63 caracteres");
        }
        JsonArray valores = d.has("Complements") ? d.getAsJsonArray("Complements") : new JsonArray();
        for (JsonElement v : valores) {
            JsonObject campo = complemento(dev, v.getAsJsonObject().get("Id").getAsLong());
            String valor = Dados.texto(v.getAsJsonObject(), "Value");
            String recusa = campo == null ? "Campo complementar não encontrado"
                    : valor.isEmpty() && Dados.texto(campo, "FieldEmpty").equals("N") ? "O campo " + Dados.texto(campo, "FieldLabel") + " é obrigatório"
                    : Dados.texto(campo, "FieldType").equals("L") && !valor.isEmpty()
                            && !Arrays.asList(Dados.texto(campo, "FieldList").split(";")).contains(valor)
                            ? "Valor inválido para o campo " + Dados.texto(campo, "FieldLabel") : null;
            if (recusa != null) {
                return StandIns.erro(162, recusa);
            }
        }
        for (JsonElement v : valores) {
            complemento(dev, v.getAsJsonObject().get("Id").getAsLong()).add("FieldDefault", v.getAsJsonObject().get("Value"));
        }
        boolean ativa = d.get("Enable").getAsBoolean();
        wlan.addProperty("SSID", ssid);
        wlan.addProperty("Password", senha);
        wlan.addProperty("Enable", ativa);
        wlan.add("SSIDAdvertisementEnabled", d.get("SSIDAdvertisementEnabled"));
        wlan.addProperty("Status", ativa ? "Up" : "Disabled");
        return StandIns.ok("Configuração enviada ao equipamento");
    }

    private static JsonObject complemento(JsonObject dev, long id) {
        for (JsonElement c : dev.getAsJsonArray("Complements")) {
            if (c.getAsJsonObject().get("IdComplements").getAsLong() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** An online device restarts at once: it is up since now. */
    private static JsonObject reiniciar(JsonObject pedido) {
        JsonObject dev = dispositivo(pedido, StandIns.dados(pedido).get("IdDevice").getAsLong());
        if (dev == null) {
            return StandIns.erro(160, "Equipamento não encontrado");
        }
        if (!dev.get("Online").getAsBoolean()) {
            return StandIns.erro(161, "Equipamento offline: não foi possível reiniciá-lo");
        }
        dev.addProperty("UpTime", LocalDateTime.now().format(DATA_HORA));
        return StandIns.ok("Equipamento reiniciado");
    }
}
