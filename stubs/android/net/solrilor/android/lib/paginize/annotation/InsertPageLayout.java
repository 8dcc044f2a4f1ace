// Stand-in for the obfuscated page library's @InsertPageLayout: a = layout inflated into view b of the superclass layout.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InsertPageLayout {
    int a();
    int b();
}
