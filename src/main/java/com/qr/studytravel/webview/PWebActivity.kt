package com.qr.studytravel.webview

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.DrawableRes
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.pweb_activity.*

/**
 * Opens a web address in a WebView under a title bar set up from a [Config]. Links stay in the
 * WebView, and back goes back through the visited pages before closing.
 */
class PWebActivity : MvpActivity<IMvpView>() {

    /**
     * showTitle false hides the title bar. startImg and endImg are the bar's images (-1: none).
     * Without a title the bar shows the page's own title.
     */
    class Config(
        val url: String?,
        val showTitle: Boolean = true,
        @DrawableRes val startImg: Int = R.mipmap.back2_3x,
        @DrawableRes val endImg: Int = -1,
        val title: String? = null,
        val endText: String? = null
    ) : Serializable

    companion object {
        private const val INTENT_CONFIG = "config"

        fun startActivity(context: Context, config: Config) {
            val intent = Intent(context, PWebActivity::class.java)
            intent.putExtra(INTENT_CONFIG, config)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int = R.layout.pweb_activity

    override fun initView() {
        val config = intent.getSerializableExtra(INTENT_CONFIG) as Config
        titleView.visibility = if (config.showTitle) View.VISIBLE else View.GONE
        titleView.startImg = config.startImg
        titleView.endImg = config.endImg
        titleView.centerText = config.title
        titleView.endText = config.endText

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (config.title == null) titleView.centerText = title
            }
        }
        config.url?.let { webView.loadUrl(it) }
    }

    override fun initEvent() {
        titleView.setStartListener { onBackPressed() }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
