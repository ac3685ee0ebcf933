package com.allevan.android.goevent.goframework.widget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider line between the cells of a vertical list.
 */
public class CellDividerItemDecoration extends DividerItemDecoration {

	public CellDividerItemDecoration(final Context context) {
		super(context, VERTICAL);
	}
}
