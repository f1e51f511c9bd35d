/*
 * Plays one video: the path from the "news_url" intent extra is parsed into a URI, set on a
 * VideoView with playback controls, and started as soon as the screen is created.
 */
package liveon.does.com.realestateemployee.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import liveon.does.com.realestateemployee.R;

/**
 * Plays the video whose path VideoGalleryAdapter passes as the "news_url" extra.
 */
public class VideoGalleryDetailActivity extends AppCompatActivity {

    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery_detail);
        video_view = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the video view places the playback controls over it.
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("news_url")));
        video_view.start();
    }
}
