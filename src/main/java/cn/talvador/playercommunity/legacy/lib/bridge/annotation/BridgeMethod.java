/*
 * Runtime-retained method marker that BridgeBuilder reads to name a bridge call.
 */
package cn.talvador.playercommunity.legacy.lib.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method run by the bridge call "<namespace>.<name>"; the method's own name when none is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    /**
     * Checked by length, so any non-empty value, even a space, is used as given.
     */
    String name() default "";
}
