// Stand-in for the obfuscated page library's @InjectView: a = view id, b = listener types, c = listener class (else the page), d = lazy (bound by g(layout)).
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int a();
    Class<?>[] b() default {};
    Class<?> c() default Object.class;
    boolean d() default false;
}
