package model;

/**
 * One picked, shared, cropped or saved image. The loaders fill what they know; the screens read
 * path, size and the dimensions.
 */
public class ImageItem {
    public String path;
    public int width;
    public int height;
    public long size;
    public String extension;
    public String fileName;
    public String title;
    /**
     * What Glide loads for the preview: a content Uri or a file path.
     */
    public String source;
    /**
     * Width and height as text, e.g. "1080x720".
     */
    public String resolution;
    public String uri;
    public String baseName;
    public String contentUri;
    public String sourceUri;
    public String date;
    public boolean saved;
    public boolean compressed;
}
