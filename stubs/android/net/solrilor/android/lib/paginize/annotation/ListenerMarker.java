// Stand-in for the obfuscated page library's @ListenerMarker: marks a listener class named in an annotation's c.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListenerMarker {
}
