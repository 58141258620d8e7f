/*
 * Works by callbacks: the constructor connects, the connected callback starts the scan of mPath,
 * and the completion callback opens the viewer and disconnects, so creating an instance is all a
 * caller does.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one file and, once the scan completes, opens it in an image viewer.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private Context mContext;
    private String mPath;

    public SingleMediaScanner(Context context, String path) {
        mContext = context;
        mPath = path;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        mContext.startActivity(intent);
        mMs.disconnect();
    }
}
