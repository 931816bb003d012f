/*
 * Declares the static native entry points of a secure store of named entries and signed items,
 * backed by the same native library as the other native wrappers. The application calls
 * InitializeEnv and then Init once at startup, before any entry or item calls.
 */
package com.calvatra.securestorage;

import android.content.Context;

public class SecureStorage
{
    static {
        System.loadLibrary("comm");
    }

    public static native int InitializeEnv(Context context);

    public static native int Init(int timeout);

    public static native String[] CreateEntry(String entryName, String login, String password);

    public static native int DeleteEntry(long entryHandle);

    public static native String[] GetItem(long entryHandle, String entryName, String itemSignature);

    public static native int DeleteItem(long entryHandle, String itemSignature);

    public static native int SetItem(long entryHandle, String entryName, int mode, String itemSignature, String username, int protection);
}
