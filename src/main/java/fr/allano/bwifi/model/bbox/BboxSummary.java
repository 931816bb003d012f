/*
 * Gson mapping of the box summary response: a timestamp string, an integer authenticated flag, WAN
 * traffic occupation and internet state. Each JSON key maps onto a public field through
 * @SerializedName, and the nested classes follow the object path wan.ip.stats.tx/rx.occupation
 * down to one integer per direction.
 */
package fr.allano.bwifi.model.bbox;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

public class BboxSummary extends Response {

    @SerializedName("now")
    public String now;
    @SerializedName("authenticated")
    public int authenticated;
    @SerializedName("wan")
    public Wan wan;
    @SerializedName("internet")
    public Internet internet;

    public class Wan
    {
        @SerializedName("ip")
        public Ip ip;

        @Override
        public String toString()
        {
            return "[(Wan) ip : " + ip.toString() + "]";
        }
    }

    public class Ip
    {
        @SerializedName("stats")
        public Stats stats;
    }

    public class Stats
    {
        @SerializedName("tx")
        public Occupation tx;
        @SerializedName("rx")
        public Occupation rx;
    }

    /**
     * Holds a single integer read from the "occupation" key, and both the tx and rx fields of
     * Stats use it.
     */
    public class Occupation
    {
        @SerializedName("occupation")
        public int occupation;
    }

    public class Internet
    {
        @SerializedName("state")
        public int state;

        @Override
        public String toString()
        {
            return "[(Internet) state : " + state + "]";
        }
    }

    @Override
    public String toString()
    {
        // Calls toString on internet and wan directly, so both must be present in the parsed
        // response.
        return "[(BboxSummary) now : " + now + ", authenticated : " + authenticated + ", internet : " + internet.toString() + ", wan : " + wan.toString() + "]";
    }
}
