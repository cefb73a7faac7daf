/*
 * Shows a contract's HTML in a WebView: the host hands over the markup through putHtml before the
 * view is built, onCreateView loads it, and onSaveInstanceState keeps it under the "html" key so a
 * recreated fragment reloads the same page.
 */
package com.qualato.central.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.qualato.central.R;

public class ContratoAFragment extends Fragment {

    private WebView webContrato;
    /**
     * Markup to display; null until putHtml runs or a saved state restores it.
     */
    private String html;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_contrato_a, container, false);

        // A value set through putHtml wins; the saved bundle is read only when nothing was set.
        if (html == null && savedInstanceState != null) {
            html = savedInstanceState.getString("html");
        }

        webContrato = root.findViewById(R.id.webContrato);
        webContrato.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        // Wide viewport with overview mode fits the page to the screen width; pinch zoom stays on
        // while the on-screen zoom buttons are hidden.
        webContrato.getSettings().setUseWideViewPort(true);
        webContrato.getSettings().setLoadWithOverviewMode(true);
        webContrato.getSettings().setSupportZoom(true);
        webContrato.getSettings().setBuiltInZoomControls(true);
        webContrato.getSettings().setDisplayZoomControls(false);

        return root;
    }

    public void putHtml(Bundle arguments){
        html = arguments.getString("html");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("html", html);
    }
}
