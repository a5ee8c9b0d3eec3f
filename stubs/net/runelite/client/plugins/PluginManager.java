/*
 * Stand-in for the host program's plug-in manager: each plug-in is built in a child injector of
 * the host's, with its own @Provides methods, registered on the event bus and started.
 */
package net.runelite.client.plugins;

import com.google.inject.Injector;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public class PluginManager
{
	private final Injector injector;
	private final EventBus eventBus;
	private final List<Plugin> plugins = new ArrayList<>();

	public PluginManager(Injector injector, EventBus eventBus)
	{
		this.injector = injector;
		this.eventBus = eventBus;
	}

	public List<Plugin> getPlugins()
	{
		return plugins;
	}

	/** Builds and starts each plug-in whose descriptor has it enabled by default. */
	public void loadPlugins(List<Class<? extends Plugin>> types) throws Exception
	{
		for (Class<? extends Plugin> type : types)
		{
			// Disabled plug-ins are skipped outright, while RuneLite loads them and checks a
			// stored on/off setting.
			if (!type.getAnnotation(PluginDescriptor.class).enabledByDefault())
			{
				continue;
			}
			Plugin plugin = type.getDeclaredConstructor().newInstance();
			// The plug-in is bound as an instance, so Guice injects its fields when the child
			// injector is made; installing it as a module brings in its @Provides methods.
			injector.createChildInjector(binder ->
			{
				binder.bind((Class<Plugin>) type).toInstance(plugin);
				binder.install(plugin);
			});
			plugins.add(plugin);
			startPlugin(plugin);
		}
	}

	public void startPlugin(Plugin plugin) throws Exception
	{
		plugin.startUp();
		eventBus.register(plugin);
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
