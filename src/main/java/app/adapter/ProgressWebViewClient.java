package app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Class which is extended from {@link WebViewClient} and used to display {@link ProgressBar} for
 * {@link WebView} while content is loading.
 */
public class ProgressWebViewClient extends WebViewClient {

    private ProgressBar progressBar;
    private WebView webView;

    public ProgressWebViewClient(WebView webView, ProgressBar progressBar) {
        super();

        this.progressBar = progressBar;
        this.webView = webView;
    }


    /**
     * Passes straight through; the progress bar is untouched while resources load.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A null progress bar is allowed and simply skipped.
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads in this same WebView; returning true stops the system from opening it
        // elsewhere.
        view.loadUrl(url);

        return true;
    }
}
