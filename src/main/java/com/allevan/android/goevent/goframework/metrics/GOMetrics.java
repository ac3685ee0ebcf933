/*
 * A metric is a name plus ordered string pairs, built by chaining put. The static factories fill
 * in fixed names and keys, and toString gives the name followed by the map, which
 * GOAnalyticsManager logs.
 */
package com.allevan.android.goevent.goframework.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One metric: its name and its values, sent with GOAnalyticsManager.
 */
public class GOMetrics {

	private final String name;
	/**
	 * Put order is kept, so purchase logs as "ordering_purchase {price=…, order_id=…, currency=…,
	 * vendor_id=…}", minus null fields.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public GOMetrics(final String name) {
		this.name = name;
	}

	/**
	 * A null value is left out.
	 */
	public GOMetrics put(final String key, final String value) {
		// Putting the same key twice keeps the later value.
		if (value != null)
			values.put(key, value);
		return this;
	}

	public static GOMetrics screenView(final String viewName) {
		return new GOMetrics("screen_view").put("view", viewName);
	}

	@Override
	public String toString() {
		return name + " " + values;
	}

	public static class Ordering {

		public static GOMetrics screenViewOrderDetails() {
			return screenView("/ordering/order_details");
		}

		public static GOMetrics purchase(final String price, final String orderId, final String currency,
				final String vendorId) {
			return new GOMetrics("ordering_purchase").put("price", price).put("order_id", orderId)
					.put("currency", currency).put("vendor_id", vendorId);
		}
	}
}
