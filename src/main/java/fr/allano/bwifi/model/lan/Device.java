/*
 * Gson mapping of one LAN host, holding addresses, lease, link and type labels, plus optional
 * wireless and parental-control blocks. It classifies the host as Wi-Fi by its link label and
 * derives a signal level from the wireless block through WifiUtils.
 */
package fr.allano.bwifi.model.lan;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.utils.WifiUtils;

public class Device {

    @SerializedName("id")
    public String id;
    @SerializedName("hostname")
    public String hostname;
    @SerializedName("macaddress")
    public String macaddress;
    @SerializedName("ipaddress")
    public String ipaddress;
    @SerializedName("type")
    public String type;
    @SerializedName("link")
    public String link;
    @SerializedName("lease")
    public String lease;
    @SerializedName("active")
    public int active;
    @SerializedName("devicetype")
    public String devicetype;
    @SerializedName("wireless")
    public DeviceWireless wireless;
    @SerializedName("parentalcontrol")
    public ParentalControl parentalcontrol;

    public Boolean firstLink = false;

    public static final String LINK_WIFI24 = "Wifi 2.4";
    public static final String LINK_WIFI5 = "Wifi 5";
    public static String LINK_ETHERNET = "Ethernet";

    public static final String TYPE_DEVICE = "Device";
    public static String TYPE_STB = "STB";

    /**
     * Matches link against the two Wi-Fi labels only, so "Ethernet" or any other label gives
     * false, and link must be non-null.
     */
    public Boolean isWifi(){
        return link.equals(LINK_WIFI24) || link.equals(LINK_WIFI5);
    }

    public int getAverageLevel()
    {
        // Uses only rssi0 and ignores rssi1 and rssi2, so it needs a non-null wireless block.
        return WifiUtils.getAverageLevel(wireless.rssi0);
    }

    @Override
    public String toString()
    {
        // Nested objects are concatenated rather than dereferenced, so absent wireless or
        // parentalcontrol print as "null" without failing.
        return "[(Device) id : " + id + ", hostname : " + hostname + ", macaddress : " + macaddress + ", ipaddress : " + ipaddress + ", type : " + type + ", link : " + link + ", lease : " + lease + ", active : " + active + ", devicetype : " + devicetype + ", wireless : " + wireless + ", parentalcontrol : " + parentalcontrol + "]";
    }
}
