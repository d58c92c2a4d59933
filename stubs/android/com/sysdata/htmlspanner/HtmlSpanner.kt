// Stand-in for Sysdata's HtmlSpanner (not served): HTML to styled text through Android's Html. Its spans size
// and colour headers and links relative to the TextView, so the given text colour and size are not needed.
package com.sysdata.htmlspanner

import android.text.Html
import android.text.Spannable
import android.text.SpannableString

class HtmlSpanner(textColor: Int, textSize: Float) {

    var stripExtraWhiteSpace = false

    private var allowStyling = true

    fun setAllowStyling(allow: Boolean) {
        allowStyling = allow
    }

    fun fromHtml(html: String): Spannable {
        var source = if (allowStyling) html else html.replace(Regex("\\sstyle\\s*=\\s*(\"[^\"]*\"|'[^']*')"), "")
        if (stripExtraWhiteSpace) source = source.trim().replace(Regex("\\s+"), " ")
        return SpannableString(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY))
    }
}
