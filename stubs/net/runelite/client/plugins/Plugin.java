/*
 * Stand-in for the host program's plug-in base: the host builds each plug-in through Guice and
 * calls startUp when it starts and shutDown when it stops. As a Guice module it brings in its
 * @Provides methods.
 */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module
{
	/** A plug-in adds no bindings of its own beyond its @Provides methods. */
	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}
}
