/*
 * Stand-in for the host program's settings store. Values are kept as "group.key" strings (read
 * from the settings file at start); getConfig answers a settings interface's method with the
 * stored value, else with the interface's default.
 */
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class ConfigManager
{
	private final Properties values;

	public ConfigManager(Properties values)
	{
		this.values = values;
	}

	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return method.getName().equals("equals") ? self == args[0]
					: method.getName().equals("hashCode") ? System.identityHashCode(self) : group;
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			String stored = item == null ? null : values.getProperty(group + "." + item.keyName());
			if (stored != null)
			{
				return parse(stored.trim(), method.getReturnType());
			}
			if (method.isDefault())
			{
				return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
					.unreflectSpecial(method, type)
					.bindTo(self)
					.invokeWithArguments(args == null ? new Object[0] : args);
			}
			return defaultFor(method);
		});
		return type.cast(proxy);
	}

	/**
	 * Only boolean and int are parsed in this stub, and any other return type gets the stored
	 * string as it is, unlike RuneLite, whose ConfigManager also converts enums, colours and other
	 * types.
	 */
	private static Object parse(String stored, Class<?> type)
	{
		if (type == boolean.class)
		{
			return Boolean.parseBoolean(stored);
		}
		if (type == int.class)
		{
			return Integer.parseInt(stored);
		}
		return stored;
	}

	private static Object defaultFor(Method method)
	{
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
		{
			return false;
		}
		return type == int.class ? 0 : null;
	}
}
