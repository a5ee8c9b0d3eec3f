/*
 * Stand-in: the descriptor annotation the osrs files carry. It records the obfuscated descriptor
 * of a field or method and, for a method, the value of the extra argument the obfuscator added.
 */
package net.runelite.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedSignature
{
	String signature();

	String garbageValue() default "";
}
