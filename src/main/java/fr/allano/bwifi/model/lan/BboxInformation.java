/*
 * Gson mapping of LAN interface information: state, MTU, IP address, netmask and MAC address, each
 * kept as a string, even the MTU.
 */
package fr.allano.bwifi.model.lan;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class BboxInformation extends Response {

    @SerializedName("state")
    public String state;
    @SerializedName("mtu")
    public String mtu;
    @SerializedName("ipaddress")
    public String ipaddress;
    @SerializedName("netmask")
    public String netmask;
    @SerializedName("mac")
    public String mac;

    /**
     * Explicit no-argument constructor, so Gson can create instances through a regular
     * constructor.
     */
    public BboxInformation()
    {}

    @Override
    public String toString()
    {
        return "[(BboxInformation) state : " + state + ", mtu : " + mtu + ", ipaddress : " + ipaddress + ", netmask : " + netmask + ", mac : " + mac + "]";
    }
}
