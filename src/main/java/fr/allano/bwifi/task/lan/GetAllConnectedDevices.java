/*
 * Lists the hosts known to the Bbox with a GET on v1/hosts, or asks for one host by id or the
 * current host through the overloads. The overloads change the task's action before sending, so
 * the same parsing must accept both reply shapes: a "hosts" object holding a list, or a single
 * "host". Either shape is wrapped in a DeviceList, which onResult passes to the
 * OnGetAllConnectedDevices listener.
 */
package fr.allano.bwifi.task.lan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.lan.Device;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * This class provides All the informations of all devices connected to the Bbox (Network)
 *
 */

public class GetAllConnectedDevices extends RequestTask {

    /**
     * Protected rather than private, so subclasses can see the default hosts path.
     */
    protected static final String ACTION                = "v1/hosts";
    private static final String METHOD                  = "GET";

    private final static Boolean IS_SESSION_REQUIRED    = false;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = false;


    public GetAllConnectedDevices(Context context, OnGetAllConnectedDevices callback) {
        super(context, callback, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    public void sendRequest(int idHost) {
        // setAction replaces this instance's action before sending. With idHost 5, for example,
        // the path becomes v1/hosts/5.
        setAction("v1/hosts/" + idHost);
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }
    /**
     * When isCurrent is false, the action is left as it was. That is v1/hosts unless an earlier
     * call on this instance changed it.
     */
    public void sendRequest(Boolean isCurrent) {
        if (isCurrent)
            setAction("v1/hosts/me");
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public Response getResponse(Reader reader, HttpURLConnection cnx) {
        try {
            Gson gson = new Gson();
            // Like the other tasks, only the first array element is read. A null or empty array
            // throws, and the catch turns that into null.
            HostsResponse[] list = gson.fromJson(reader, HostsResponse[].class);
            if (list[0] != null) {
                // The hosts check comes first. {"hosts":{"list":[...]}} gives a DeviceList of all
                // entries, while {"host":{...}} gives a DeviceList built from that one Device. If
                // neither key is present, the result is null.
                if (list[0].hosts != null) {
                    return new DeviceList(list[0].hosts.list);
                } else if (list[0].host != null) {
                    return new DeviceList(list[0].host);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Response result) {
        ((OnGetAllConnectedDevices)mListener).onResult((DeviceList)result);
    }

    /**
     * A Gson mapping target with one field for each reply shape; normally only one of them is
     * filled.
     */
    private class HostsResponse{
        @SerializedName("hosts")
        public ListResponse hosts;

        @SerializedName("host")
        public Device host;

        private class ListResponse {
            @SerializedName("list")
            public List<Device> list;
        }
    }
}
