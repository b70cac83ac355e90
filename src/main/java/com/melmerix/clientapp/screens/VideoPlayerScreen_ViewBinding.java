/*
 * Assigns VideoPlayerScreen's player view and close button from a view tree, and clears them on
 * unbind.
 */
package com.melmerix.clientapp.screens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melmerix.clientapp.R;

public class VideoPlayerScreen_ViewBinding implements Unbinder {
  private VideoPlayerScreen target;

  public VideoPlayerScreen_ViewBinding(VideoPlayerScreen target) {
    // Looks up the views under the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerScreen_ViewBinding(VideoPlayerScreen target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.imageViewClose = Utils.findRequiredViewAsType(source, R.id.imageViewClose, "field 'imageViewClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerScreen target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.imageViewClose = null;
  }
}
