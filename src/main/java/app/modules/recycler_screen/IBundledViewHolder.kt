package app.modules.recycler_screen

import android.os.Parcelable

/**
 * Per-item state kept across recycling and Bundle saves, keyed by stateId.
 */
interface IBundledViewHolder {
    /** Id for store ViewHolders states */
    val stateId: Int
    fun restoreState(state: Parcelable?)
    fun saveState(): Parcelable?
}
