/*
 * Runtime-retained class marker; BridgeBuilder requires it on every handler it registers.
 */
package cn.talvador.playercommunity.legacy.lib.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The first part of a bridge call's name ("wh://<name>.method").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeNamespace {
    /**
     * Joined to each method name with a dot, and the full name is matched as one string.
     */
    String name();
}
