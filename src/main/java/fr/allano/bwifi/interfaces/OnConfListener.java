/*
 * Declares no methods, so implementing it commits a class to no callbacks.
 */
package fr.allano.bwifi.interfaces;

public interface OnConfListener {
}
