/*
 * Stand-in for the host program's event bus: register finds an object's @Subscribe methods, and
 * post calls each one whose parameter type takes the event.
 */
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private static final class Subscriber
	{
		final Object target;
		final Method method;

		Subscriber(Object target, Method method)
		{
			this.target = target;
			this.method = method;
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object target)
	{
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(target, method));
				}
			}
		}
	}

	public void unregister(Object target)
	{
		subscribers.removeIf(s -> s.target == target);
	}

	public void post(Object event)
	{
		for (Subscriber s : subscribers)
		{
			// Subtypes match here too, while RuneLite delivers only to the event's exact class.
			if (s.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					s.method.invoke(s.target, event);
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
				catch (InvocationTargetException e)
				{
					// A subscriber's failure is reported and the others still get the event.
					e.getCause().printStackTrace();
				}
			}
		}
	}
}
