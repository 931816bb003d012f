/*
 * Stand-in for the AT Internet analytics SDK: called once Tracker.setConfig has applied a
 * configuration.
 */
package com.atinternet.tracker;

public interface SetConfigCallback {
    void setConfigEnd();
}
