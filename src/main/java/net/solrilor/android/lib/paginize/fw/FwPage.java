/*
 * An abstract page base on FwViewWrapper that implements PageAnimator with fixed defaults: f
 * returns -1, and a and b return false for any container, page and direction. TYPE lists the
 * normal and dialog kinds.
 */
package net.solrilor.android.lib.paginize.fw;

import android.view.View;

import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.anim.PageAnimator.AnimationDirection;

public abstract class FwPage extends FwViewWrapper implements PageAnimator {
  public static enum TYPE {
    TYPE_NORMAL,
    TYPE_DIALOG
  }

  public int f() {
    return -1;
  }

  public boolean a(View container, View page, AnimationDirection direction) {
    return false;
  }

  public boolean b(View container, View page, AnimationDirection direction) {
    return false;
  }
}
