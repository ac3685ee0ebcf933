package com.allevan.android.goevent.modules.googlemap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.model.Venue
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener

/**
 * Stand-in for the map screen: the map renderer is not rebuilt here, so this plain screen shows
 * the located venue's name and coordinates instead of a map.
 */
class GoogleMapFragment : GOFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val venue = arguments?.getParcelable<Venue>(VenueClickListener.EXTRA_VENUE)
        return TextView(context).apply {
            setPadding(32, 32, 32, 32)
            text = venue?.let { "${it.title}\n${it.latitude}, ${it.longitude}" } ?: ""
        }
    }

    override fun getMetricsViewName() = "/map"
}
