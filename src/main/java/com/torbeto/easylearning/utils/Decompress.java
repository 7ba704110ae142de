/*
 * Extracts a zip archive into a target directory on a background thread, while a horizontal
 * progress dialog shows how many files have been written. The constructor builds the dialog and
 * creates the target directory. Then onPreExecute shows it, doInBackground streams each entry to
 * disk, and onPostExecute dismisses it. The DecompressComplete callback fires only when extraction
 * returned 0.
 */
package com.torbeto.easylearning.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torbeto.easylearning.callback.DecompressComplete;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Result type Integer: 0 means every entry was processed, 1 means an exception stopped extraction.
 */
public class Decompress extends AsyncTask<Void, Integer, Integer> {

    private String _zipFile;

    private String _location;

    private android.app.ProgressDialog mPDialog;

    private DecompressComplete decompressComplete;

    /**
     * Counts files written so far and drives the progress bar; directories and skipped entries do
     * not add to it.
     */
    private int per = 0;

    private Context context;

    /**
     * Creates a ProgressDialog, so construct it with a Context that can host dialogs, on the UI
     * thread.
     */
    public Decompress(Context context, String zipFile, String location, DecompressComplete decompressComplete) {

        this.context = context;

        _zipFile = zipFile;

        _location = location;

        this.decompressComplete = decompressComplete;

        mPDialog = new android.app.ProgressDialog(context);

        mPDialog.setMessage("Unzipping file(s)...");

        mPDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);

        mPDialog.setIndeterminate(false);

        mPDialog.setCancelable(true);

        _dirChecker("");
    }

    /**
     * Joins _location and dir by plain concatenation, so _location must end with a separator:
     * "/out/" + "img/" gives "/out/img/".
     */
    private void _dirChecker(String dir) {
        File f = new File(_location + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mPDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The archive is opened twice: ZipFile only supplies the entry count for the bar's
        // maximum, while the ZipInputStream does the reading. All three are closed when the block
        // exits.
        try (ZipFile zipFile = new ZipFile(_zipFile);
             FileInputStream fis = new FileInputStream(_zipFile);
             ZipInputStream zin = new ZipInputStream(fis)) {
            // The maximum counts directory entries too, so the bar can stop short of full even on
            // success.
            mPDialog.setMax(zipFile.size());

            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                if (ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    // skip entries that would be written outside the target location
                    String basePath = new File(_location).getCanonicalPath();
                    // For an entry "../x.txt" extracted to "/out/", the canonical path is
                    // "/x.txt", which lacks the "/out/" prefix, so the entry is skipped.
                    if (!new File(_location + ze.getName()).getCanonicalPath().startsWith(basePath + File.separator)) {
                        zin.closeEntry();
                        continue;
                    }

                    per += 1;
                    publishProgress(per);

                    File outFile = new File(_location + ze.getName());
                    outFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(outFile)) {
                        // Copies one byte at a time until read() returns -1 at the end of the
                        // current entry.
                        for (int c = zin.read(); c != -1; c = zin.read()) {
                            fout.write(c);
                        }
                    }

                    zin.closeEntry();
                }

            }
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            // Any failure ends extraction at once. Files already written stay on disk, and no
            // completion callback follows.
            return 1;
        }

        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Uses the shared counter per, which holds the latest published value.
        mPDialog.setProgress(per);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mPDialog.setProgress(0);
        mPDialog.dismiss();
        // The dialog is dismissed whether or not extraction succeeded; only the callback depends
        // on result.
        if(decompressComplete != null && result == 0)
            decompressComplete.decompressComplete();
    }
}
