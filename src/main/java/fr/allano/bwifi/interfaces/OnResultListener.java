/*
 * Pairs the inherited error callback with a success callback taking a generic Response.
 */
package fr.allano.bwifi.interfaces;

import fr.allano.bwifi.model.Response;

public interface OnResultListener extends OnResponseListener {
    void onResult(Response response);
}
