// Stand-in for the obfuscated page library's @ListenerDefs: the @SetListeners of a page constructor.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListenerDefs {
    SetListeners[] a();
}
