/*
 * Shows video thumbnails with their names, loading each thumbnail by URL with Glide. Tapping a
 * row's overlay starts VideoGalleryDetailActivity with that video's path, or shows a toast when
 * the path is empty. There is no paging or loading row, and the list must be non-null because the
 * row count reads its size directly.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Activity.VideoGalleryDetailActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.VideoGalleryDAO;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder> {

    /**
     * The caller's list, which getItemCount and every bind read directly.
     */
    ArrayList<VideoGalleryDAO> al_video;
    Context context;
    /**
     * Used only to start the detail screen; the Context is used for Glide and the toast.
     */
    Activity activity;

    public VideoGalleryAdapter(Context context, ArrayList<VideoGalleryDAO> al_video, Activity activity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = activity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public VideoGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_gallery_cardview,
                parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(VideoGalleryAdapter.ViewHolder holder, final int position) {
        // skipMemoryCache(false) keeps Glide's in-memory cache on, so thumbnails scrolled back
        // into view can come from memory.
        Glide.with(context).load(al_video.get(position).getStr_thumb()).skipMemoryCache(false).into(holder.iv_image);

        // The overlay is black at 30% alpha, which dims the thumbnail under it on every bind.
        holder.rl_select.setBackgroundColor(Color.parseColor("#000000"));
        holder.rl_select.setAlpha(0.3f);
        holder.nameTv.setText(al_video.get(position).getVideoname());

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path means no playable video, so a toast is shown instead of opening
                // the player.
                if(al_video.get(position).getStr_path().equalsIgnoreCase(""))
                    Toast.makeText(context, "Video Not Available",Toast.LENGTH_LONG).show();
                else {
                    Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                    // The detail activity receives the video path under the extra key news_url.
                    intent.putExtra("news_url", al_video.get(position).getStr_path());
                    activity.startActivity(intent);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return al_video.size();
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        RelativeLayout rl_select;
        TextView nameTv;

        public ViewHolder(View v) {
            super(v);

            iv_image= (ImageView) v.findViewById(R.id.iv_image);
            rl_select= (RelativeLayout) v.findViewById(R.id.rl_select);
            nameTv= v.findViewById(R.id.nameTv);
        }
    }
}
