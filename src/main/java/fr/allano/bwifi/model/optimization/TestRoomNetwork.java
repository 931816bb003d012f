/*
 * Named collection of RoomNetwork measurements with a moreTest flag. The constructor sets only the
 * name, so list stays null until Gson or a caller assigns it.
 */
package fr.allano.bwifi.model.optimization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestRoomNetwork {

    @SerializedName("name")
    public String name;

    @SerializedName("list")
    public List<RoomNetwork> list;

    public Boolean moreTest = false;

    public TestRoomNetwork(String name)
    {
        this.name = name;
    }

    /**
     * Dereferences list, so it needs list to be assigned first; toString has the same requirement.
     */
    public int count()
    {
        return this.list.size();
    }

    @Override
    public String toString()
    {
        return "{\"name\" : \"" + name + "\", \"list\" : " + list.toString() + "}";
    }

}
