package androidx.databinding;

import android.view.View;

/**
 * Stands in for the data-binding runtime, which is not served here: a binding holds the root
 * view of the layout it was made for.
 */
public abstract class ViewDataBinding {

	private final View mRoot;

	protected ViewDataBinding(final View root) {
		mRoot = root;
	}

	public View getRoot() {
		return mRoot;
	}
}
