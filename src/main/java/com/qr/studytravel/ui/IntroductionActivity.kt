/*
 * Shows an introduction page: newInstance packs a top title, title, HTML content and image into
 * Intent extras, and initView reads them back, puts the top title on the TitleView and renders the
 * content in a WebView. The WebView is configured before anything is loaded, and a script appended
 * after the content reformats every img once the page has loaded. The title bar's start action
 * closes the screen.
 */
package com.qr.studytravel.ui

import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpActivity
import com.qr.studytravel.widget.TitleView

class IntroductionActivity : MvpActivity<IMvpView>() {

    /**
     * Filled from the Intent extras in initView; each becomes null when its extra is absent.
     */
    var topTitle: String? = ""
    var introTitle: String? = ""
    var content: String? = ""
    var img: String? = ""

    companion object {
        const val INTENT_TITLE = "title"
        const val INTENT_CONTENT = "content"
        const val INTENT_IMG = "img"
        const val INTENT_TOP_TITLE = "top_title"

        /**
         * Builds and starts the Intent instead of returning it; the extra keys must match the
         * constants that initView reads back.
         */
        fun newInstance(activity: FragmentActivity, topTitle: String, title: String?, content: String?, img: String?) {
            val intent = Intent(activity, IntroductionActivity::class.java)
            intent.putExtra(INTENT_TOP_TITLE, topTitle)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_CONTENT, content)
            intent.putExtra(INTENT_IMG, img)
            activity.startActivity(intent)
        }
    }

    override fun initLayout(): Int = R.layout.activity_introduction

    override fun initView() {
        if (intent == null){
            finish()
        }

        introTitle = intent.getStringExtra(INTENT_TITLE)

        content = intent.getStringExtra(INTENT_CONTENT)
        img = intent.getStringExtra(INTENT_IMG)
        topTitle = intent.getStringExtra(INTENT_TOP_TITLE)

        // A null top title leaves the TitleView's centre text as it is.
        topTitle?.let {  findViewById<TitleView>(R.id.titleView).centerText = it  }

        val webSettings = findViewById<WebView>(R.id.webView).settings

        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        // A wide viewport with overview mode fits the page to the screen width on load, while zoom
        // and scroll bars are turned off.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webSettings.displayZoomControls = false

        findViewById<WebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false

        content?.let {
            // Runs on window load and, for each img, drops its alt, style and data-cke-saved-src
            // attributes, then sets width to 80% with 10% padding on each side, which adds up to
            // the full width.
            val css = "<script type=\"text/javascript\">\n" +
                    "     window.onload = function () {\n" +
                    "          var imgs = document.getElementsByTagName(\"img\");\n" +
                    "          for (var index in imgs) {\n" +
                    "               imgs[index].removeAttribute(\"alt\");\n" +
                    "               imgs[index].removeAttribute(\"style\");\n" +
                    "               imgs[index].removeAttribute(\"data-cke-saved-src\");\n" +
                    "               var screenWidth = screen.width * 0.8;\n" +
                    "               var ratio = imgs[index].height / imgs[index].width;\n" +
                    "               var height = ratio * screenWidth;\n" +
                    "               imgs[index].style.width = \"80%\";\n" +
                    "               imgs[index].style.paddingLeft = \"10%\";\n" +
                    "               imgs[index].style.paddingRight = \"10%\";\n" +
                    "\n" +
                    "          }\n" +
                    "     }\n" +
                    "</script>"

            // The script follows the content; because it waits for window.onload, the images
            // already exist when it runs.
            val convertedHtml = StringBuilder()
                .append(it)
                .append(css)
                .toString()
            // Loaded as text/html in UTF-8, with an empty base URL and no history URL.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL("", convertedHtml, "text/html", "UTF-8", null)
        }
    }


    override fun initEvent() {
        findViewById<TitleView>(R.id.titleView).setStartListener {
            finish()
        }
    }

    override fun initData() {

    }

}
