package it.peldeto.audison.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.peldeto.audison.R;
import it.peldeto.audison.utils.UpnpControlSingleton;

import java.net.URL;

/**
 * Mostra il file manager web del dispositivo (URL base del dispositivo + index.php).
 */
public class FileManagerFragment extends Fragment {

	public static FileManagerFragment newInstance() {
		return new FileManagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = (WebView) inflater.inflate(R.layout.file_manager_fragment, container, false);
		// i link della pagina restano nella WebView
		webView.setWebViewClient(new WebViewClient());
		URL managerURL = UpnpControlSingleton.getInstance(getActivity()).getAudisonManagerURL();
		// senza dispositivo trovato la pagina resta vuota
		if (managerURL != null) {
			webView.loadUrl(managerURL.toString() + "index.php");
		}
		return webView;
	}
}
