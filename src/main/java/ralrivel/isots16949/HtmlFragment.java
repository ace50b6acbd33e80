package ralrivel.isots16949;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the bundled page named by the argument "HTML" in a WebView, as DetailFragment does.
 */
public class HtmlFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(DetailFragment.HTML_ASSET_URL + getArguments().getString("HTML"));
        return webView;
    }
}
