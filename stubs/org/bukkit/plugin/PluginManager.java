// Stand-in for Bukkit's PluginManager: hands each event to every @EventHandler whose parameter accepts it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin){
		// Only public methods are found, unlike Bukkit, which also registers private handlers.
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class)){
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}
	
	public void callEvent(Object event){
		for(int i = 0; i < handlers.size(); i++){
			Method handler = handlers.get(i);
			if(handler.getParameterTypes()[0].isInstance(event)){
				try{
					handler.invoke(listeners.get(i), event);
				}catch(Exception e){
					// As the server does, a handler's failure is reported and the other handlers still run.
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getName());
					(e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
				}
			}
		}
	}
	
}
