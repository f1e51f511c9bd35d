package liveon.does.com.realestateemployee.dao;

/**
 * One project video: its name, thumbnail URL and video path ("" when the video is missing).
 */
public class VideoGalleryDAO {
    private String videoname;
    private String str_thumb;
    private String str_path;

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }
}
