/*
 * Stand-in: the multiplier annotation the osrs files carry. It records the constant an obfuscated
 * int or long field is multiplied by where it is read.
 */
package net.runelite.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ObfuscatedGetter
{
	int intValue() default 0;

	long longValue() default 0L;
}
