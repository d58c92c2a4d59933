/*
 * Extension functions and top-level helpers for Android views. They attach input masks,
 * focus-dependent hints, spinner adapters and RecyclerView layouts, load images through Glide,
 * toggle visibility, and turn prices, years of experience and phone digits into display text. All
 * price helpers share the two private formatter values below, so a change there alters every price
 * string. Both URL image loaders take their request headers from authHeaders when the build flavor
 * is staging. The phone mask pattern appears in phoneInput and in both phone formatters, so all
 * three must change together.
 */
package com.selrivik.presentation.platform.extensions

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrivik.BuildConfig
import com.selrivik.R
import com.selrivik.data.utils.BasicAuthorization
import com.selrivik.presentation.common_ui.IntegerRangeInputFilter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.abs

/**
 * Sets a comma as the decimal separator and a space as the grouping separator. Because the pattern
 * below shows no fraction digits, only the space ever shows up in output.
 */
private val decimalMoneySymbols = DecimalFormatSymbols().apply {
    decimalSeparator = ','
    groupingSeparator = ' '
}
/**
 * Groups digits by three and rounds to a whole number, so 1234567.89 becomes "1 234 568".
 */
private val decimalMoneyFormat = DecimalFormat("#,###", decimalMoneySymbols)

/**
 * Formats typed digits with the phone mask and pushes the unmasked digits into the LiveData.
 */
fun EditText.phoneInput(input: MutableLiveData<String>, owner: LifecycleOwner) {
    this.addTextChangedListener(
            MaskedTextChangedListener("+[0]([000]) [000]-[00]-[00]", this,
                    valueListener = object : MaskedTextChangedListener.ValueListener {
                        override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) {
                            // Writes only on change, so observers are not notified again with an
                            // identical value on each keystroke.
                            if (input.value != extractedValue) {
                                input.value = extractedValue
                            }
                        }
                    }))
}

/**
 * Shows upperText as the layout hint while the field has focus and lowerText otherwise. This
 * replaces any focus listener set earlier.
 */
fun TextInputEditText.setFocus(upperText: String, lowerText: String, box: TextInputLayout) {
    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        box.hint = when (hasFocus) {
            true -> upperText
            false -> lowerText
        }
    }
}

/**
 * Reports the raw adapter position, which is the resource array index. When nothing is selected it
 * reports 0, the same value as the first item.
 */
fun Spinner.simpleSetupWithResourses(@ArrayRes stringArrayRes: Int, onChooseAction: (choosed: Int) -> Unit) {
    val adapter = ArrayAdapter.createFromResource(
            this.context,
            stringArrayRes,
            R.layout.simple_spinner_item
    )
    adapter.setDropDownViewResource(R.layout.simple_spinner_item)
    this.adapter = adapter
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
            onChooseAction(0)
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onChooseAction(position)
        }
    }
}

/**
 * Prepends a fixed item at position 0, so list index i sits at spinner position i + 1.
 */
fun Spinner.simpleSetupWithArray(list: List<String>, allowMinus: Boolean = false, onChooseAction: (choosed: Int) -> Unit) {
    val newList: MutableList<String> = mutableListOf()
    newList.add("Не указано")
    newList.addAll(list)
    val adapter = ArrayAdapter(
            this.context,
            R.layout.simple_spinner_item,
            newList
    )
    adapter.setDropDownViewResource(R.layout.simple_spinner_item)
    this.adapter = adapter
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
            onChooseAction(0)
        }

        // Position 3 reports 2, the index into list. Position 0 reports -1 only when allowMinus is
        // set and otherwise calls nothing. When nothing is selected the callback gets 0, the same
        // value as the first list item.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position > 0) onChooseAction(position - 1)
            else if (allowMinus) onChooseAction(-1)
        }
    }
}

/**
 * Uses the same prepended item as above, but every selection is reported as position - 1. The
 * prepended item gives -1, and nothing selected gives -2, so callers can tell the two apart from
 * real indices.
 */
fun Spinner.setupWithArray(list: List<String>, onChooseAction: (choosed: Int) -> Unit) {
    val newList: MutableList<String> = mutableListOf()
    newList.add("Не указано")
    newList.addAll(list)
    val adapter = ArrayAdapter(
            this.context,
            R.layout.simple_spinner_item,
            newList
    )
    adapter.setDropDownViewResource(R.layout.simple_spinner_item)
    this.adapter = adapter
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
            onChooseAction(-2)
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onChooseAction(position - 1)
        }
    }
}


/**
 * Replaces all existing input filters with a single range filter, so any earlier filters such as
 * length limits are dropped.
 */
fun EditText.setIntegerRange(min: Int, max: Int) {
    filters = listOf(IntegerRangeInputFilter(min, max)).toTypedArray()
}

