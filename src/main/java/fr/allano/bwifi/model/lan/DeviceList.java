/*
 * Wraps either a list of devices or a single device in a Response, depending on which constructor
 * is used.
 */
package fr.allano.bwifi.model.lan;

import fr.allano.bwifi.model.Response;

import java.util.List;

public class DeviceList extends Response {

    public List<Device> list;
    public Device item;

    public DeviceList(List<Device> list)
    {
        this.list = list;
    }

    public DeviceList(Device item)
    {
        this.item = item;
    }

    @Override
    public String toString()
    {
        // The list takes precedence over the single item, and when neither is set the output falls
        // back to Response's own toString.
        return list != null ? "[(DeviceList) list : " + list + "]" : item != null ? "[(DeviceList) item : " + item.toString() + "]" : super.toString();
    }

}
