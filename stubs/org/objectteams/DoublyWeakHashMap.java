// Stand-in for the OT/J runtime's role cache: it holds neither its keys (bases) nor its values (roles) strongly.
package org.objectteams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.WeakHashMap;

public class DoublyWeakHashMap<K, V> {

	private final WeakHashMap<K, WeakReference<V>> map = new WeakHashMap<>();

	public void put(K key, V value) {
		map.put(key, new WeakReference<>(value));
	}

	public V get(Object key) {
		WeakReference<V> ref = map.get(key);
		return ref == null ? null : ref.get();
	}

	public boolean containsKey(Object key) {
		return get(key) != null;
	}

	public void remove(Object key) {
		map.remove(key);
	}

	// the roles still alive
	public Collection<V> values() {
		Collection<V> result = new ArrayList<>();
		for (WeakReference<V> ref : map.values()) {
			V value = ref.get();
			if (value != null)
				result.add(value);
		}
		return result;
	}
}
