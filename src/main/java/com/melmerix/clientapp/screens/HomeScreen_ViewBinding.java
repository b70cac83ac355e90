package com.melmerix.clientapp.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomHistoryView;
import com.melmerix.clientapp.customviews.CustomToolbar;

/**
 * Fills customToolbar and historyViewHome. A missing id or a wrong view type throws during
 * construction.
 */
public class HomeScreen_ViewBinding implements Unbinder {
  private HomeScreen target;

  public HomeScreen_ViewBinding(HomeScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeScreen_ViewBinding(HomeScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.historyViewHome = Utils.findRequiredViewAsType(source, R.id.historyViewHome, "field 'historyViewHome'", CustomHistoryView.class);
  }

  @Override
  public void unbind() {
    HomeScreen target = this.target;
    // unbind is single-use. Once target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.historyViewHome = null;
  }
}
