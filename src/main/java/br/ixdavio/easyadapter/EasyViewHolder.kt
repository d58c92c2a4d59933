/*
 * Open RecyclerView view holder that adds nothing to the library ViewHolder, so subclasses can
 * extend it.
 */
package br.ixdavio.easyadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class EasyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
