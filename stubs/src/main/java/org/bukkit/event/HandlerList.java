// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** The handlers of one event type, called in priority order, registration order within one. */
public class HandlerList {
	private static final List<HandlerList> all = new ArrayList<>();
	private final List<Registered> handlers = new ArrayList<>();

	public static class Registered {
		final Plugin plugin;
		final Object listener;
		final Method method;
		final EventHandler info;

		public Registered(Plugin plugin, Object listener, Method method, EventHandler info) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.info = info;
		}

		void call(Event event) {
			if (info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				return;
			try {
				method.invoke(listener, event);
			} catch (InvocationTargetException e) {
				System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName());
				e.getCause().printStackTrace(System.out);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public HandlerList() {
		all.add(this);
	}

	public void register(Registered handler) {
		handlers.add(handler);
		handlers.sort(Comparator.comparing(h -> h.info.priority()));
	}

	/**
	 * Calls every handler, including those of disabled plugins, which Bukkit's plugin manager
	 * skips when it fires an event.
	 */
	public void call(Event event) {
		for (Registered handler : new ArrayList<>(handlers))
			handler.call(event);
	}

	public static void unregisterAll(Plugin plugin) {
		for (HandlerList list : all)
			list.handlers.removeIf(h -> h.plugin == plugin);
	}
}
