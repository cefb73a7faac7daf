/* Stands in for the provider's password operations: BuscarUsuario, RedefinirSenha,
 * EnviarSMSRedefinicaoSenha, ValidarCodigoRedefinicaoSenha and AlterarSenha (both forms). */
package com.qualato.stubs;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class Senha {

    private Senha() {
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("BuscarUsuario", Senha::buscarUsuario);
        ops.put("RedefinirSenha", Senha::redefinirSenha);
        ops.put("EnviarSMSRedefinicaoSenha", p -> Dados.enviarCodigo("senha", Dados.texto(StandIns.dados(p), "IdRedefinicaoSenha")));
        ops.put("ValidarCodigoRedefinicaoSenha", Senha::validarCodigo);
        ops.put("AlterarSenha", Senha::alterarSenha);
    }

    /** The customer with this document whose mobile phone is this one (both compared as digits); null if none. */
    static JsonObject porDocumentoETelefone(JsonObject d) {
        JsonObject c = Dados.cliente("CNPJ_CNPF", Dados.texto(d, "NumeroDocumento"), true);
        String tel = Dados.digitos(Dados.texto(d, "Telefone"));
        return c != null && !tel.isEmpty() && tel.equals(Dados.digitos(Dados.texto(c, "TelCelular"))) ? c : null;
    }

    /** Checks a new password and its confirmation; returns the refusal, or null when acceptable. */
    static String recusaSenha(String nova, String confirmacao, String atual) {
        if (nova.length() < 6) {
            return "A senha deve ter ao menos 6 caracteres";
        }
        if (!nova.equals(confirmacao)) {
            return "A senha e a confirmação não conferem";
        }
        return nova.equals(atual) ? "A nova senha deve ser diferente da atual" : null;
    }

    private static JsonObject buscarUsuario(JsonObject pedido) {
        JsonObject c = porDocumentoETelefone(StandIns.dados(pedido));
        return c == null || Dados.texto(c, "Usuario").isEmpty()
                ? StandIns.erro(6, "Nenhum usuário encontrado para este documento e telefone")
                : StandIns.ok(Dados.texto(c, "Usuario"));
    }

    private static JsonObject redefinirSenha(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = porDocumentoETelefone(d);
        if (c == null || !Dados.texto(c, "Usuario").equalsIgnoreCase(Dados.texto(d, "Usuario").trim())) {
            return StandIns.erro(6, "Usuário, documento e telefone não conferem com o cadastro");
        }
        JsonObject r = new JsonObject();
        r.addProperty("Id", Dados.abrirPendente("senha", c));
        r.add("Nome", c.get("Nome"));
        return StandIns.ok(r);
    }

    private static JsonObject validarCodigo(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        String id = Dados.pendentePorCodigo("senha", Dados.texto(d, "CodigoConfirmacao"));
        JsonObject c = id == null ? null
                : Dados.cliente("CodigoCliente", Dados.texto(Dados.pendentes.get(id), "CodigoCliente"), true);
        if (c == null || !Dados.texto(c, "Usuario").equalsIgnoreCase(Dados.texto(d, "LoginCliente"))) {
            return StandIns.erro(9, "Código de confirmação inválido");
        }
        String recusa = recusaSenha(Dados.texto(d, "NovaSenha"), Dados.texto(d, "NovaSenhaConfirmacao"), null);
        if (recusa != null) {
            return StandIns.erro(10, recusa);
        }
        Dados.pendentes.remove(id);
        trocar(c, Dados.texto(d, "NovaSenha"));
        return StandIns.ok("Senha redefinida com sucesso");
    }

    /** "DadosCliente" is the forced change after login (no current password); "DadosAlterarSenha" carries SenhaAtual. */
    private static JsonObject alterarSenha(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        boolean forcada = pedido.has("DadosCliente");
        JsonObject c = Dados.cliente("Usuario", Dados.texto(d, "LoginCliente"), false);
        String recusa;
        if (c == null || !Dados.texto(c, "CodigoCliente").equals(Dados.digitos(Dados.texto(d, "CodigoCliente")))) {
            recusa = "Cliente não encontrado";
        } else if (!forcada && !Dados.texto(c, "Senha").equals(Dados.texto(d, "SenhaAtual"))) {
            recusa = "A senha atual não confere";
        } else {
            recusa = recusaSenha(Dados.texto(d, "NovaSenha"), Dados.texto(d, "NovaSenhaConfirmacao"), Dados.texto(c, "Senha"));
        }
        if (recusa == null) {
            trocar(c, Dados.texto(d, "NovaSenha"));
            return StandIns.ok("Senha alterada com sucesso");
        }
        JsonObject r = StandIns.erro(10, recusa);
        // RedefinirSenhaActivity shows the forced change's refusal from "result".
        if (forcada) {
            r.addProperty("result", recusa);
        }
        return r;
    }

    private static void trocar(JsonObject c, String senha) {
        c.addProperty("Senha", senha);
        c.addProperty("ForcarAlteracaoSenha", "N");
    }
}
