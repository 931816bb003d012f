/*
 * One room measurement: a name, a type, a signal level, download and upload figures, and a
 * creation time in seconds. The id is derived from that time, and getAverageLevel maps the stored
 * level through WifiUtils.
 */
package fr.allano.bwifi.model.optimization;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.utils.WifiUtils;

public class RoomNetwork {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("timestamp")
    public long timestamp = 0;
    @SerializedName("download")
    public float download = 0;
    @SerializedName("upload")
    public float upload = 0;
    @SerializedName("level")
    public int level;

    public RoomNetwork(String type, String name, int level)
    {
        this.type = type;
        this.name = name;
        this.level = level;
        // Converts milliseconds to whole Unix seconds, and id is then taken from that value.
        this.timestamp = System.currentTimeMillis() / 1000;
        // Narrowing cast of the second count, so two rooms created within the same second get the
        // same id.
        this.id = (int) timestamp;
    }

    public RoomNetwork(String type, String name)
    {
        this.type = type;
        this.name = name;
        this.level = 0;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.id = (int) timestamp;
    }

    /**
     * Copies every measurement but re-derives id from the copied timestamp instead of copying
     * room.id, so a room whose id was loaded with another value gets a different id here.
     */
    public RoomNetwork(RoomNetwork room)
    {
        this.type = room.type;
        this.name = room.name;
        this.level = room.level;
        this.download = room.download;
        this.upload = room.upload;
        this.timestamp = room.timestamp;
        this.id = (int) timestamp;
    }

    /**
     * Unlike Device, this uses getAverageRssiLevel on the stored level rather than getAverageLevel
     * on an RSSI.
     */
    public int getAverageLevel()
    {
        return WifiUtils.getAverageRssiLevel(level);
    }

    @Override
    public String toString()
    {
        // Builds JSON-like text by hand, and every value, numbers included, is wrapped in quotes.
        return "{\"id\" : \"" + id + "\", \"name\" : \"" + name + "\", \"type\" : \"" + type + "\", \"timestamp\" : \"" + timestamp + "\", \"download\" : \"" + download + "\", \"upload\" : \"" + upload + "\", \"level\" : \"" + level + "\"}";
    }
}
