package core.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A Properties whose store() writes the entries in the order in which they were loaded or first
 * set. Java 8 stores through keys(), later versions through entrySet(), so both follow that order.
 */
public class OrderedProperties extends Properties {
	private static final long serialVersionUID = 1L;

	private final Set<Object> keyOrder = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		keyOrder.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		keyOrder.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		keyOrder.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(keyOrder);
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();
		synchronized (this) {
			for (Object key : keyOrder) {
				ordered.put(key, get(key));
			}
		}
		return Collections.unmodifiableMap(ordered).entrySet();
	}
}
