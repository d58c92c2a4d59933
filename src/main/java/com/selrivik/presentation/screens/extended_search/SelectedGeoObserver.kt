/*
 * Switches the geo section between two states based on the selected location. One state is a row
 * that shows the chosen name and reopens the chooser when tapped. The other is the plain action
 * button, shown when nothing is chosen. Only one of the two views is visible after each call.
 */
package com.selrivik.presentation.screens.extended_search

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.selrivik.R
import com.selrivik.data.api.response.geo.GeoItemResponse

class SelectedGeoObserver (val fragment: ExtendedSearchFragment) : (GeoItemResponse?) -> Unit {
    override fun invoke(geo: GeoItemResponse?) {
        if (geo != null) {
            val geoTv: TextView =
                fragment.requireView().findViewById(R.id.select_geo_view_tv)
            geoTv.text = geo.name
            val geoView: LinearLayout =
                fragment.requireView().findViewById(R.id.select_geo_view)
            geoView.visibility = View.VISIBLE
            // The click listener is set again on every non-null value and replaces the previous
            // one on the same row.
            fragment.requireView().findViewById<LinearLayout>(R.id.select_geo_view)
                .setOnClickListener {
                    fragment.viewModel.onChooseGeoClick()
                }

            val geoBtn: Button =
                fragment.requireView().findViewById(R.id.search_geo_action_button)
            geoBtn.visibility = View.GONE
        } else {
            val geoView: LinearLayout =
                fragment.requireView().findViewById(R.id.select_geo_view)
            geoView.visibility = View.GONE
            val geoBtn: Button =
                fragment.requireView().findViewById(R.id.search_geo_action_button)
            geoBtn.visibility = View.VISIBLE
        }
    }
}
