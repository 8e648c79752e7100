/*
 * Holds one ConditionChecker per thread; reading from another thread, or after clearListener,
 * gives null, so clear it when done.
 */
package cn.midaria.util.map;

public class ListenerHolder {
	private final static ThreadLocal<ConditionChecker> listener = new ThreadLocal<>();

	public static void setListener(ConditionChecker listener) {
		ListenerHolder.listener.set(listener);
	}

	public static ConditionChecker getListener() {
		return ListenerHolder.listener.get();
	}

	public static void clearListener() {
		ListenerHolder.listener.remove();
	}
}
