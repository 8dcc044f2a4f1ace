// Stand-in for the obfuscated page library's @PageLayout: a = layout inflated as the page's view.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageLayout {
    int a();
}
