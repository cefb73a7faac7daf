/* Stands in for the provider's sign-up and registration operations: CadastrarNovoUsuario,
 * EnviarSMSConfirmacaoCadastro, ValidarCodigoConfirmacaoCadastro, BuscarCadastroClientes and
 * AtualizarCadastroClientes. */
package com.qualato.stubs;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class Cadastro {

    private static final String[] CAMPOS_CADASTRO = {"Nome", "CNPJ_CNPF", "RG_IE", "CEP", "UF", "Cidade", "Bairro",
            "Endereco", "Numero", "Complemento", "TelComercial", "TelResidencial", "TelCelular", "Email"};
    private static final String[] CAMPOS_ATUALIZAVEIS = {"CEP", "Bairro", "Endereco", "Numero", "Complemento",
            "TelComercial", "TelResidencial", "TelCelular", "Email"};

    private Cadastro() {
    }

    static void registrar(Map<String, Function<JsonObject, JsonObject>> ops) {
        ops.put("CadastrarNovoUsuario", Cadastro::cadastrarNovoUsuario);
        ops.put("EnviarSMSConfirmacaoCadastro", p -> Dados.enviarCodigo("cadastro", Dados.texto(StandIns.dados(p), "IdAutoCadastro")));
        ops.put("ValidarCodigoConfirmacaoCadastro", Cadastro::validarCodigo);
        ops.put("BuscarCadastroClientes", Cadastro::buscarCadastro);
        ops.put("AtualizarCadastroClientes", Cadastro::atualizarCadastro);
    }

    /** A customer of the provider without an app login asks for one; the password waits for the SMS code. */
    private static JsonObject cadastrarNovoUsuario(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = Senha.porDocumentoETelefone(d);
        if (c == null) {
            return StandIns.erro(6, "Documento e telefone não conferem com um cliente do provedor");
        }
        if (!Dados.texto(c, "Usuario").isEmpty()) {
            return StandIns.erro(13, "Já existe um usuário cadastrado para este documento");
        }
        String recusa = Senha.recusaSenha(Dados.texto(d, "Senha"), Dados.texto(d, "SenhaConfirmacao"), null);
        if (recusa != null) {
            return StandIns.erro(10, recusa);
        }
        String id = Dados.abrirPendente("cadastro", c);
        Dados.pendentes.get(id).add("Senha", d.get("Senha"));
        JsonObject r = new JsonObject();
        r.addProperty("Id", id);
        r.add("Nome", c.get("Nome"));
        return StandIns.ok(r);
    }

    /** The right code creates the login (the document's digits) with the chosen password and answers it. */
    private static JsonObject validarCodigo(JsonObject pedido) {
        String id = Dados.pendentePorCodigo("cadastro", Dados.texto(StandIns.dados(pedido), "CodigoConfirmacao"));
        if (id == null) {
            return StandIns.erro(9, "Código de confirmação inválido");
        }
        JsonObject p = Dados.pendentes.remove(id);
        JsonObject c = Dados.cliente("CodigoCliente", Dados.texto(p, "CodigoCliente"), true);
        String usuario = Dados.digitos(Dados.texto(c, "CNPJ_CNPF"));
        c.addProperty("Usuario", usuario);
        c.add("Senha", p.get("Senha"));
        return StandIns.ok(usuario);
    }

    private static JsonObject buscarCadastro(JsonObject pedido) {
        JsonObject c = Dados.cliente("CodigoCliente", Dados.texto(StandIns.dados(pedido), "CodigoCliente"), true);
        if (c == null) {
            return StandIns.erro(14, "Cliente não encontrado");
        }
        JsonObject r = new JsonObject();
        for (String k : CAMPOS_CADASTRO) {
            r.add(k, c.get(k));
        }
        return StandIns.ok(r);
    }

    private static JsonObject atualizarCadastro(JsonObject pedido) {
        JsonObject d = StandIns.dados(pedido);
        JsonObject c = Dados.cliente("CodigoCliente", Dados.texto(d, "CodigoCliente"), true);
        if (c == null || Dados.texto(d, "Senha").isEmpty() || !Dados.texto(c, "Usuario").equalsIgnoreCase(Dados.texto(d, "Usuario"))
                || !Dados.texto(c, "Senha").equals(Dados.texto(d, "Senha"))) {
            return StandIns.erro(5, "Usuário ou senha inválidos");
        }
        if (Dados.digitos(Dados.texto(d, "CEP")).length() != 8) {
            return StandIns.erro(15, "CEP inválido");
        }
        if (!Dados.texto(d, "Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandIns.erro(15, "E-mail inválido");
        }
        for (String k : CAMPOS_ATUALIZAVEIS) {
            c.addProperty(k, Dados.texto(d, k));
        }
        return StandIns.ok("Dados atualizados com sucesso");
    }
}
