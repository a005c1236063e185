// Stand-in for the Drink command library: only what EssentialBroadcast and mediaAnnouncements call.
package com.jonahseguin.drink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A command method; the name "" makes it the handler of the registered command itself. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
    String name();

    String desc() default "";

    String usage() default "";
}
