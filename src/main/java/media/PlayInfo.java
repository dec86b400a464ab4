package media;

/** What is cast: its title, its address (also Base64-encoded) and the play type (2: a live stream). */
public class PlayInfo {
    public String title;
    public String url;
    public String encodedUrl;
    public int playType;
}