/**
 * Sets the adapter first and then a vertical grid with spanCount columns.
 */
fun RecyclerView.setUpGrid(rvAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, spanCount: Int) {
    this.adapter = rvAdapter
    this.layoutManager = GridLayoutManager(this.context, spanCount)
}

/**
 * The third argument false keeps items in normal order rather than reversed.
 */
fun RecyclerView.setUpLinear(rvAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, orietation: Int = LinearLayoutManager.VERTICAL) {
    this.adapter = rvAdapter
    this.layoutManager = LinearLayoutManager(this.context, orietation, false)
}

/**
 * Loads with centerInside scaling, or with a circle crop when round is set. A null or blank url
 * starts no request, so the view keeps whatever it showed before.
 */
fun ImageView.loadImageFromUrl(url: String?, round: Boolean = false) {
    val options = RequestOptions()
    options.skipMemoryCache(false)
    // DATA caches the downloaded source bytes on disk, not the transformed result.
    options.diskCacheStrategy(DiskCacheStrategy.DATA)
    if (round) options.circleCrop() else options.centerInside()

    if (!url.isNullOrBlank()) {
        // In the staging flavor the URL is wrapped in GlideUrl so the request carries the
        // Authorization header. Other flavors load the plain string.
        if (BuildConfig.FLAVOR == "staging") Glide.with(this.context).load(GlideUrl(url, authHeaders())).apply(options).into(this)
        else Glide.with(this.context).load(url).apply(options).into(this)
    }
}

/**
 * Same as loadImageFromUrl but with centerCrop and a placeholder, and it uses the passed context
 * rather than the view's own.
 */
fun ImageView.loadImageFromUrlCrop(url: String?, isCircle: Boolean = false, context: Context) {
    val options = RequestOptions()
    // The placeholder shows only while a request runs. A blank url starts no request, so the
    // placeholder is not set either.
    options.placeholder(context.getDrawable(R.drawable.ic_goods_services_placeholder))
    options.skipMemoryCache(false)
    options.diskCacheStrategy(DiskCacheStrategy.DATA)
    if (isCircle) options.circleCrop() else options.centerCrop()

    if (!url.isNullOrBlank()) {
        if (BuildConfig.FLAVOR == "staging") Glide.with(context).load(GlideUrl(url, authHeaders())).apply(options).into(this)
        else Glide.with(context).load(url).apply(options).into(this)
    }
}

/**
 * Loads from a local file with no cache settings. A null file leaves the view unchanged.
 */
fun ImageView.loadImageFromFile(file: File?, round: Boolean = false) {
    val options = RequestOptions()
    if (round) options.circleCrop() else options.centerInside()

    if (file != null) {
        Glide.with(this.context).load(file).apply(options).into(this)
    }
}

fun <T : View> T.visible() {
    this.visibility = View.VISIBLE
}

fun <T : View> T.gone() {
    this.visibility = View.GONE
}

fun <T : View> T.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * false maps to GONE, not INVISIBLE, so the view also stops taking layout space.
 */
fun <T : View> T.visible(isVisible: Boolean) {
    if (isVisible) this.visible() else this.gone()
}

/**
 * Delegates through visible(Boolean): gone(true) hides with GONE and gone(false) shows.
 */
fun <T : View> T.gone(isGone: Boolean) {
    this.visible(!isGone)
}

/**
 * invisible(false) sets VISIBLE, while invisible(true) keeps the layout space with INVISIBLE.
 */
fun <T : View> T.invisible(isInvisible: Boolean) {
    if (isInvisible) this.invisible() else this.visible()
}

/**
 * Builds a Glide header set holding one Authorization header whose value comes from
 * BasicAuthorization. The staging branches of both URL loaders use it.
 */
fun authHeaders(): LazyHeaders {
    return LazyHeaders.Builder()
            .addHeader("Authorization", BasicAuthorization("test", "PASSWORD_PLACEHOLDER"))
            .build()
}

/**
 * Writes the rounded, space-grouped price followed by a space and the rouble mark string. For
 * example, 1500.0 becomes "1 500" and then the mark.
 */
fun TextView.formatPrice(price: Double) {
    this.text = "${decimalMoneyFormat.format(price)} ${this.context.getString(R.string.common_rouble_mark)}"
}

/**
 * Returns null for null, a fixed phrase for zero or less, and otherwise picks one of three noun
 * forms. The choice uses the last two digits first, then the last digit. For example, 12 falls in
 * 11..14 and takes the third form; 21 ends in 1 and takes the second; 23 ends in 3 and takes the
 * "года" form.
 */
