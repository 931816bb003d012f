/*
 * Gson model for the parental-control scheduler reply: the current time, an enable flag kept as
 * text and the list of ParentalControlRule slots, on top of the fields inherited from Response.
 */
package fr.allano.bwifi.model.parentalcontrol;

import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.model.Response;

import java.util.List;

public class ParentalControlScheduler extends Response {

    @SerializedName("now")
    public String now;

    @SerializedName("enable")
    public String enable;

    @SerializedName("rules")
    public List<ParentalControlRule> rules;

    @Override
    public String toString() {
        return "[(ParentalControlScheduler) now : " + now + ", enable : " + enable + ", rules : " + rules + "]";
    }

}
