package com.qualato.central.Application;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.qualato.central.BeforeChatActivity;
import com.qualato.central.ChatActivity;

/**
 * Process-wide holder of the screens and views that code outside them must reach: the chat
 * screens (for the WebSocket listener), the attachment views of the payment notice dialog, and
 * the password reset views. Each screen fills its own fields; any may be null.
 */
public class CentralViewHolder {

    private static CentralViewHolder INSTANCE = null;

    private CentralViewHolder() {}

    public static synchronized CentralViewHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CentralViewHolder();
        }
        return INSTANCE;
    }

    // Chat
    public ChatActivity telaDoChatActivity;
    public BeforeChatActivity telaLoadingChat;
    public ProgressBar loadingProgress;
    public ImageView imgLoading;
    public TextView txtLoading;
    public TextView txtBtn;
    public TextView txtAtt;

    // Payment notice attachment
    public RelativeLayout btnAnex;
    public ImageView imgAnex;
    public ImageView imgClip;
    public Button txtAnexar;
    public TextView txtFileName;
    public TextView txtSize;
    public TextView txtCampoAvisoPgtoDetalhe;
    public TextView txtDataPagamentoDetalhe;
    public RelativeLayout layoutAviso;

    // Password reset
    public Button RSbtnRedefSenha;
    public EditText RSedtSenhaRed;
    public EditText RSedtSenhaConfRed;
    public ImageView RSimgLock;
    public ImageView RSimgLockGrande;
    public ImageView RSimgLockCheck;
    public ProgressBar RSprogressLock;
    public TextInputLayout RStilSenha;
    public TextInputLayout RStilSenhaConfRed;
    public SegmentedProgressBar RSsegProgressPass;
    public TextView txtUser;
}
