/*
 * Runtime-retained parameter marker that DefaultInvoker reads to fill an argument from the URL
 * query.
 */
package cn.talvador.playercommunity.legacy.lib.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A bridge method's argument, read from the call's query parameter of that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String name();

    /**
     * Used when the query lacks the name; the empty default becomes 0 for int and long, and false
     * for boolean.
     */
    String defaultValue() default "";
}
