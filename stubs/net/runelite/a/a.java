// Stand-in for the host program's reflection helper, which the game client calls to read, set
// and invoke members for the server's reflection checks.
package net.runelite.a;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class a {

   public static Field a(Class type, String name) throws NoSuchFieldException {
      return type.getDeclaredField(name);
   }

   public static String a(Method method) {
      return method.getName();
   }

   public static int a(Field field, Object owner) throws IllegalAccessException {
      field.setAccessible(true);
      return field.getInt(owner);
   }

   public static void a(Field field, Object owner, int value) throws IllegalAccessException {
      field.setAccessible(true);
      field.setInt(owner, value);
   }

   public static Object a(Method method, Object owner, Object[] arguments) throws IllegalAccessException, InvocationTargetException {
      method.setAccessible(true);
      return method.invoke(owner, arguments);
   }

   public static Class[] b(Method method) {
      return method.getParameterTypes();
   }
}