fun experienceFormat(value: Long?): String? {
    return when {
        value == null -> null
        value <= 0 -> "Без опыта"
        (abs(value)) % 100 in 11..14 -> "$value лет"
        (abs(value)) % 10 == 1L -> "$value год"
        (abs(value)) % 10 in 2..4 -> "$value года"
        else -> "$value лет"
    }
}

/**
 * Checks cases in order and sets text only for the first that matches. If none matches, for
 * example when both values are null, the previous text stays.
 */
fun TextView.formatPriceRange(startValue: Double?, endValue: Double?) {
    // Equal non-null values print a single price even when they are 0 or negative. Otherwise only
    // values above zero count as bounds: for example, 1000 and 5000 give "prefix 1 000 mark suffix
    // 5 000 mark". A start with a null or zero end gives "prefix start mark", and a null or zero
    // start with a positive end gives "suffix end mark".
    when {
        (startValue == endValue) && (startValue != null) && (endValue != null)
        -> this.text = "${decimalMoneyFormat.format(startValue)} ${this.context.getString(R.string.common_rouble_mark)}"
        (startValue != null) && (startValue > 0.0) && (endValue != null) && (endValue > 0.0)
        -> this.text = "${this.context.getString(R.string.common_range_prefix)} ${decimalMoneyFormat.format(startValue)} ${this.context.getString(R.string.common_rouble_mark)} ${this.context.getString(R.string.common_range_suffix)} ${decimalMoneyFormat.format(endValue)} ${this.context.getString(R.string.common_rouble_mark)}"
        (startValue != null) && (startValue > 0.0) && ((endValue == null) || (endValue == 0.0))
        -> this.text = "${this.context.getString(R.string.common_range_prefix)} ${decimalMoneyFormat.format(startValue)} ${this.context.getString(R.string.common_rouble_mark)}"
        ((startValue == null) || (startValue == 0.0)) && (endValue != null) && (endValue > 0.0)
        -> this.text = "${this.context.getString(R.string.common_range_suffix)} ${decimalMoneyFormat.format(endValue)} ${this.context.getString(R.string.common_rouble_mark)}"
    }
}

/**
 * Follows the same case order as formatPriceRange but returns the string, and returns null where
 * that function leaves the text unchanged.
 */
fun stringFormatPriceRange(startValue: Double?, endValue: Double?, context: Context): String? {
    return when {
        (startValue == endValue) && (startValue != null) && (endValue != null)
        -> "${decimalMoneyFormat.format(startValue)} ${context.getString(R.string.common_rouble_mark)}"
        (startValue != null) && (startValue > 0.0) && (endValue != null) && (endValue > 0.0)
        -> "${context.getString(R.string.common_range_prefix)} ${decimalMoneyFormat.format(startValue)} ${context.getString(R.string.common_rouble_mark)} ${context.getString(R.string.common_range_suffix)} ${decimalMoneyFormat.format(endValue)} ${context.getString(R.string.common_rouble_mark)}"
        (startValue != null) && (startValue > 0.0) && ((endValue == null) || (endValue == 0.0))
        -> "${context.getString(R.string.common_range_prefix)} ${decimalMoneyFormat.format(startValue)} ${context.getString(R.string.common_rouble_mark)}"
        ((startValue == null) || (startValue == 0.0)) && (endValue != null) && (endValue > 0.0)
        -> "${context.getString(R.string.common_range_suffix)} ${decimalMoneyFormat.format(endValue)} ${context.getString(R.string.common_rouble_mark)}"
        else -> null
    }
}

/**
 * Produces the same text as formatPrice, returned as a string for callers without a TextView.
 */
fun moneyFormatPrice(price: Double, context: Context) = "${decimalMoneyFormat.format(price)} ${context.getString(R.string.common_rouble_mark)}"

/**
 * Applies the phone mask with the caret at the last character. For example, "71234567890" becomes
 * "+7(123) 456-78-90", and "81234567890" becomes "8(123) 456-78-90".
 */
fun formatPhone(input: String): String {
    return CaretString(input, input.lastIndex, CaretString.CaretGravity.FORWARD(false))
            .let { caretString -> Mask("+[0]([000]) [000]-[00]-[00]").apply(caretString).formattedText.string }
            .let { formatted ->
                // numbers written with a leading 8 are shown without the "+"
                if (input.startsWith("8"))
                    formatted.removePrefix("+")
                else formatted
            }
}

/**
 * Works like formatPhone, except that a null input returns null without formatting.
 */
fun formatPhoneNullable(input: String?): String? {
    return input?.let { phone ->
        CaretString(phone, phone.lastIndex, CaretString.CaretGravity.FORWARD(false))
                .let { caretString -> Mask("+[0]([000]) [000]-[00]-[00]").apply(caretString).formattedText.string }
                .let { formatted ->
                    if (phone.startsWith("8"))
                        formatted.removePrefix("+")
                    else formatted
                }
    }
}
