/*
 * Loads a page with JavaScript on, titled through the shared app bar; subclasses override
 * pageTitle and pageLink instead of passing extras.
 */
package golden.khaiwal.xyz.ui.web

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityWebBinding
import golden.khaiwal.xyz.ui.loadAppBar

/**
 * Shows the page of the "link" extra under the "title" extra.
 */
open class WebActivity : AppCompatActivity() {

    /**
     * A missing extra reads as empty text, never null.
     */
    open val pageTitle get() = intent.getStringExtra("title").orEmpty()
    open val pageLink get() = intent.getStringExtra("link").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAppBar(binding.appBar, pageTitle)
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(pageLink)
    }
}
