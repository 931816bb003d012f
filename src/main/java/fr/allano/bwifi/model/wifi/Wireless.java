/*
 * Gson model of the wireless settings reply: top-level status fields, a rules list and an Ssid
 * holding one Frequency per band under the JSON keys "24" and "5", each with its own Security
 * block. getFrequency picks a band by matching its id, and has5Ghz reports whether the reply
 * carried a 5 GHz entry at all. Radio, Scheduler, Standard and Capabilities declare no fields, so
 * none of their JSON contents are kept.
 */
package fr.allano.bwifi.model.wifi;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;

import java.util.List;

public class Wireless extends Response {

    public class Radio {
    }

    public class Scheduler {
    }

    public class Security {

        @SerializedName("encryption")
        public String encryption;

        @SerializedName("isdefault")
        public String isdefault;

        @SerializedName("passphrase")
        public String passphrase;

        @SerializedName("protocol")
        public String protocol;
    }

    public class Frequency {

        @SerializedName("bssid")
        public String bssid;

        @SerializedName("enable")
        public String enable;

        @SerializedName("hidden")
        public String hidden;

        @SerializedName("id")
        public String id;

        @SerializedName("security")
        public Security security;

        @SerializedName("wmmenable")
        public String wmmenable;
    }

    public class Ssid {

        @SerializedName("24")
        public Frequency f24;

        @SerializedName("5")
        public Frequency f5;
    }

    public class Standard {
    }

    public class Capabilities {
    }

    @SerializedName("radio")
    public Radio radio;

    @SerializedName("scheduler")
    public Scheduler scheduler;

    @SerializedName("now")
    public String now;

    @SerializedName("enable")
    public int enable;

    @SerializedName("ssid")
    public Ssid ssid;

    @SerializedName("standard")
    public Standard standard;

    @SerializedName("capabilities")
    public Capabilities capabilities;

    @SerializedName("statusremaining")
    public String statusremaining;

    @SerializedName("statusuntil")
    public String statusuntil;

    @SerializedName("status")
    public String status;

    @SerializedName("rules")
    public List<ParentalControlRule> rules;

    /**
     * Checks the 2.4 GHz entry first, so if both bands carry the id, the 2.4 GHz one is returned;
     * returns null when ssid is absent or no id matches.
     */
    public Frequency getFrequency(String selectssid) {
        if (ssid != null) {
            if (ssid.f24 != null && ssid.f24.id.equals(selectssid)) {
                return ssid.f24;
            } else if (ssid.f5 != null && ssid.f5.id.equals(selectssid)) {
                return ssid.f5;
            }
        }
        return null;
    }

    /**
     * True only when the reply included an ssid object with a "5" entry.
     */
    public Boolean has5Ghz() {
        return (ssid != null && ssid.f5 != null);
    }

    @Override
    public String toString() {
        return "[(Wireless) enable : " + enable + ", now : " + now + ", capabilities : " + capabilities + ", radio : " + radio + ", scheduler : " + scheduler + ", ssid : " + ssid + ", standard : " + standard + ", status : " + status + ", rules : " + rules + "]";
    }

}
