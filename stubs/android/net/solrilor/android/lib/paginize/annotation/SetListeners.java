// Stand-in for the obfuscated page library's @SetListeners: a = view id, b = listener types, c = listener class (else the page), d = lazy.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SetListeners {
    int a();
    Class<?>[] b() default {};
    Class<?> c() default Object.class;
    boolean d() default false;
}
