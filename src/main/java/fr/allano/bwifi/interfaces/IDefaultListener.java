package fr.allano.bwifi.interfaces;

/**
 * Default listener use to return boolean value
 *
 */
public interface IDefaultListener {
    void onResult(Boolean value);
}
