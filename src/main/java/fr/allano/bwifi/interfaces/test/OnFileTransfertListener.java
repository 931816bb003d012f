package fr.allano.bwifi.interfaces.test;

/**
 * Listener notified of the progress of a file transfer
 *
 */
public interface OnFileTransfertListener {
    void onStart(int pFileSize);
    void onProgress(float pFileSize);
    void onComplete(float pFileSize);
}
