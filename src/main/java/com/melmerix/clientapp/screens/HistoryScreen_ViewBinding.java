/*
 * Resolves the history activity's toolbar, radio group, three radio buttons and three history
 * lists from its view tree into the activity's fields. It nulls them all again on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first. A binding can be unbound only once.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.customviews.CustomHistoryView;
import com.melmerix.clientapp.customviews.CustomToolbar;

public class HistoryScreen_ViewBinding implements Unbinder {
  private HistoryScreen target;

  public HistoryScreen_ViewBinding(HistoryScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns eight fields in order. If any id is missing from the layout, the failing lookup
   * reports that field's name, and the fields after it are left unassigned.
   */
  public HistoryScreen_ViewBinding(HistoryScreen target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.radioGroupHistory = Utils.findRequiredViewAsType(source, R.id.radioGroupHistory, "field 'radioGroupHistory'", RadioGroup.class);
    target.radioButtonPending = Utils.findRequiredViewAsType(source, R.id.radioButtonPending, "field 'radioButtonPending'", RadioButton.class);
    target.radioButtonInProgress = Utils.findRequiredViewAsType(source, R.id.radioButtonInProgress, "field 'radioButtonInProgress'", RadioButton.class);
    target.radioButtonCompleted = Utils.findRequiredViewAsType(source, R.id.radioButtonCompleted, "field 'radioButtonCompleted'", RadioButton.class);
    target.historyViewPending = Utils.findRequiredViewAsType(source, R.id.historyViewPending, "field 'historyViewPending'", CustomHistoryView.class);
    target.historyViewInProgress = Utils.findRequiredViewAsType(source, R.id.historyViewInProgress, "field 'historyViewInProgress'", CustomHistoryView.class);
    target.historyViewCompleted = Utils.findRequiredViewAsType(source, R.id.historyViewCompleted, "field 'historyViewCompleted'", CustomHistoryView.class);
  }

  @Override
  public void unbind() {
    HistoryScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first marks the binding as spent, so a repeated unbind throws before
    // touching the fields.
    this.target = null;

    // Dropping these references stops the activity from holding its radio buttons and history
    // views once it is unbound.
    target.customToolbar = null;
    target.radioGroupHistory = null;
    target.radioButtonPending = null;
    target.radioButtonInProgress = null;
    target.radioButtonCompleted = null;
    target.historyViewPending = null;
    target.historyViewInProgress = null;
    target.historyViewCompleted = null;
  }
}
