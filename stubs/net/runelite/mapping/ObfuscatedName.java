/*
 * Stand-in: the name-mapping annotation the osrs files carry. It records the obfuscated name of
 * a class, field or method; nothing reads it at run time.
 */
package net.runelite.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedName
{
	String value();
}
