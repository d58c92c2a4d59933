// Stand-in for Instachat's emoji-library (not served): only the member the app uses, an EditText inflated from XML.
package br.com.instachat.emojilibrary.model.layout

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EmojiEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
