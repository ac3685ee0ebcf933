/*
 * Shows the ordering welcome screen. It inflates the landing layout, puts a bold, themed title in
 * the center of the menu bar, and attaches a click listener supplied from outside to the begin
 * button. The title is rebuilt when the view is created, when the fragment becomes active, and on
 * every resume. The listener can be assigned either before or after the view exists.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingLandingViewBinding
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager

import kotlinx.android.synthetic.main.ordering_landing_view.*

class OrderingLandingFragment : OrderingBaseFragment() {

    // The listener is stored in every case. Before the view is created, landing_button_begin is
    // null, so nothing is attached here and onViewCreated attaches the stored listener later.
    var beginClickListener: View.OnClickListener? = null
        set(value) {
            landing_button_begin?.setOnClickListener(value)
            field = value
        }

    private fun setupMenuTitle() {
        // If there is no menu bar, no title is shown.
        getMenuBar()?.let { actionBar ->
            val view = TextView(context).apply {
                text = GOTextManager.from(context).getString(250025)
                // The single-argument setTextAppearance exists only from API 23, so older devices
                // use the overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.FontTextReading_Bold)
                } else {
                    setTextAppearance(context, R.style.FontTextReading_Bold)
                }
                setTextColor(GOColorManager.from(context).getColor("button_text"))
            }

            actionBar.setCenterView(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupMenuTitle()

        //Binding
        return DataBindingUtil.inflate<OrderingLandingViewBinding>(
            inflater, R.layout.ordering_landing_view, null,
            false
        ).root
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        setupMenuTitle()
    }

    override fun onResume() {
        super.onResume()
        setupMenuTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This picks up a listener that was assigned while the button did not exist yet.
        beginClickListener?.let {
            landing_button_begin?.setOnClickListener(it)
        }
    }

    override fun getMetricsViewName(): String =
        "/ordering/welcome_page"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
