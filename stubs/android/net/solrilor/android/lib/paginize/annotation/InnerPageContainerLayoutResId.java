// Stand-in for the obfuscated page library's @InnerPageContainerLayoutResId: a = id of the view holding inner pages.
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InnerPageContainerLayoutResId {
    int a();
}
