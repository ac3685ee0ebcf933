package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the data-binding runtime, which is not served here. As the generated mapper
 * does, the layout ordering_landing_view is bound by
 * com.allevan.android.goevent.databinding.OrderingLandingViewBinding.
 */
public class DataBindingUtil {

	private DataBindingUtil() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T inflate(final LayoutInflater inflater, final int layoutId,
			final ViewGroup parent, final boolean attachToRoot) {
		View root = inflater.inflate(layoutId, parent, attachToRoot);
		StringBuilder name = new StringBuilder("com.allevan.android.goevent.databinding.");
		for (String word : root.getResources().getResourceEntryName(layoutId).split("_"))
			name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		try {
			return (T) Class.forName(name.append("Binding").toString()).getConstructor(View.class).newInstance(root);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No binding for layout " + layoutId, e);
		}
	}
}
