/*
 * Describes a failed request: a domain, an HTTP-style status code, optional error entries mapped
 * by Gson, and response headers supplied through the three-argument constructor.
 */
package fr.allano.bwifi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ExceptionObj {
    public static int UNAUTHORIZED = 401;
    public static final int BLOCKED = 429;

    @SerializedName("domain")
    public String domain;

    @SerializedName("code")
    public int code;

    @SerializedName("errors")
    public List<ErrorObj> errors;

    public Map<String, List<String>> headers;
    /**
     * Header name used to read a retry delay out of headers.
     */
    public static final String HEADER_RETRY = "Retry-After";

    /**
     * Leaves errors null, so toString falls back to the short form.
     */
    public ExceptionObj(String pDomain, int pCode, Map<String, List<String>> pHeaders) {
        domain  = pDomain;
        code    = pCode;
        headers = pHeaders;
    }

    public ExceptionObj() {
    }

    @Override
    public String toString() {
        String val;
        String errorsList;

        // Null or empty errors give the short form; a single error named a with reason b yields
        // "errors : List error : [{name : a, reason : b}, ]", with the trailing separator kept.
        if (errors != null && errors.size() > 0) {
            errorsList = "List error : [";
            for (int i = 0; i < errors.size(); i++) {
                ErrorObj error = errors.get(i);
                errorsList += "{name : " + error.name + ", reason : " + error.reason + "}, ";
            }
            errorsList += "]";

            val = "[(ExceptionObj) domain : " + domain + ", code : " + code + ", errors : " + errorsList + "]";
        } else {
            val = "[(ExceptionObj) domain : " + domain + ", code : " + code + "]";
        }

        return val;
    }
}
