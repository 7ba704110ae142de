package com.torbeto.easylearning.callback;

/**
 * Called by Decompress once every entry of the zip has been extracted
 */
public interface DecompressComplete {
    void decompressComplete();
}
