/*
 * Error callback shared by the result listeners that extend it, receiving ExceptionObj details.
 */
package fr.allano.bwifi.interfaces;

import fr.allano.bwifi.model.ExceptionObj;

public interface OnResponseListener {
    void onError(ExceptionObj exceptionObj);
}
