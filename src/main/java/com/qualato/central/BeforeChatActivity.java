/*
 * Prepares a chat session while a loading screen is shown. It registers itself and its loading
 * views on the shared CentralViewHolder, derives the socket URL from the stored host, resets
 * ChatCentral state, and opens a WebSocket handled by ChatCentralListener. unlockChat and
 * cancelChat are public entry points that move on to ChatActivity or show the failure state.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.WebSocket.ChatCentralListener;

import okhttp3.Request;

public class BeforeChatActivity extends BaseActivity {

    private ChatCentral chatCentral = ChatCentral.getInstance();
    private CentralViewHolder appViews = CentralViewHolder.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_chat);

        getSupportActionBar().hide();

        // Registered on the shared holder so code outside this class can reach this screen and its
        // views.
        this.appViews.telaLoadingChat = this;

        //Layout views
        this.appViews.loadingProgress = findViewById(R.id.loadingProgress);
        this.appViews.imgLoading = findViewById(R.id.imgLoading);
        this.appViews.txtLoading = findViewById(R.id.txtLoadingMessage);
        this.appViews.txtBtn = findViewById(R.id.txtBtn);

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Drop the last character of the host before building the socket url
        this.chatCentral.urlGlobal = prefs.getString("host_base", "");
        // Expects a non-empty stored host, because length minus one is used as the end index.
        this.chatCentral.urlGlobal = chatCentral.urlGlobal.substring(0, this.chatCentral.urlGlobal.length() - 1);
        // replace turns every "https" into "wss", then the port and the chat path are appended.
        this.chatCentral.url = this.chatCentral.urlGlobal.replace("https", "wss") + ":9751/chat";

        this.chatCentral.database = prefs.getString("database", "");

        // Resets state left over from an earlier session before connecting.
        this.chatCentral.showHistory = false;
        this.chatCentral.clearAtendentesOnline();

        // Connect to chat ----------------------------------------------------------------------------
        Request urlRequest = new Request.Builder().url(this.chatCentral.getUrl()).build();
        ChatCentralListener socketListener = new ChatCentralListener();
        this.chatCentral.ws = this.chatCentral.httpClient.newWebSocket(urlRequest, socketListener);
    }


    public void unlockChat() {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        startActivity(chatIntent);
        finish();
    }


    /**
     * Shows the disconnected icon, hides the progress bar and relabels the button to close.
     */
    public void cancelChat(String message) {
        appViews.imgLoading.setImageDrawable(getDrawable(R.drawable.ic_connection_off));
        appViews.txtLoading.setText(message);
        appViews.loadingProgress.setVisibility(View.GONE);
        appViews.txtBtn.setText(R.string.fechar);
    }


    @Override
    public void onBackPressed() {
        try {
            // Close code 1001 is the standard WebSocket "going away" code. Exceptions are
            // swallowed so back navigation still happens if the socket is missing or already
            // closed.
            chatCentral.ws.close(1001, "Usuário desconectou");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Goes through onBackPressed so the socket is closed the same way as with the back button.
     */
    public void endConnection(View v) {
        onBackPressed();
    }
}
