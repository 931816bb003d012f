package fr.allano.bwifi.interfaces;

/**
 * Default listener use to return a String value
 *
 */
public interface OnProviderListener {
    void onResult(String value);
}
