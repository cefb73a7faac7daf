/*
 * Shows the details of one service record. onCreate applies a theme, binds the views, reads a
 * HistoricoAtendimentos and a number from the launching Intent, loads the matching detail rows
 * from SQLite, fills the header views, and then builds tabs only for the subject, solution and
 * chat texts that are non-empty. The order of calls matters: initDados fills assunto, solucao and
 * chat, and setupViewPager reads them to decide which tabs exist. When isPermiteAltAgend is true,
 * the options menu opens AlterarAgendamentoActivity with request code 3. A returned result code 3
 * replaces the shown schedule with the updated record's next date and time.
 */
package com.qualato.central;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.AssuntoFragment;
import com.qualato.central.Fragment.ChatFragment;
import com.qualato.central.Fragment.SolucaoFragment;
import com.qualato.central.Model.DetalheHistoricoAtendimento;
import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.helper.DateFormatterHelper;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetalheHistoricoAtendimentoActivity extends BaseActivity {
    /**
     * assunto, solucao and chat hold the texts of the last detail row shown; setupViewPager reads
     * them to choose tabs, and ViewPagerAdapter.getItem reads them again when a page is created.
     */
    private String tema, data, assunto, solucao, chat;
    private TextView txtProtocoloDetalheHistAtendimento, txtDataABDetalheHistAtendimento, txtTopicoDetalheHistAtendimento, txtTipoDetalheHistAtendimento;
    private TextView txtContatoDetalheHistAtendimento, txtSituacaoDetalheHistAtendimento, txtNumeroDetalheHistAtendimento, txtAtendenteDesigDetalheHistAtendimento;
    private TextView txtModoDesigDetalheHistAtendimento, txtAssuntoDetalheHistAtendimento, txtSolucaoDetalheHistAtendimento, txtChatDetalheHistAtendimento;
    private TextView txtHoraABDetalheHistAtendimento;
    private ViewPager viewPager;
    private ImageView imgAvatar_closed, imgAvatar_progress, imgAvatar_onwait;
    private Format formatter;
    /**
     * The helper returns plain Objects; exibirResultado casts them to DetalheHistoricoAtendimento
     * while iterating.
     */
    private List<Object> lista;
    private String numero;
    private HistoricoAtendimentos historicoAtendimentos;
    private String situacao;

    private View viewAgendamento;
    private TextView txtAgendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so that whatever escolhaTemaDois sets is in
        // place when the layout is inflated.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_detalhe_historico_atendimento);
        // init must run first because exibirResultado, reached through initDados, writes into the
        // views init looks up, and initDados must finish before setupViewPager reads the texts it
        // fills.
        init();
        initIntent();
        initDados();

        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // Without a pager in the layout no adapter is built, and setupWithViewPager below receives
        // null.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Selecting a tab moves the pager to the same position; unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Stores the int 1 under "error" in the private USER_INFORMATION preferences each time the
        // screen is created; apply writes it asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("error", 1);
        editor.apply();
    }

    private void init() {
        txtProtocoloDetalheHistAtendimento = findViewById(R.id.txtProtocoloDetalheHistAtendimento);
        txtDataABDetalheHistAtendimento = findViewById(R.id.txtDataABDetalheHistAtendimento);
        txtTopicoDetalheHistAtendimento = findViewById(R.id.txtTopicoDetalheHistAtendimento);
        txtTipoDetalheHistAtendimento = findViewById(R.id.txtTipoDetalheHistAtendimento);
        txtContatoDetalheHistAtendimento = findViewById(R.id.txtContatoDetalheHistAtendimento);
        txtSituacaoDetalheHistAtendimento = findViewById(R.id.txtSituacaoDetalheHistAtendimento);
        txtNumeroDetalheHistAtendimento = findViewById(R.id.txtNumeroDetalheHistAtendimento);
        txtAtendenteDesigDetalheHistAtendimento = findViewById(R.id.txtAtendenteDesigDetalheHistAtendimento);
        txtModoDesigDetalheHistAtendimento = findViewById(R.id.txtModoDesigDetalheHistAtendimento);
        imgAvatar_closed = findViewById(R.id.avatar_closed);
        imgAvatar_onwait = findViewById(R.id.avatar_onwait);
        imgAvatar_progress = findViewById(R.id.avatar_progress);

        viewAgendamento = findViewById(R.id.viewAgendamento);
        txtAgendamento = findViewById(R.id.txtAgendamento);
    }

    private void initIntent() {
        final Intent intent = getIntent();
        // Precondition: the launcher must supply "historico", because exibirResultado and
        // onCreateOptionsMenu call methods on it without a null check.
        historicoAtendimentos = (HistoricoAtendimentos) intent.getSerializableExtra("historico");
        numero = intent.getStringExtra("numero");
    }

    private void initDados() {
        final SQLiteHelper helper = new SQLiteHelper(getBaseContext());
        // The number selects the detail rows; a null or empty result leaves the header views and
        // the tab texts untouched, so no tabs are added.
        lista = helper.pesquisarPorNumeroDetalhe(numero);
        exibirResultado();
    }

    @SuppressLint("SetTextI18n")
    private void exibirResultado() {
        // The schedule block is hidden unless rescheduling is allowed. Otherwise the next date is
        // converted from yyyy-MM-dd to dd/MM/yyyy, and " às " and the next time are appended. A
        // date that fails to parse is rethrown unchecked and ends the activity.
        if (!historicoAtendimentos.isPermiteAltAgend()) {
            viewAgendamento.setVisibility(View.GONE);
        } else {
            try {
                String respData = DateFormatterHelper.formatDate(historicoAtendimentos.getDataProx(), "yyyy-MM-dd", "dd/MM/yyyy");
                String dataAgendamento = respData.concat(" às ").concat(historicoAtendimentos.getHoraProx());
                txtAgendamento.setText(dataAgendamento);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        // Every row writes into the same views, so with several rows the last row's values are
        // what stay on screen and feed the tabs.
        if (lista != null && lista.size() > 0) {

            for (final DetalheHistoricoAtendimento detalheHistoricoAtendimento : (List<DetalheHistoricoAtendimento>) (List<?>) lista) {

                // Appending an empty string turns whatever the getter returns, including a number,
                // into text for setText.
                txtProtocoloDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getProtocolo() + "");
                String auxDatAB = detalheHistoricoAtendimento.getDataAB();
                // Dashes become slashes before the deprecated Date.parse reads the text. The
                // parsed instant is formatted as dd/MM/yyyy in the default locale and followed by
                // a space and the opening time. Text Date.parse cannot read raises
                // IllegalArgumentException.
                String novaDatAb = auxDatAB.replaceAll("-", "/");
                formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                data = (formatter.format(Date.parse(novaDatAb))) + " " + detalheHistoricoAtendimento.getHoraAB();
                txtDataABDetalheHistAtendimento.setText(data);
                txtTopicoDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getTopico() + "");
                txtTipoDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getTipo() + "");
                txtContatoDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getContato() + "");
                txtSituacaoDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getSituacao() + "");
                txtNumeroDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getNumero() + "");
                txtAtendenteDesigDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getAtendenteDesignado() + "");
                txtModoDesigDetalheHistAtendimento.setText(detalheHistoricoAtendimento.getModoDesignado() + "");
                // A null value is kept as an empty string, so the emptiness checks in
                // setupViewPager skip its tab.
                assunto = detalheHistoricoAtendimento.getAssunto() == null ? "" : String.valueOf(detalheHistoricoAtendimento.getAssunto());
                solucao = detalheHistoricoAtendimento.getSolucao() == null ? "" : String.valueOf(detalheHistoricoAtendimento.getSolucao());
                chat = detalheHistoricoAtendimento.getChat() == null ? "" : String.valueOf(detalheHistoricoAtendimento.getChat());
                situacao = detalheHistoricoAtendimento.getSituacao();
                // The status text is compared with string resources to pick one avatar. Each
                // branch makes exactly one image VISIBLE and sets the other two INVISIBLE, so they
                // keep their layout space.
                if (situacao.equals(getString(R.string.encerrado))) {
                    imgAvatar_closed.setVisibility(View.VISIBLE);
                    imgAvatar_progress.setVisibility(View.INVISIBLE);
                    imgAvatar_onwait.setVisibility(View.INVISIBLE);
                } else if (situacao.equals(getString(R.string.em_andamento))) {
                    imgAvatar_closed.setVisibility(View.INVISIBLE);
                    imgAvatar_progress.setVisibility(View.VISIBLE);
                    imgAvatar_onwait.setVisibility(View.INVISIBLE);
                } else if (situacao.equals(getString(R.string.em_espera))) {
                    imgAvatar_closed.setVisibility(View.INVISIBLE);
                    imgAvatar_progress.setVisibility(View.INVISIBLE);
                    imgAvatar_onwait.setVisibility(View.VISIBLE);
                } else {
                    // Situação desconhecida é exibida como em andamento
                    imgAvatar_closed.setVisibility(View.INVISIBLE);
                    imgAvatar_progress.setVisibility(View.VISIBLE);
                    imgAvatar_onwait.setVisibility(View.INVISIBLE);
                    // Replaces the raw status written above with the in-progress label, so the
                    // text matches the avatar shown.
                    txtSituacaoDetalheHistAtendimento.setText(R.string.em_andamento);
                }
            }
        }
    }

    /**
     * Tabs are added in the fixed order Assunto, Solução, Chat, each only if its text is
     * non-empty. For example, an empty solution gives two tabs, with Assunto at position 0 and
     * Chat at 1. These titles must match the case labels in getItem exactly, or that page comes
     * back null.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (assunto != null && !assunto.isEmpty()) {
            adapter.addFrag(new AssuntoFragment(), "Assunto");
        }
        if (solucao != null && !solucao.isEmpty()) {
            adapter.addFrag(new SolucaoFragment(), "Solução");
        }
        if (chat != null && !chat.isEmpty()) {
            adapter.addFrag(new ChatFragment(), "Chat");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back always reports result code 2 with an empty Intent before finishing, instead of the
        // default back handling.
        Intent returnIntent = new Intent();
        setResult(2, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reschedule menu is inflated only when changes are allowed; returning true still
        // displays the menu, possibly empty.
        if (historicoAtendimentos.isPermiteAltAgend()) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_alterar_agendamnto, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu) {
            // The current record goes to the reschedule screen, and its reply arrives in
            // onActivityResult.
            Intent it = new Intent(this, AlterarAgendamentoActivity.class);
            it.putExtra("historico", historicoAtendimentos);
            startActivityForResult(it, 3);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. data is read without a null
        // check, so the returning screen must send back a "historico" extra. The schedule text is
        // rebuilt the same way as in exibirResultado, and the block's visibility is left as it
        // was.
        if (resultCode == 3) {
            historicoAtendimentos = (HistoricoAtendimentos) data.getSerializableExtra("historico");
            try {
                String respData = DateFormatterHelper.formatDate(historicoAtendimentos.getDataProx(), "yyyy-MM-dd", "dd/MM/yyyy");
                String dataAgendamento = respData.concat(" às ").concat(historicoAtendimentos.getHoraProx());
                txtAgendamento.setText(dataAgendamento);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Keeps two parallel lists where index i of each belongs to the same tab. The fragments stored
     * by addFrag are only counted; getItem builds fresh ones carrying their text.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets the page of the tab addFrag put there (only the tabs with content
            // are added), its text passed to its fragment through arguments.
            Bundle bundle = new Bundle();

            switch (mFragmentTitleList.get(position)) {
                case "Assunto":
                    bundle.putString("assunto", assunto);
                    Fragment assunto = new AssuntoFragment();
                    assunto.setArguments(bundle);
                    return assunto;
                case "Solução":
                    bundle.putString("solucao", solucao);
                    Fragment solucao = new SolucaoFragment();
                    solucao.setArguments(bundle);
                    return solucao;
                case "Chat":
                    bundle.putString("chat", chat);
                    Fragment chat = new ChatFragment();
                    chat.setArguments(bundle);
                    return chat;
            }
            // Reached only for a title outside the three case labels.
            return null;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
