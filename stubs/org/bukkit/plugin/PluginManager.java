package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in of the Bukkit API (stubs/): hands each event to the @EventHandler methods that take it, of enabled plug-ins. */
public class PluginManager {

	private static class Handler {
		Listener listener;
		Method method;
		JavaPlugin plugin;
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				Handler h = new Handler();
				h.listener = listener;
				h.method = method;
				h.plugin = plugin;
				handlers.add(h);
			}
		}
	}

	public void callEvent(Event event) {
		// Handlers run in registration order, whereas Bukkit orders them by EventPriority.
		for (Handler h : handlers) {
			boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
			if (h.plugin.isEnabled() && h.method.getParameterTypes()[0].isInstance(event)
					&& !(cancelled && h.method.getAnnotation(EventHandler.class).ignoreCancelled())) {
				try {
					h.method.invoke(h.listener, event);
				} catch (ReflectiveOperationException e) {
					// A handler's exception stops the call here, whereas Bukkit logs it and goes
					// on to the other handlers.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
