/*
 * One Gson-mapped error entry, a name and a reason, listed inside ExceptionObj.errors.
 */
package fr.allano.bwifi.model;

import com.google.gson.annotations.SerializedName;

public class ErrorObj {
    @SerializedName("name")
    public String name;

    @SerializedName("reason")
    public String reason;

}
