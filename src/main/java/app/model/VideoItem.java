/*
 * Carries one video's media-store fields, some already formatted as text, and writes them to the
 * JSON that the stored history keeps.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A video of the media store. Serializable, since the player's Intent carries the list.
 */
public class VideoItem implements Serializable {
    public long id;
    public String displayName;
    public String title;
    public String dateText;
    public String duration;
    public String resolution;
    public long size;
    public String sizeText;
    public String path;
    public String mimeType;

    public String getName() {
        return displayName;
    }

    public String getDate() {
        return dateText;
    }

    public String getType() {
        return mimeType;
    }

    /** Its fields as JSON, as VideoUtils stores the history. A null field is left out. */
    public JSONObject toJson() {
        try {
            // The keys must match the ones loadHistory reads; id and size are read there with
            // getLong, so they have to be present.
            return new JSONObject().put("id", id).put("displayName", displayName).put("title", title)
                    .put("dateText", dateText).put("duration", duration).put("resolution", resolution)
                    .put("size", size).put("sizeText", sizeText).put("path", path).put("mimeType", mimeType);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep toJson free of a
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
