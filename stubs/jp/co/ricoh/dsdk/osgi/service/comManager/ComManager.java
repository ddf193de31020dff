/*
 * Stand-in for the device SDK's communication manager (not the SDK itself): it keeps the
 * registered service ids and the listeners added for them in memory, and does nothing else.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComManager {
	private static final ComManager instance = new ComManager();

	// registered service ids and the listeners added for each
	private final Map<String, List<MessageListener>> registrations = new HashMap<String, List<MessageListener>>();

	private ComManager() {
	}

	public static ComManager getInstance() {
		return instance;
	}

	public synchronized void registry(String id) {
		if (!registrations.containsKey(id)) {
			registrations.put(id, new ArrayList<MessageListener>());
		}
	}

	public synchronized void unregistry(String id) {
		registrations.remove(id);
	}

	public synchronized void addListener(String id, MessageListener listener) {
		List<MessageListener> listeners = registrations.get(id);
		if (listeners == null) {
			listeners = new ArrayList<MessageListener>();
			registrations.put(id, listeners);
		}
		listeners.add(listener);
	}

	public synchronized void removeListener(String id, MessageListener listener) {
		List<MessageListener> listeners = registrations.get(id);
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
