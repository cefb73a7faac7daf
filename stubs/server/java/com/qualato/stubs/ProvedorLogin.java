/* Stands in for the provider directory's lookup (ws_mobile_central.php) and the provider's login
 * operations: LoginCentral, LoginFacebook and MobileAppCentral. */
package com.qualato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Function;

final class ProvedorLogin {

    private static final String[] CAMPOS_PROVEDOR = {"name", "host", "cnpj", "color_primary",
            "color_primary_dark", "color_accent", "url_logo_grande", "url_logo_pequena"};
    private static final String[] CAMPOS_CLIENTE = {"CodigoCliente", "Usuario", "Nome", "Email", "TelCelular",
            "ServidorCliente", "Permissoes", "ExpiredTotal", "ForcarAlteracaoSenha", "ValidarCartaoApi",
            "TransfHabilitar", "TransfPacotes", "DiaVencimento", "TiposEmailBoleto", "TipoCobranca",
            "BancoCobrancaCodigo", "BancoCobrancaDescricao", "DebitoOperacao", "DebitoAgencia", "DebitoConta",
            "CartaoId", "CartaoNumTrunc", "CartaoBandeira", "CartaoTitular", "CartaoVencimento", "EmailsBoleto"};
    private static final String[] CAMPOS_PROVEDOR_LOGIN = {"NomeBancoDados", "AvisoPagamentoPrazoMinimo",
            "AvisoPagamentoPrazoMaximo", "URLWhatsapp", "ChaveAPI", "ws_version"};
    private static final String[] CAMPOS_APP = {"cnpj", "ws_version", "oldVerSupported", "enableForgotPassword",
            "enableSelfRegistration", "sessaoTime"};

    private ProvedorLogin() {
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("LoginCentral", ProvedorLogin::loginCentral);
        ops.put("LoginFacebook", ProvedorLogin::loginFacebook);
        ops.put("MobileAppCentral", ProvedorLogin::mobileAppCentral);
    }

    /** Finds the provider by name or alias, once the day's key (SelecionarProvedorActivity.gerarChaveProvedor) matches. */
    static JsonObject buscarProvedor(JsonObject corpo) {
        JsonObject p = Dados.provedor;
        String nome = Dados.texto(corpo, "NomeProvedor").trim();
        JsonObject r = new JsonObject();
        if (!chaveDoDia(LocalDate.now()).equals(Dados.texto(corpo, "ChaveIntegracao"))) {
            r.addProperty("status", 0);
            r.addProperty("mensagem", "Chave de acesso inválida");
        } else if (!nome.equalsIgnoreCase(Dados.texto(p, "name")) && !nome.equalsIgnoreCase(Dados.texto(p, "alias"))) {
            r.addProperty("status", 0);
            r.addProperty("mensagem", "Provedor \"" + nome + "\" não encontrado");
        } else {
            r.addProperty("status", 1);
            for (String k : CAMPOS_PROVEDOR) {
                r.add(k, p.get(k));
            }
        }
        return r;
    }

    static String chaveDoDia(LocalDate d) {
        int dia = d.getDayOfMonth();
        String inicio = String.valueOf(d.getYear() - d.getMonthValue() - dia);
        String numChave = "s5x4s8w8x5Pchd98Ps65" + (dia < 10 ? "0" : "") + dia;
        String fim = String.valueOf(dia + dia);
        String parte2 = "cLc8v5c24_s5";
        String parte3 = "chd5sa9xs3c5";
        String total = String.valueOf(inicio.length() + parte2.length() + numChave.length() + fim.length() + parte3.length());
        return Dados.sha1(parte2 + inicio + numChave + fim + parte3 + total + total.length());
    }

    private static JsonObject loginCentral(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = autenticar(d);
        if (c == null) {
            return falhaLogin(d);
        }
        if (d.has("PushID")) {
            c.add("PushID", d.get("PushID"));
        }
        return StandIns.ok(resultado(c));
    }

    /** Modo "login" logs in the customer linked to the Facebook e-mail; "cadastro" links it after a user/password check. */
    private static JsonObject loginFacebook(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        String email = Dados.texto(d, "Email");
        if (Dados.texto(d, "Modo").equals("cadastro")) {
            JsonObject c = autenticar(d);
            if (c == null) {
                return falhaLogin(d);
            }
            if (email.isEmpty()) {
                return StandIns.erro(4, "E-mail do Facebook não informado");
            }
            c.addProperty("EmailFacebook", email);
            return StandIns.ok(resultado(c));
        }
        JsonObject c = Dados.cliente("EmailFacebook", email, false);
        return c == null ? StandIns.erro(7, "Conta do Facebook não vinculada a um usuário da central")
                : StandIns.ok(resultado(c));
    }

    /** The provider's settings for the app: where to authenticate, its CNPJ and the web-service version. */
    private static JsonObject mobileAppCentral(JsonObject pedido) {
        JsonObject r = new JsonObject();
        r.addProperty("url_authentication", Dados.texto(Dados.provedor, "host") + "routerbox");
        for (String k : CAMPOS_APP) {
            r.add(k, Dados.provedor.get(k));
        }
        return StandIns.ok(r);
    }

    private static JsonObject autenticar(JsonObject d) {
        JsonObject c = Dados.cliente("Usuario", Dados.texto(d, "Usuario"), false);
        String senha = Dados.texto(d, "Senha");
        return c != null && !senha.isEmpty() && senha.equals(Dados.texto(c, "Senha")) ? c : null;
    }

    private static JsonObject falhaLogin(JsonObject d) {
        return Dados.texto(d, "Usuario").isEmpty() || Dados.texto(d, "Senha").isEmpty()
                ? StandIns.erro(4, "Informe o usuário e a senha")
                : StandIns.erro(5, "Usuário ou senha inválidos");
    }

    private static JsonObject resultado(JsonObject c) {
        JsonObject r = new JsonObject();
        for (String k : CAMPOS_CLIENTE) {
            r.add(k, c.get(k));
        }
        for (String k : CAMPOS_PROVEDOR_LOGIN) {
            r.add(k, Dados.provedor.get(k));
        }
        JsonArray contratos = Contratos.aceitesPendentes(Dados.texto(c, "CodigoCliente"));
        if (contratos.size() == 0) {
            contratos = new JsonArray();
            contratos.add("");
        }
        r.add("ContratosAceiteEletronico", contratos);
        return r;
    }
}
