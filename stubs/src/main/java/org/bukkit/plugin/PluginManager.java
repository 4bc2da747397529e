// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
	public final Map<String, Plugin> plugins = new LinkedHashMap<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Adds each @EventHandler method to the HandlerList of its parameter type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Unlike Bukkit, a disabled plugin is not refused and only public methods are read, not
		// the class's own private ones.
		for (Method m : listener.getClass().getMethods()) {
			EventHandler info = m.getAnnotation(EventHandler.class);
			if (info != null && m.getParameterCount() == 1)
				handlerList(m.getParameterTypes()[0]).register(new HandlerList.Registered(plugin, listener, m, info));
		}
	}

	private static HandlerList handlerList(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("getHandlerList");
				m.setAccessible(true);
				return (HandlerList) m.invoke(null);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No handler list for " + type);
	}

	public void callEvent(Event event) {
		event.getHandlers().call(event);
	}
}
