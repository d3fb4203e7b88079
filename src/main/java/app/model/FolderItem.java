/*
 * Holds one folder's totals, which sparkyMainActivity.reload fills while it groups videos by
 * parent directory.
 */
package app.model;

/**
 * A folder that holds videos: its name, path, how many videos it holds directly, and their size in bytes.
 */
public class FolderItem {
    public String name;
    public String path;
    public int videoCount;
    public long size;
}
