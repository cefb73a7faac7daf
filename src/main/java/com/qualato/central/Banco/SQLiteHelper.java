/*
 * Keeps a local SQLite copy of customer data: the registration record, debts and their item lines,
 * installments, payment and service histories, authentication statements, contacts, cities, active
 * contracts and saved cards. It returns that data as model objects. The SQLiteOpenHelper base
 * builds the schema in onCreate when the file is first opened and moves older files forward in
 * onUpgrade, keyed by VERSAO. Each write method takes the helper's shared database handle, fills a
 * ContentValues and inserts one row; each delete method empties a whole table, so a fresh copy is
 * stored by deleting and then saving row by row. Read methods run a query, map every cursor row
 * onto a new model object, close the cursor and return the list. The filtered payment-history and
 * service-history queries assemble their SQL from whichever optional filters are present.
 */
package com.qualato.central.Banco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.qualato.central.Model.BuscarCadastroClientes;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.Cidade;
import com.qualato.central.Model.Contato;
import com.qualato.central.Model.ContratoAtivo;
import com.qualato.central.Model.DetalheDebitosPendentes;
import com.qualato.central.Model.DetalheHistoricoAtendimento;
import com.qualato.central.Model.ExtratoAutenticacao;
import com.qualato.central.Model.Filtrar;
import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.Model.HistoricoPagamentos;
import com.qualato.central.Model.post.Topico;
import com.qualato.central.R;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Database file name on the device. SQLiteOpenHelper opens or creates a file with this name,
     * so changing it starts a new, empty database and leaves the old file where it is.
     */
    private static final String DATABASE = "CentralISuper.db";

    /**
     * Schema version handed to SQLiteOpenHelper. When the file on the device carries a lower
     * number, onUpgrade runs with that number. Raising this value therefore needs a matching "if
     * (oldVersion < N)" block in onUpgrade and the same change written into onCreate for fresh
     * installs.
     */
    private static final int VERSAO = 5;

    /**
     * Public together with the COL_ names below. Their values are exactly the column names used in
     * CREATE_TABELA_CONTRATOS_ACEITE, so queries built from them line up with that definition.
     */
    public static final String TABELA_CONTRATOS_ACEITE = "ContratosAceite";
    public static final String COL_POSITION_CONTRATOS_ACEITE = "position";
    public static final String COL_NUM_CONTRATOS_ACEITE = "num";
    public static final String COL_TYPE_CONTRATOS_ACEITE = "type";
    public static final String COL_HTML_CONTRATOS_ACEITE = "html";
    public static final String COL_ACEPTED_CONTRATOS_ACEITE = "acepted";

    /**
     * Shared by onCreate and the version-4 step of onUpgrade. IF NOT EXISTS lets either path run
     * it against a database that already has the table without raising an error. Id is an
     * autoincrement key. num is declared BOOLEAN, which SQLite treats with numeric affinity, so
     * true and false values land as 1 and 0.
     */
    public static final String CREATE_TABELA_CONTRATOS_ACEITE = "CREATE TABLE IF NOT EXISTS ContratosAceite (" +
            "Id integer primary key autoincrement, "+
            "position INT, "+
            "num BOOLEAN, "+
            "type TEXT," +
            "html TEXT, "+
            "acepted TEXT );";

    /**
     * Table name and its two column names, matching the definition in CREATE_TABELA_EMAILS_BOLETO.
     */
    public static final String TABELA_EMAILSBOLETO = "EmailsBoleto";
    public static final String COL_TIPO_EMAILBOLETO = "TipoEmailBoleto";
    public static final String COL_EMAIL_EMAILBOLETO = "EmailEmailBoleto";

    /**
     * Follows the same pattern as CREATE_TABELA_CONTRATOS_ACEITE: onCreate and the version-4
     * upgrade step both execute it, with IF NOT EXISTS guarding against an existing table.
     */
    public static final String CREATE_TABELA_EMAILS_BOLETO = "CREATE TABLE IF NOT EXISTS EmailsBoleto (" +
            "Id integer primary key autoincrement, "+
            "TipoEmailBoleto TEXT, "+
            "EmailEmailBoleto TEXT );";

    /**
     * Table names used in the DDL and in the DELETE and SELECT statements. Several insert calls
     * below spell the same names as string literals, so renaming a table means changing it in both
     * places.
     */
    private static final String TABELA_DADOS = "dados";
    /**
     * The only one of these table names declared public.
     */
    public static final String TABELA_DEBITOS = "debitos";
    private static final String TABELA_CIDADES = "cidades";
    private static final String TABELA_DETALHE_DEBITOS = "detalheDebitos";
    private static final String TABELA_PARCELAS = "parcelas";
    private static final String TABELA_HISTORICO_PAGAMENTOS = "historicoPagamentos";
    private static final String TABELA_HISTORICO_ATENDIMENTOS = "historicoAtendimentos";
    private static final String TABELA_DETALHE_HISTORICO_ATENDIMENTOS = "detalheHistoricoAtendimentos";
    private static final String TABELA_FILTRAR = "filtrar";
    private static final String TABELA_EXTRATOS = "extratos";
    private static final String TABELA_CONTATO = "contato";
    private static final String TABELA_CONTRATOS_ATIVOS = "contratosAtivos";

    private static final String TABELA_MEUS_CARTOES = "MeusCartoes";

    /**
     * Used only in getSqlHistoricoAtendimento, to load the string resources that the on-screen
     * date operator labels are compared against.
     */
    private Context mContext;


    public SQLiteHelper (Context context)
    {
        // The base constructor only records the name and version. The file is opened on the first
        // getReadableDatabase or getWritableDatabase call, and that is also when onCreate or
        // onUpgrade runs.
        super(context, DATABASE, null, VERSAO);

        mContext = context;
    }

    /**
     * Runs once, when no database file exists yet, and must produce the full current (version 5)
     * schema, because onUpgrade is not called for a fresh install. For that reason the columns
     * that onUpgrade adds to debitos, historicoAtendimentos and filtrar already appear in these
     * CREATE statements. Every statement uses IF NOT EXISTS. The tables without a primary key
     * (dados, cidades, contato) accept duplicate rows freely.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        //Dados
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS "+ TABELA_DADOS +" " +
        "(codigo TEXT, " +
        "nome TEXT, " +
        "cnpj_cnpf TEXT, " +
        "rg_ie TEXT, " +
        "cep TEXT, " +
        "uf TEXT, " +
        "cidade TEXT, " +
        "bairro TEXT, " +
        "endereco TEXT, " +
        "numero TEXT, " +
        "complemento TEXT, " +
        "telComercial TEXT, " +
        "telResidencial TEXT, " +
        "telCelular TEXT, " +
        "email TEXT);");

        //Débitos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_DEBITOS + " " +
        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "vencimento TEXT, " +
        "valorAtualizado DECIMAL, " +
        "valor DECIMAL, " +
        "sequencia TEXT, " +
        "nroBanco TEXT, " +
        "bcoCobr TEXT, " +
        "cobranca TEXT, " +
        "permitelinha TEXT, " +
        "origem TEXT, " +
        "permiteAviso TEXT, " +
        "avisoPgt TEXT, " +
        "permitePagamentoComCartao TEXT, " +
        "atraso INTEGER, " +
        "valorMulta DECIMAL, " +
        "valorJuros DECIMAL, " +
        "valorDesconto DECIMAL, " +

        " bandeirasDisponiveis TEXT, " +
        " DataBaixa TEXT, " +
        " Historico TEXT, " +
        " Situacao TEXT, " +
        " Documento INTEGER " +

        ");");

        //Cidades
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + " " + TABELA_CIDADES + " " +
                "(descricao TEXT, " +
                "host TEXT );");

        //Detalhe Débitos
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + " " + TABELA_DETALHE_DEBITOS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "vencimento TEXT, " +
                "sequencia TEXT, " +
                "descricao TEXT, " +
                "valorItem TEXT);");

        //Histórico Pagamentos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_HISTORICO_PAGAMENTOS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "vencimento TEXT, " +
                "dataBaixa TEXT, " +
                "documento TEXT, " +
                "historico TEXT, " +
                "origem TEXT, " +
                "valor TEXT, " +
                "desconto TEXT, "+
                "multa TEXT, " +
                "juros TEXT, " +
                "valorTotal TEXT, "+
                "situacao TEXT, " +
                "sequencia TEXT);");

        //Histórico Atendimentos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_HISTORICO_ATENDIMENTOS + " " +
                            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "numero TEXT, " +
                            "protocolo TEXT, " +
                            "dataAB TEXT, " +
                            "horaAB TEXT, " +
                            "topico TEXT, " +
                            "tipo TEXT, " +
                            "contato TEXT, "+
                            "situacao TEXT, "+

                            "dataProx TEXT, "+
                            "horaProx TEXT,"+
                            "permiteAltAgend BOOLEAN );");

        //Filtrar
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_FILTRAR + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "numero TEXT, " +
                "protocolo TEXT, " +
                "dataAB TEXT, " +
                "horaAB TEXT, " +
                "topico TEXT, " +
                "tipo TEXT, " +
                "contato TEXT, "+
                "situacao TEXT,"+

                "dataProx TEXT, "+
                "horaProx TEXT,"+
                "permiteAltAgend BOOLEAN );");

        //Detalhe Histórico Atendimentos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_DETALHE_HISTORICO_ATENDIMENTOS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "numero TEXT, " +
                "protocolo TEXT, " +
                "dataAB TEXT, " +
                "horaAB TEXT, " +
                "topico TEXT, " +
                "tipo TEXT, " +
                "contato TEXT, " +
                "situacao TEXT, " +
                "atendenteDesignado TEXT, " +
                "modoDesignado TEXT, " +
                "assunto TEXT, " +
                "solucao TEXT, " +
                "chat TEXT);");

        //Extratos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_EXTRATOS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "usuario TEXT, " +
                "inicioData TEXT, " +
                "finalData TEXT, " +
                "duracao TEXT, " +
                "enviados TEXT, " +
                "recebidos TEXT, " +
                "local TEXT, " +
                "origem TEXT, " +
                "estacao TEXT, " +
                "ip TEXT);");

        //Contato
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_CONTATO + " " +
                "(id INTEGER, " +
                "type TEXT, " +
                "content TEXT);");

        //Contratos Ativos
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_CONTRATOS_ATIVOS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "numero TEXT, " +
                "descricao TEXT);");

        //Meus Cartões
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_MEUS_CARTOES + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER, " +

                "CartaoNumeroV TEXT, " +
                "CartaoVencimento TEXT, " +
                "NomePortador TEXT, " +
                "CartaoBandeira TEXT, " +
                "CartaoTipo TEXT, " +
                "CartaoPrincipal INTEGER, " +
                "DataCadastro TEXT, " +
                "CartaoSituacao TEXT );");

        //Parcelas
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + " " + TABELA_PARCELAS + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "sequencia TEXT, " +
                "quantidadeParcelas INTEGER, " +
                "descricao TEXT );");


        // The two tables introduced in version 4 come from the same constants that onUpgrade
        // executes, so fresh installs and upgraded files end up with one identical definition.
        sqLiteDatabase.execSQL(CREATE_TABELA_EMAILS_BOLETO);
        sqLiteDatabase.execSQL(CREATE_TABELA_CONTRATOS_ACEITE);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the stored version is below VERSAO, so
     * a failing statement leaves the stored version unchanged. The blocks are separate ifs rather
     * than else-if. A file at version 2 therefore runs the version-3, version-4 and version-5
     * steps in that order, while a file at version 4 runs only the last one. Either way it ends
     * with the same columns onCreate builds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Version-3 step. It adds the five debitos columns that onCreate lists at the end of that
        // table. ALTER TABLE ADD appends a single column per statement, hence five statements.
        // Rows already in the table get NULL in the new columns.
        if (oldVersion < 3)
        {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_DEBITOS + " ADD " + " bandeirasDisponiveis TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_DEBITOS + " ADD " + " DataBaixa TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_DEBITOS + " ADD " + " Historico TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_DEBITOS + " ADD " + " Situacao TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_DEBITOS + " ADD " + " Documento integer ");
        }

        // Version-4 step. It only creates the two new tables; the IF NOT EXISTS inside the
        // constants keeps it harmless if they are already present.
        if(oldVersion < 4)
        {
            sqLiteDatabase.execSQL(CREATE_TABELA_EMAILS_BOLETO);
            sqLiteDatabase.execSQL(CREATE_TABELA_CONTRATOS_ACEITE);
        }

        // Version-5 step. It adds the same three scheduling columns to historicoAtendimentos and
        // to filtrar, which share one layout in onCreate. permiteAltAgend is declared TEXT here
        // but BOOLEAN in onCreate. On an upgraded file, the 1 or 0 written by the save methods is
        // stored as the text '1' or '0', which the readers' getInt still converts back to 1 or 0.
        if(oldVersion < 5)
        {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_HISTORICO_ATENDIMENTOS + " ADD " + " dataProx TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_HISTORICO_ATENDIMENTOS + " ADD " + " horaProx TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_HISTORICO_ATENDIMENTOS + " ADD " + " permiteAltAgend TEXT ");

            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_FILTRAR + " ADD " + " dataProx TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_FILTRAR + " ADD " + " horaProx TEXT ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABELA_FILTRAR + " ADD " + " permiteAltAgend TEXT ");
        }
    }

    //Método para salvar Dados
    public void salvar_dados(String codigo, String nome, String cnpj_cnpf, String rg_ie, String cep,
                             String uf, String cidade, String bairro, String endereco, String numero, String complemento,
                             String telComercial, String telResidencial, String telCelular, String email)
    {
        // getWritableDatabase returns the helper's cached handle, so every method in this class
        // shares one connection. The handle is not closed here, and later calls reuse it.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        // Each key must equal a column of dados. If a key has no matching column,
        // SQLiteDatabase.insert logs the error and returns -1 instead of throwing, so the row is
        // silently not stored.
        valores.put("codigo", codigo);
        valores.put("nome", nome);
        valores.put("cnpj_cnpf", cnpj_cnpf);
        valores.put("rg_ie", rg_ie);
        valores.put("cep", cep);
        valores.put("uf", uf);
        valores.put("cidade", cidade);
        valores.put("bairro", bairro);
        valores.put("endereco", endereco);
        valores.put("numero", numero);
        valores.put("complemento", complemento);
        valores.put("telComercial", telComercial);
        valores.put("telResidencial", telResidencial);
        valores.put("telCelular", telCelular);
        valores.put("email", email);

        // dados has no key. Calling this twice for the same codigo stores two rows, and
        // pesquisarPorCodigo then returns both; deletar_registros_dados clears the table before a
        // fresh copy is saved.
        db.insert("dados", null, valores);
    }

    /**
     * Appends one card to MeusCartoes. The id argument goes into the plain id column and is
     * separate from the autoincrement _id that SQLite assigns. The other text fields are stored
     * exactly as given.
     */
    public void salvar_cartao(int id, String CartaoNumeroV, String CartaoVencimento, String NomePortador, String CartaoBandeira,
                             String CartaoTipo, Boolean CartaoPrincipal, String DataCadastro, String CartaoSituacao)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("id", id);
        valores.put("CartaoNumeroV", CartaoNumeroV);
        valores.put("CartaoVencimento", CartaoVencimento);
        valores.put("NomePortador", NomePortador);
        valores.put("CartaoBandeira", CartaoBandeira);
        valores.put("CartaoTipo", CartaoTipo);

        // CartaoPrincipal is a nullable Boolean. Only true stores 1; false and null both store 0.
        // This matches getListaCartoes, which reads back only 1 as principal: a card saved with
        // null comes back with setCartaoPrincipal(false).
        if (CartaoPrincipal != null)
        {
            if(CartaoPrincipal)
            {
                valores.put("CartaoPrincipal", 1);
            }
            else
            {
                valores.put("CartaoPrincipal", 0);
            }
        }
        else
        {
            valores.put("CartaoPrincipal", 0);
        }

        valores.put("DataCadastro", DataCadastro);
        valores.put("CartaoSituacao", CartaoSituacao);

        // No duplicate check is made. deletar_cartoes and deletar_cartao each empty the whole
        // table.
        db.insert("MeusCartoes", null, valores);
    }

    //Método para salvar cidades
    public void salvar_cidades(String descricao, String host)
    {
        // Appends one descricao/host pair. cidades has no key, so saving the same list twice
        // without deletar_cidades in between lists every city twice.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("descricao", descricao);
        valores.put("host", host);

        db.insert("cidades", null, valores);
    }

    //Método para salvar parcelas
    public void salvar_parcelas(String sequencia, int quantidadeParcelas, String descricao)
    {
        // quantidadeParcelas goes into an INTEGER column. sequencia is a text value that also
        // appears in debitos and detalheDebitos, but no foreign key ties these tables together.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("sequencia", sequencia);
        valores.put("quantidadeParcelas", quantidadeParcelas);
        valores.put("descricao", descricao);

        db.insert("parcelas", null, valores);
    }

    //Método para salvar contratos ativos
    public void salvar_contratos_ativos(String numero, String descricao)
    {
        // Appends one numero/descricao pair, which getListaContratosAtivos reads back in scan
        // order.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("numero", numero);
        valores.put("descricao", descricao);

        db.insert("contratosAtivos", null, valores);
    }

    /**
     * Reads avisoPgt from the debitos row whose sequencia matches, passing the value as a bound ?
     * argument. The caller must pass a sequencia that exists in debitos, because the cursor is
     * read straight after moveToNext. When several rows share the sequencia, only the first one
     * returned is used.
     */
    public String buscar_avisoPagto(String sequencia)
    {
        SQLiteDatabase db = getWritableDatabase();

        String avisoPagto;

        // SELECT * loads every column although only one is read. getColumnIndex locates avisoPgt
        // by name, so the column order in the table definition does not matter.
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABELA_DEBITOS+" WHERE sequencia= ?", new String[] {sequencia});

        cursor.moveToNext();

        avisoPagto = cursor.getString(cursor.getColumnIndex("avisoPgt"));
        cursor.close();

        return avisoPagto;
    }

    /**
     * Performs the same lookup, with the same precondition, as buscar_avisoPagto but returns the
     * permiteAviso text. The local variable named avisoPagto holds that value.
     */
    public String buscar_permiteAviso(String sequencia)
    {
        SQLiteDatabase db = getWritableDatabase();

        String avisoPagto;

        Cursor cursor = db.rawQuery("SELECT * FROM "+TABELA_DEBITOS+" WHERE sequencia= ?", new String[] {sequencia});

        cursor.moveToNext();

        avisoPagto = cursor.getString(cursor.getColumnIndex("permiteAviso"));
        cursor.close();

        return avisoPagto;
    }

    /**
     * Overwrites avisoPgt on every debitos row with this sequencia; buscar_avisoPagto later
     * returns that value. The ""+sequencia expression turns a null argument into the text "null",
     * which matches only rows storing that exact text. With no matching row, update changes
     * nothing and returns 0.
     */
    public void atualizar_data_aviso(String sequencia, String avisoPgt)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("avisoPgt", avisoPgt);

        String where = "sequencia = ?";
        String[] args = {""+sequencia};

        db.update(TABELA_DEBITOS, valores, where, args);
    }


    //Método para salvar detalhes de débitos
    public void salvar_detalhe_debitos(String vencimento, String sequencia, String descricao, String valorItem)
    {
        // Appends one item line of a debt. valorItem is stored as TEXT, and getListaDetalheDebitos
        // later converts it with getDouble.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("vencimento", vencimento);
        valores.put("sequencia", sequencia);
        valores.put("descricao", descricao);
        valores.put("valorItem", valorItem);

        db.insert("detalheDebitos", null, valores);
    }

    //Método para salvar histórico de pagamentos
    public void salvar_historico_pagamento(String vencimento, String dataBaixa, String documento, String historico, String origem,
                                           String valor, String desconto, String multa, String juros, String valorTotal, String situacao,
                                            String sequencia)
    {
        // All twelve values are stored as TEXT, amounts included. The readers convert valor,
        // desconto, multa, juros and valorTotal with getDouble. vencimento and dataBaixa are
        // compared as text by the BETWEEN queries below, so the format of those strings decides
        // which rows fall inside a range.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("vencimento", vencimento);
        valores.put("dataBaixa", dataBaixa);
        valores.put("documento", documento);
        valores.put("historico", historico);
        valores.put("origem", origem);
        valores.put("valor", valor);
        valores.put("desconto", desconto);
        valores.put("multa", multa);
        valores.put("juros", juros);
        valores.put("valorTotal", valorTotal);
        valores.put("situacao", situacao);
        valores.put("sequencia", sequencia);

        db.insert("historicoPagamentos", null, valores);
    }

    //Método para salvar a lista de histórico de atendimentos
    public void salvar_historico_atendimento(String Numero, String protocolo, String dataAB, String horaAB,
                                             String topico, String tipo, String contato, String situacao,
                                             String dataProx, String horaProx, boolean permiteAltAgend)
    {
        // permiteAltAgend is a primitive boolean, and ContentValues binds it as 1 or 0;
        // getListaHistoricoAtendimentoImpl turns only 1 back into true. The Numero parameter is
        // written to the lowercase numero column, the name every reader uses.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("numero", Numero);
        valores.put("protocolo", protocolo);
        valores.put("dataAB", dataAB);
        valores.put("horaAB", horaAB);
        valores.put("topico", topico);
        valores.put("tipo", tipo);
        valores.put("contato", contato);
        valores.put("situacao", situacao);
        valores.put("dataProx", dataProx);
        valores.put("horaProx", horaProx);
        valores.put("permiteAltAgend", permiteAltAgend);

        db.insert("historicoAtendimentos", null, valores);
    }

    //Método para salvar a lista de filtro
    public void salvar_filtro(String Numero, String protocolo, String dataAB, String horaAB,
                                             String topico, String tipo, String contato, String situacao,
                              String dataProx, String horaProx, boolean permiteAltAgend)
    {
        // Writes the same eleven fields as salvar_historico_atendimento, but into filtrar. Both
        // tables have the same columns, yet getListaFiltro reads back only the first eight of
        // these fields.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("numero", Numero);
        valores.put("protocolo", protocolo);
        valores.put("dataAB", dataAB);
        valores.put("horaAB", horaAB);
        valores.put("topico", topico);
        valores.put("tipo", tipo);
        valores.put("contato", contato);
        valores.put("situacao", situacao);
        valores.put("dataProx", dataProx);
        valores.put("horaProx", horaProx);
        valores.put("permiteAltAgend", permiteAltAgend);

        db.insert("filtrar", null, valores);
    }

    //Método para salvar o detalhe de um histórico de atendimento
    public void salvar_detalhe_historico_atendimento(String numero, String protocolo, String dataAB, String horaAB,
                                             String topico, String tipo, String contato, String situacao,
                                             String atendenteDesignado, String modoDesignado, String assunto,
                                             String solucao, String chat)
    {
        // Stores one detailed service record, which pesquisarPorNumeroDetalhe finds again by
        // numero. chat and the other fields are plain TEXT, and SQLite imposes no length limit on
        // TEXT.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("numero", numero);
        valores.put("protocolo", protocolo);
        valores.put("dataAB", dataAB);
        valores.put("horaAB", horaAB);
        valores.put("topico", topico);
        valores.put("tipo", tipo);
        valores.put("contato", contato);
        valores.put("situacao", situacao);
        valores.put("atendenteDesignado", atendenteDesignado);
        valores.put("modoDesignado", modoDesignado);
        valores.put("assunto", assunto);
        valores.put("solucao", solucao);
        valores.put("chat", chat);

        db.insert("detalheHistoricoAtendimentos", null, valores);
    }

    //Método para salvar extrato de autenticação
    public void salvar_extrato_autenticacao(String usuario, String inicioData, String finalData,
                                            String duracao, String enviados, String recebidos,
                                            String local, String origem, String estacao, String ip)
    {
        // Stores ten text fields per authentication statement entry. Every field, duracao,
        // enviados and recebidos included, is read back as a String, so no numeric conversion
        // happens on either the write or the read side.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("usuario", usuario);
        valores.put("inicioData", inicioData);
        valores.put("finalData", finalData);
        valores.put("duracao", duracao);
        valores.put("enviados", enviados);
        valores.put("recebidos", recebidos);
        valores.put("local", local);
        valores.put("origem", origem);
        valores.put("estacao", estacao);
        valores.put("ip", ip);

        db.insert("extratos", null, valores);
    }

    //Método para salvar contatos
    public void salvar_contato(int id, String type, String content)
    {
        // contato has no primary key, so id is whatever the caller passes and may repeat.
        // pesquisarPorCodigoContato returns every row carrying that id.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("id", id);
        valores.put("type", type);
        valores.put("content", content);

        db.insert("contato", null, valores);
    }

    //Método para deletar cidades
    public void deletar_cidades()
    {
        // DELETE without WHERE removes every row but keeps the table definition, so salvar_cidades
        // can insert again immediately.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_CIDADES);
    }

    /**
     * Empties MeusCartoes. deletar_cartao further down runs the identical statement.
     */
    public void deletar_cartoes()
    {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+ TABELA_MEUS_CARTOES);
    }

    /**
     * Unlike deletar_registros_debitos, DROP removes the debitos table itself together with its
     * rows. SQLiteOpenHelper does not run onCreate again on its own, so later inserts, reads or
     * updates on debitos need the table created again first.
     */
    public void deletar_tabela_debitos()
    {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABELA_DEBITOS);
    }

    //Método para deletar registros do banco referente a dados
    public void deletar_registros_dados()
    {
        // Clears the stored registration record. Until salvar_dados runs again, pesquisarPorCodigo
        // returns an empty list for any codigo.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_DADOS);
    }

    //Método para deletar registros do banco referente a débitos
    public void deletar_registros_debitos()
    {
        // Keeps the table and its columns, unlike deletar_tabela_debitos. Afterwards,
        // buscar_avisoPagto and buscar_permiteAviso have no row to read until debitos is filled
        // again.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_DEBITOS);
    }

    //Método para deletar registros do banco referente a parcelas
    public void deletar_registros_parcelas()
    {
        // Empties parcelas. salvar_parcelas only appends, so without this call a second save of
        // the same installments doubles them.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_PARCELAS);
    }

    /**
     * Runs the same statement as deletar_cartoes: it removes every saved card, not a single one.
     * This class has no per-card delete.
     */
    public void deletar_cartao()
    {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_MEUS_CARTOES);
    }

    //Método para deletar registros do banco referente a contratos ativos
    public void deletar_registros_contratos_ativos()
    {
        // Empties contratosAtivos; getListaContratosAtivos returns an empty list until
        // salvar_contratos_ativos runs again.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_CONTRATOS_ATIVOS);
    }

    //Método para deletar registros do banco referente a detalhe de débitos
    public void deletar_registros_detalhe_debitos()
    {
        // Empties detalheDebitos for all debts at once. There is no delete by sequencia.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_DETALHE_DEBITOS);
    }

    //Método para deletar registros do banco referente a histórico de pagamentos
    public void deletar_registros_historico_pagamentos()
    {
        // Clears historicoPagamentos. Every getListaHistoricoPagamentos variant reads only this
        // table, so they all return empty lists afterwards.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_HISTORICO_PAGAMENTOS);
    }

    //Método para deletar registros do banco referente a histórico de atendimentos
    public void deletar_registros_historico_atendimento()
    {
        // Clears historicoAtendimentos. quantidadeRegistro then returns 0, and every
        // service-history query, filtered or not, returns an empty list.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_HISTORICO_ATENDIMENTOS);
    }

    //Método para deletar registros do banco referente a detalhes de histórico de atendimentos
    public void deletar_registros_detalhes_historico_atendimento()
    {
        // Empties detalheHistoricoAtendimentos; pesquisarPorNumeroDetalhe then finds nothing for
        // any numero.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_DETALHE_HISTORICO_ATENDIMENTOS);
    }

    //Método para deletar registros do banco referente a filtro
    public void deletar_registros_filtro()
    {
        // filtrar is emptied independently of historicoAtendimentos even though both tables share
        // one layout; clearing one leaves the other untouched.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_FILTRAR);
    }

    //Método para deletar registros do banco referente a extrato de autenticação
    public void deletar_registros_extrato()
    {
        // Empties extratos, the table read by all three getListaExtratos variants.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_EXTRATOS);
    }

    //Método para deletar registros do banco referente a contato
    public void deletar_registros_contato()
    {
        // Empties contato; both getListaContato and pesquisarPorCodigoContato return empty lists
        // afterwards.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_CONTATO);
    }

    //Método para deletar registros do banco referente a contratos de aceite
    public void deletar_contratos_aceite()
    {
        // Removes every row of ContratosAceite. No method in this class writes to this table.
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM "+TABELA_CONTRATOS_ACEITE);
    }

    //Método responsável por retornar todas os cartões
    public List<CartaoCliente> getListaCartoes()
    {
        // ORDER BY CartaoPrincipal DESC places the card stored with 1 before those stored with 0.
        // Among cards with equal values, SQLite decides the order and does not guarantee it.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_MEUS_CARTOES +" ORDER BY CartaoPrincipal DESC", null);

        List<CartaoCliente> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            CartaoCliente cartoes = new CartaoCliente();

            // This is the caller-supplied id stored by salvar_cartao, not the autoincrement _id.
            cartoes.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cartoes.setCartaoNumeroV(cursor.getString(cursor.getColumnIndex("CartaoNumeroV")));
            cartoes.setCartaoVencimento(cursor.getString(cursor.getColumnIndex("CartaoVencimento")));
            cartoes.setNomePortador(cursor.getString(cursor.getColumnIndex("NomePortador")));
            cartoes.setCartaoBandeira(cursor.getString(cursor.getColumnIndex("CartaoBandeira")));
            cartoes.setCartaoTipo(cursor.getString(cursor.getColumnIndex("CartaoTipo")));
            // Any stored value other than 1 maps to false, mirroring the 1/0 encoding in
            // salvar_cartao.
            if (cursor.getInt(cursor.getColumnIndex("CartaoPrincipal")) == 1)
            {
                cartoes.setCartaoPrincipal(true);
            }
            else
            {
                cartoes.setCartaoPrincipal(false);
            }
            cartoes.setDataCadastro(cursor.getString(cursor.getColumnIndex("DataCadastro")));
            cartoes.setCartaoSituacao(cursor.getString(cursor.getColumnIndex("CartaoSituacao")));

            listaDados.add(cartoes);
        }
        // The cursor is closed before returning. The database handle stays open for later calls.
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os detalhes de débitos
    public List<DetalheDebitosPendentes> getListaDetalheDebitos()
    {
        // Returns every item line across all debts in scan order. Nothing here filters by
        // sequencia; each object keeps its own sequencia for that purpose.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_DETALHE_DEBITOS, null);

        List<DetalheDebitosPendentes> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            DetalheDebitosPendentes detalheDebitos = new DetalheDebitosPendentes();

            detalheDebitos.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            detalheDebitos.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));
            detalheDebitos.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
            detalheDebitos.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
            // valorItem is TEXT, so getDouble relies on SQLite's text-to-number conversion. For
            // example, "12.50" gives 12.5, "12,50" converts only up to the comma and gives 12.0,
            // and text with no leading number or NULL gives 0.0.
            detalheDebitos.setValorItem(cursor.getDouble(cursor.getColumnIndex("valorItem")));

            listaDados.add(detalheDebitos);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todas cidades
    public List<Cidade> getListaCidades()
    {
        // Maps each row to a Cidade holding descricao and host. An empty table yields an empty
        // list, never null.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_CIDADES, null);

        List<Cidade> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            Cidade cidade = new Cidade();

            cidade.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
            cidade.setHost(cursor.getString(cursor.getColumnIndex("host")));

            listaDados.add(cidade);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os contratos ativos
    public List<ContratoAtivo> getListaContratosAtivos()
    {
        // The local variable named cidade holds a ContratoAtivo. Only the numero and descricao
        // columns are mapped.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_CONTRATOS_ATIVOS, null);

        List<ContratoAtivo> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            ContratoAtivo cidade = new ContratoAtivo();

            cidade.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            cidade.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));

            listaDados.add(cidade);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os histórico de pagamentos
    public List<HistoricoPagamentos> getListaHistoricoPagamentos()
    {
        // Reads the whole payment history with no filter or paging. The five amount columns are
        // TEXT read with getDouble, so SQLite's conversion applies: "150.00" reads as 150.0, and
        // NULL or non-numeric text reads as 0.0.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS, null);

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar o histórico de pagamentos paginado
    public List<HistoricoPagamentos> getListaHistoricoPagamentos10(int inicio, int quantidade)
    {
        // Returns one page of the payment history. SQLite reads LIMIT a , b as "skip a rows, then
        // return at most b". For example, inicio 20 and quantidade 10 returns rows 21 to 30, and
        // an inicio past the end returns an empty list. There is no ORDER BY, so pages follow
        // SQLite's scan order.
        SQLiteDatabase db = getReadableDatabase();

        // Both numbers are ints concatenated into the SQL. A negative quantidade means no upper
        // limit in SQLite, so the call then returns everything after inicio.
        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS + " LIMIT " + inicio + " , " + quantidade,null);

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Payment-history page with optional ranges on vencimento and on dataBaixa. Each range applies
     * only when both of its ends are non-null and non-empty. Otherwise it behaves like the
     * two-argument overload above.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentos10(int inicio, int quantidade , String dataVencimentoInicio, String dataVencimentoFim, String dataBaixaInicio, String dataBaixaFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        String[] args = null;
        String weherSemData = "SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS + " WHERE 1 = 1 ";
        String sql;

        // args must match the ? placeholders added below, in the same order: the vencimento pair
        // first, then the dataBaixa pair. Both ranges give four values, one range gives two, and
        // no range leaves args null so rawQuery binds nothing.
        if (dataVencimentoInicio != null && !dataVencimentoInicio.isEmpty() && dataVencimentoFim != null && !dataVencimentoFim.isEmpty() && dataBaixaInicio != null && !dataBaixaInicio.isEmpty() && dataBaixaFim != null && !dataBaixaFim.isEmpty())
        {
            args = new String[] {dataVencimentoInicio,dataVencimentoFim, dataBaixaInicio,dataBaixaFim};
        }
        else if (dataVencimentoInicio != null && !dataVencimentoInicio.isEmpty() && dataVencimentoFim != null && !dataVencimentoFim.isEmpty())
        {
            args = new String[] {dataVencimentoInicio,dataVencimentoFim};
        }
        else if (dataBaixaInicio != null && !dataBaixaInicio.isEmpty() && dataBaixaFim != null && !dataBaixaFim.isEmpty())
        {
            args = new String[] {dataBaixaInicio,dataBaixaFim};
        }

        // A vencimento range with only one end present is dropped entirely rather than treated as
        // open-ended. Example: with only a vencimento range, the query becomes WHERE 1 = 1 AND
        // vencimento BETWEEN ? AND ? with two args.
        if (dataVencimentoInicio != null && !dataVencimentoInicio.isEmpty() && dataVencimentoFim != null && !dataVencimentoFim.isEmpty())
        {
            sql = "SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS + " WHERE 1 = 1  AND vencimento BETWEEN ? AND ?";
        }
        else
        {
            sql = weherSemData;
        }

        // Appended after the vencimento clause so that its two ? come last, matching args. SQLite
        // column names ignore case, so databaixa refers to the dataBaixa column. BETWEEN includes
        // both ends and compares the stored text, so a range is meaningful only when the dates'
        // text order matches their date order.
        if (dataBaixaInicio != null && !dataBaixaInicio.isEmpty() && dataBaixaFim != null && !dataBaixaFim.isEmpty())
        {
            sql += " AND databaixa BETWEEN ? AND ?";
        }

        // Paging applies to the rows that pass the filters. For example, inicio 0 and quantidade
        // 10 gives the first ten matching rows in scan order.
        Cursor cursor = db.rawQuery(sql + " LIMIT " + inicio + " , " + quantidade,args);

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Returns rows whose vencimento lies between DataInicio and DataFim, both ends included,
     * compared as text. The period named in the method is not computed here; the caller's two
     * strings alone set the range, so this method and its 3, 6 and 12 month siblings run the same
     * query.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimoMes(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE vencimento BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        // Writes the whole list to the log under the tag listaPag, using the list's toString.
        Log.i("listaPag", "Lista pagamento: "+listaDados);
        cursor.close();
        return listaDados;
    }

    /**
     * Same query on vencimento and same mapping as getListaHistoricoPagamentosUltimoMes, without
     * the log line. The span comes only from the two arguments passed in.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo3Mes(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE vencimento BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Same vencimento BETWEEN query as the other vencimento variants; only the caller's arguments
     * make the range six months.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo6Mes(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE vencimento BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Same vencimento BETWEEN query again; a twelve-month range exists only if the caller passes
     * one.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo12Mes(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE vencimento BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Filters on dataBaixa instead of vencimento and is otherwise identical to
     * getListaHistoricoPagamentosUltimoMes. Rows whose dataBaixa is NULL never satisfy BETWEEN, so
     * they are never returned by this method or its 3, 6 and 12 month siblings.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimoMesData(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE dataBaixa BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Same dataBaixa BETWEEN query as getListaHistoricoPagamentosUltimoMesData, with the range set
     * entirely by the arguments.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo3MesData(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE dataBaixa BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * dataBaixa range query identical to the other Data variants. Both ends are inclusive and
     * compared as text.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo6MesData(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE dataBaixa BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Last of the dataBaixa variants, with the same query and mapping. An empty match gives an
     * empty list.
     */
    public List<HistoricoPagamentos> getListaHistoricoPagamentosUltimo12MesData(String DataInicio, String DataFim)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_PAGAMENTOS+ " WHERE dataBaixa BETWEEN ? AND ?", new String[] {DataInicio, DataFim});

        List<HistoricoPagamentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoPagamentos historico = new HistoricoPagamentos();

            historico.setVencimento(cursor.getString(cursor.getColumnIndex("vencimento")));
            historico.setDataBaixa(cursor.getString(cursor.getColumnIndex("dataBaixa")));
            historico.setDocumento(cursor.getString(cursor.getColumnIndex("documento")));
            historico.setHistorico(cursor.getString(cursor.getColumnIndex("historico")));
            historico.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
            historico.setValor(cursor.getDouble(cursor.getColumnIndex("valor")));
            historico.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
            historico.setMulta(cursor.getDouble(cursor.getColumnIndex("multa")));
            historico.setJuros(cursor.getDouble(cursor.getColumnIndex("juros")));
            historico.setValorTotal(cursor.getDouble(cursor.getColumnIndex("valorTotal")));
            historico.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
            historico.setSequencia(cursor.getString(cursor.getColumnIndex("sequencia")));

            listaDados.add(historico);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os histórico de atendimentos
    public List<HistoricoAtendimentos> getListaHistoricoAtendimentos()
    {
        // Full read of historicoAtendimentos that maps only the eight base fields. dataProx,
        // horaProx and permiteAltAgend are not set here, whereas getListaHistoricoAtendimentoImpl
        // fills them.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_ATENDIMENTOS, null);

        List<HistoricoAtendimentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoAtendimentos atendimentos = new HistoricoAtendimentos();

            atendimentos.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            atendimentos.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
            atendimentos.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));

            atendimentos.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
            atendimentos.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
            atendimentos.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
            atendimentos.setContato(cursor.getString(cursor.getColumnIndex("contato")));
            atendimentos.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            listaDados.add(atendimentos);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Counts all historicoAtendimentos rows by opening SELECT * and calling getCount, which makes
     * the cursor step through the whole result. No filter is applied, so the count can differ from
     * the size of a filtered list.
     */
    public long quantidadeRegistro()
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_ATENDIMENTOS, null);

        long reg = cursor.getCount();
        cursor.close();

        Log.i("reg","Quantidade: "+reg);

        return reg;
    }




    /**
     * Builds the service-history query by appending one AND clause for each filter that is
     * present. WHERE 1 = 1 lets every clause start with AND, whichever ones are included. The
     * finished string goes to rawQuery with no bind arguments, so values are quoted inline with
     * DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles any quote
     * inside.
     */
    private String getSqlHistoricoAtendimento(String tipo, Topico topico, String dataAB, String operadorDataAB, String situacao, Integer offset, Integer limit)
    {
        String sql = "SELECT * FROM "+ TABELA_HISTORICO_ATENDIMENTOS + " WHERE 1 = 1 ";

        // A null or empty tipo means no filter on tipo.
        if(tipo != null && !tipo.isEmpty())
            sql += " AND tipo = " + DatabaseUtils.sqlEscapeString(tipo);

        // Matches the topic by its description text, compared with the text stored in the topico
        // column. A null topico or an empty description skips this filter.
        if(topico != null && !topico.getDescricaoTopico().isEmpty())
            sql += " AND topico = " + DatabaseUtils.sqlEscapeString(topico.getDescricaoTopico());

        // The date filter needs both a date and an operator; if either is missing, the clause is
        // left out.
        if(dataAB != null && !dataAB.isEmpty() && (operadorDataAB != null && !operadorDataAB.isEmpty()))
        {
            // Converte o texto do operador exibido na tela para o operador SQL
            if (operadorDataAB.equals(mContext.getString(R.string.igual_a)))
            {
                // The operator arrives as a label shown on screen and is compared with the string
                // resources of the current locale. The R.string.igual_a label becomes =, antes_de
                // becomes <=, and apos becomes >=.
                operadorDataAB = "=";
            }
            else if (operadorDataAB.equals(mContext.getString(R.string.antes_de)))
            {
                operadorDataAB = "<=";
            }
            else if (operadorDataAB.equals(mContext.getString(R.string.apos)))
            {
                operadorDataAB = ">=";
            }

            // Operator text that matched none of the three labels stays as given and goes straight
            // into the SQL, so it must already be a SQLite comparison operator. No space is needed
            // before the quoted literal: operator >= with a date d gives " AND dataAB >='d'",
            // compared as text.
            sql += " AND dataAB "+operadorDataAB + DatabaseUtils.sqlEscapeString(dataAB);
        }

        // A null or empty situacao means no filter on situacao.
        if(situacao != null && !situacao.isEmpty())
            sql += " AND situacao = " + DatabaseUtils.sqlEscapeString(situacao);

        // Paging is added only when both values are given and limit is positive; a null or zero
        // limit returns every match. For example, offset 30 and limit 15 appends LIMIT 30 , 15,
        // skipping 30 matches and returning up to 15.
        if(offset != null && limit != null && limit > 0)
           sql += " LIMIT " + offset + " , " + limit;

        return sql;
    }
    //Método responsável por retornar os histórico de atendimentos paginados
    public List<HistoricoAtendimentos> getListaHistoricoAtendimento(int paginando, int  quantidadeLimita)
    {
        // Unfiltered page: all five filters are null, so only the LIMIT clause is added, and only
        // when quantidadeLimita is above 0.
        return getListaHistoricoAtendimentoImpl(null, null, null, null, null, paginando, quantidadeLimita);
    }

    //Método responsável por retornar os histórico de atendimentos filtrados
    public List<HistoricoAtendimentos> getListaHistoricoAtendimento(String tipo, Topico topico, String dataAB, String operadorDataAB, String situacao)
    {
        // Filtered but not paged: offset and limit are null, so every matching row is returned.
        return getListaHistoricoAtendimentoImpl(tipo, topico, dataAB, operadorDataAB, situacao, null, null);
    }

    //Método responsável por retornar os histórico de atendimentos filtrados e paginados
    public List<HistoricoAtendimentos> getListaHistoricoAtendimento(String tipo, Topico topico, String dataAB, String operadorDataAB, String situacao,
                                                                    Integer offset, Integer limit)
    {
        // Filtered and paged. A null offset or limit, or a limit of 0 or less, disables paging.
        return getListaHistoricoAtendimentoImpl(tipo, topico, dataAB, operadorDataAB, situacao, offset, limit);
    }

    /**
     * Shared body of the three public overloads. It runs the SQL from getSqlHistoricoAtendimento
     * without bind arguments and maps every row, including the three scheduling fields that
     * getListaHistoricoAtendimentos leaves out.
     */
    private List<HistoricoAtendimentos> getListaHistoricoAtendimentoImpl(String tipo, Topico topico, String dataAB, String operadorDataAB, String situacao,
                                                                         Integer offset, Integer limit)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(getSqlHistoricoAtendimento(tipo, topico, dataAB, operadorDataAB, situacao, offset, limit), null);

        List<HistoricoAtendimentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoAtendimentos atendimentos = new HistoricoAtendimentos();

            atendimentos.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            atendimentos.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
            atendimentos.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));

            atendimentos.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
            atendimentos.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
            atendimentos.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
            atendimentos.setContato(cursor.getString(cursor.getColumnIndex("contato")));
            atendimentos.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            atendimentos.setDataProx(cursor.getString(cursor.getColumnIndex("dataProx")));
            atendimentos.setHoraProx(cursor.getString(cursor.getColumnIndex("horaProx")));

            boolean permiteAltAgend = false;

            // permiteAltAgend holds an integer 1 or 0 on files built by onCreate, or text '1' or
            // '0' on files upgraded through the TEXT column. getInt converts both, and only 1
            // becomes true. Rows written before that upgrade hold NULL, which reads as 0 and so as
            // false.
            int permite = cursor.getInt(cursor.getColumnIndex("permiteAltAgend"));

            if(permite == 1)
                permiteAltAgend = true;

            atendimentos.setPermiteAltAgend(permiteAltAgend);

            listaDados.add(atendimentos);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar os atendimentos por situação
    public List<HistoricoAtendimentos> getListaHistoricoAtendimentoSituacao(String mSituacao)
    {
        // Exact match on situacao through a bound argument. mSituacao must not be null, because
        // Android refuses to bind a null selection argument.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_ATENDIMENTOS+ " WHERE situacao= ?", new String[] {mSituacao});

        List<HistoricoAtendimentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoAtendimentos atendimentos = new HistoricoAtendimentos();

            atendimentos.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            atendimentos.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
            atendimentos.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));

            atendimentos.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
            atendimentos.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
            atendimentos.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
            atendimentos.setContato(cursor.getString(cursor.getColumnIndex("contato")));
            atendimentos.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            atendimentos.setDataProx(cursor.getString(cursor.getColumnIndex("dataProx")));
            atendimentos.setHoraProx(cursor.getString(cursor.getColumnIndex("horaProx")));

            boolean permiteAltAgend = false;

            int permite = cursor.getInt(cursor.getColumnIndex("permiteAltAgend"));

            if(permite == 1)
                permiteAltAgend = true;

            atendimentos.setPermiteAltAgend(permiteAltAgend);

            listaDados.add(atendimentos);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar os atendimentos por situação ou sem situação
    public List<HistoricoAtendimentos> getListaHistoricoAtendimentoSituacaoAndamento(String mSituacao)
    {
        SQLiteDatabase db = getReadableDatabase();

        // Matches the given situacao or an empty one. Rows whose situacao is NULL match neither,
        // since NULL compared with '' is not true in SQL. Unlike
        // getListaHistoricoAtendimentoSituacao, this method does not fill dataProx, horaProx or
        // permiteAltAgend.
        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_HISTORICO_ATENDIMENTOS+ " WHERE situacao= ? OR situacao=''", new String[] {mSituacao});

        List<HistoricoAtendimentos> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            HistoricoAtendimentos atendimentos = new HistoricoAtendimentos();

            atendimentos.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            atendimentos.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
            atendimentos.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));

            atendimentos.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
            atendimentos.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
            atendimentos.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
            atendimentos.setContato(cursor.getString(cursor.getColumnIndex("contato")));
            atendimentos.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            listaDados.add(atendimentos);
        }

        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os dados do filtro
    public List<Filtrar> getListaFiltro()
    {
        // Reads filtrar into Filtrar objects with the eight base fields. The scheduling columns
        // written by salvar_filtro are stored but not read back here.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_FILTRAR, null);

        List<Filtrar> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            Filtrar atendimentos = new Filtrar();

            atendimentos.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
            atendimentos.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
            atendimentos.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));

            atendimentos.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
            atendimentos.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
            atendimentos.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
            atendimentos.setContato(cursor.getString(cursor.getColumnIndex("contato")));
            atendimentos.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            listaDados.add(atendimentos);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os dados de autenticação
    public List<ExtratoAutenticacao> getListaExtratos()
    {
        // Whole extratos table in scan order, with every field read as a String.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_EXTRATOS, null);

        List<ExtratoAutenticacao> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            ExtratoAutenticacao autenticacao = new ExtratoAutenticacao();

            autenticacao.setUsuario(cursor.getString(cursor.getColumnIndex("usuario")));
            autenticacao.setInicioData(cursor.getString(cursor.getColumnIndex("inicioData")));
            autenticacao.setFinalData(cursor.getString(cursor.getColumnIndex("finalData")));

            autenticacao.setDuracao(cursor.getString(cursor.getColumnIndex("duracao")));
            autenticacao.setEnviados(cursor.getString(cursor.getColumnIndex("enviados")));
            autenticacao.setRecebidos(cursor.getString(cursor.getColumnIndex("recebidos")));
            autenticacao.setLocal(cursor.getString(cursor.getColumnIndex("local")));
            autenticacao.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));

            autenticacao.setEstacao(cursor.getString(cursor.getColumnIndex("estacao")));
            autenticacao.setIp(cursor.getString(cursor.getColumnIndex("ip")));

            listaDados.add(autenticacao);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar os dados de autenticação paginados
    public List<ExtratoAutenticacao> getListaExtratos10(int paginando, int  quantidadeLimita)
    {
        // Paged like getListaHistoricoPagamentos10: paginando is the number of rows to skip, not a
        // page index. For example, paginando 10 and quantidadeLimita 10 returns rows 11 to 20.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_EXTRATOS + " LIMIT " + paginando + " , " + quantidadeLimita,null);

        List<ExtratoAutenticacao> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            ExtratoAutenticacao autenticacao = new ExtratoAutenticacao();

            autenticacao.setUsuario(cursor.getString(cursor.getColumnIndex("usuario")));
            autenticacao.setInicioData(cursor.getString(cursor.getColumnIndex("inicioData")));
            autenticacao.setFinalData(cursor.getString(cursor.getColumnIndex("finalData")));

            autenticacao.setDuracao(cursor.getString(cursor.getColumnIndex("duracao")));
            autenticacao.setEnviados(cursor.getString(cursor.getColumnIndex("enviados")));
            autenticacao.setRecebidos(cursor.getString(cursor.getColumnIndex("recebidos")));
            autenticacao.setLocal(cursor.getString(cursor.getColumnIndex("local")));
            autenticacao.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));

            autenticacao.setEstacao(cursor.getString(cursor.getColumnIndex("estacao")));
            autenticacao.setIp(cursor.getString(cursor.getColumnIndex("ip")));

            listaDados.add(autenticacao);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar uma quantidade limitada de autenticações
    public List<ExtratoAutenticacao> getListaExtratosUltimos10(int quantidade)
    {
        SQLiteDatabase db = getReadableDatabase();

        // Returns at most quantidade rows from the start of the table's scan order. Without an
        // ORDER BY, which entries come back depends on how SQLite walks the table, not on any date
        // field.
        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_EXTRATOS + " LIMIT " + quantidade,null);

        List<ExtratoAutenticacao> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            ExtratoAutenticacao autenticacao = new ExtratoAutenticacao();

            autenticacao.setUsuario(cursor.getString(cursor.getColumnIndex("usuario")));
            autenticacao.setInicioData(cursor.getString(cursor.getColumnIndex("inicioData")));
            autenticacao.setFinalData(cursor.getString(cursor.getColumnIndex("finalData")));

            autenticacao.setDuracao(cursor.getString(cursor.getColumnIndex("duracao")));
            autenticacao.setEnviados(cursor.getString(cursor.getColumnIndex("enviados")));
            autenticacao.setRecebidos(cursor.getString(cursor.getColumnIndex("recebidos")));
            autenticacao.setLocal(cursor.getString(cursor.getColumnIndex("local")));
            autenticacao.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));

            autenticacao.setEstacao(cursor.getString(cursor.getColumnIndex("estacao")));
            autenticacao.setIp(cursor.getString(cursor.getColumnIndex("ip")));

            listaDados.add(autenticacao);
        }
        cursor.close();
        return listaDados;
    }

    //Método responsável por retornar todos os contatos
    public List<Contato> getListaContato()
    {
        // Every contato row, mapped to a Contato with id, type and content. An empty table yields
        // an empty list.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_CONTATO, null);

        List<Contato> listaDados = new ArrayList<>();

        while (cursor.moveToNext())
        {
            Contato contato = new Contato();

            contato.setId(cursor.getInt(cursor.getColumnIndex("id")));
            contato.setType(cursor.getString(cursor.getColumnIndex("type")));
            contato.setContent(cursor.getString(cursor.getColumnIndex("content")));

            listaDados.add(contato);
        }
        cursor.close();
        return listaDados;
    }

    /**
     * Returns every dados row with this codigo as BuscarCadastroClientes objects in a
     * List<Object>, so callers cast each element. String.valueOf turns a null codigo into the text
     * "null", which only a row storing that text would match.
     */
    public List<Object> pesquisarPorCodigo(String codigo)
    {
        SQLiteDatabase db = getReadableDatabase();
        List<Object> Lista = new ArrayList<Object>();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_DADOS +" WHERE codigo=?",
                                new String[]{String.valueOf(codigo)});

        // moveToFirst guards the do/while. An empty result skips the body entirely and returns the
        // empty list; otherwise the loop maps the first row before advancing.
        if (cursor.moveToFirst())
        {
            do
            {
                BuscarCadastroClientes cliente = new BuscarCadastroClientes();

                cliente.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                cliente.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                cliente.setCnpj_cnpf(cursor.getString(cursor.getColumnIndex("cnpj_cnpf")));
                cliente.setRg_ie(cursor.getString(cursor.getColumnIndex("rg_ie")));
                cliente.setCep(cursor.getString(cursor.getColumnIndex("cep")));
                cliente.setUf(cursor.getString(cursor.getColumnIndex("uf")));
                cliente.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
                cliente.setBairro(cursor.getString(cursor.getColumnIndex("bairro")));
                cliente.setEndereco(cursor.getString(cursor.getColumnIndex("endereco")));
                cliente.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
                cliente.setComplemento(cursor.getString(cursor.getColumnIndex("complemento")));
                cliente.setTelComercial(cursor.getString(cursor.getColumnIndex("telComercial")));
                cliente.setTelResidencial(cursor.getString(cursor.getColumnIndex("telResidencial")));
                cliente.setTelCelular(cursor.getString(cursor.getColumnIndex("telCelular")));
                cliente.setEmail(cursor.getString(cursor.getColumnIndex("email")));

                Lista.add(cliente);
            }
            while (cursor.moveToNext());
        }
        // Closes the cursor whether or not any row matched. The database handle stays open.
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }

                // Logs the full list of clients under the tag lista before returning it.
                Log.i("lista","Lista clientes: "+Lista);
        return Lista;
    }

    /**
     * The id column is INTEGER while the argument is bound as text. SQLite applies the column's
     * affinity to the bound value, so "3" compares equal to a stored 3 and numeric strings find
     * their rows. Results come back as Contato objects in a List<Object>.
     */
    public List<Object> pesquisarPorCodigoContato(String id)
    {
        SQLiteDatabase db = getReadableDatabase();
        List<Object> Lista = new ArrayList<Object>();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_CONTATO +" WHERE id=?",
                                new String[]{String.valueOf(id)});

        if (cursor.moveToFirst())
        {
            do
            {
                Contato contato = new Contato();

                contato.setId(cursor.getInt(cursor.getColumnIndex("id")));
                contato.setType(cursor.getString(cursor.getColumnIndex("type")));
                contato.setContent(cursor.getString(cursor.getColumnIndex("content")));

                Lista.add(contato);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }

        Log.i("ctd","Lista contatos: "+Lista);
        return Lista;
    }

    /**
     * Returns every detalheHistoricoAtendimentos row with this numero, as
     * DetalheHistoricoAtendimento objects in a List<Object>. Saving the same numero twice without
     * deletar_registros_detalhes_historico_atendimento in between yields two entries. An unknown
     * numero gives an empty list.
     */
    public List<Object> pesquisarPorNumeroDetalhe(String numero)
    {
        SQLiteDatabase db = getReadableDatabase();
        List<Object> Lista = new ArrayList<Object>();

        Cursor cursor = db.rawQuery("SELECT * FROM "+ TABELA_DETALHE_HISTORICO_ATENDIMENTOS +" WHERE numero=?",
                new String[]{String.valueOf(numero)});

        if (cursor.moveToFirst())
        {
            do
            {
                DetalheHistoricoAtendimento detalhe = new DetalheHistoricoAtendimento();

                detalhe.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
                detalhe.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
                detalhe.setDataAB(cursor.getString(cursor.getColumnIndex("dataAB")));
                detalhe.setHoraAB(cursor.getString(cursor.getColumnIndex("horaAB")));
                detalhe.setTopico(cursor.getString(cursor.getColumnIndex("topico")));
                detalhe.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
                detalhe.setContato(cursor.getString(cursor.getColumnIndex("contato")));
                detalhe.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));
                detalhe.setAtendenteDesignado(cursor.getString(cursor.getColumnIndex("atendenteDesignado")));
                detalhe.setModoDesignado(cursor.getString(cursor.getColumnIndex("modoDesignado")));
                detalhe.setAssunto(cursor.getString(cursor.getColumnIndex("assunto")));
                detalhe.setSolucao(cursor.getString(cursor.getColumnIndex("solucao")));
                detalhe.setChat(cursor.getString(cursor.getColumnIndex("chat")));

                Lista.add(detalhe);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }

        // Logs the detail list under the tag listaDetalhe before returning it.
        Log.i("listaDetalhe","Lista Detalhe: "+Lista);
        return Lista;
    }
}
