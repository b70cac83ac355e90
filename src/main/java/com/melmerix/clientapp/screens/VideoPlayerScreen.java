/*
 * Plays a video from the URL passed in the "videoUrl" extra. onCreate binds the views, wires the
 * close button and calls loadVideo, which builds an ExoPlayer, attaches it to the PlayerView and
 * starts progressive playback. The close button acts as Back, and onDestroy releases the player.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.base.BaseActivity;

public class VideoPlayerScreen extends BaseActivity implements View.OnClickListener {
    private Context context;
    private String videoUrl;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.imageViewClose)
    ImageView imageViewClose;
    /**
     * Created in loadVideo and released in onDestroy; it stays null if onCreate ends before
     * loadVideo runs, which is why onDestroy checks for null.
     */
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_screen);
        context = this;
        ButterKnife.bind(this);

        videoUrl = getIntent().getStringExtra("videoUrl");
        setListeners();
        loadVideo();
    }

    private void setListeners(){
        imageViewClose.setOnClickListener(this);
    }

    private void loadVideo(){
        // The player is attached to the view before it is prepared, so the view can show the first
        // frames.
        player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);

        // HTTP requests for the media carry a user agent built from the app name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, getString(R.string.app_name)));


        // A progressive source reads a single media file in one container, rather than an adaptive
        // stream split into segments.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl));

        player.prepare(mediaSource);
        // Playback starts on its own once enough data is buffered.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Frees the player's decoders and network resources; the player cannot be used after
            // this.
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageViewClose:
                onBackPressed();
                break;
        }
    }
}
