/*
 * Local HTTP server that answers each request by opening the asset named by the request path
 * without its leading slash. It streams that asset back chunked, with a content type chosen from
 * the file extension. Paths with a parent-directory segment, and assets that fail to open, fall
 * back to NanoHTTPD's default response.
 */
package com.lantatix.pick.server;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

/**
 * Serves files from the app's assets, using the request path as the asset name.
 */
public class AssetHttpServer extends NanoHTTPD {

    private static final String TAG = AssetHttpServer.class.getName();
    private AssetManager assets;
    public Context mContext;


    public AssetHttpServer(Context context, int port) {
        // Binding to the loopback address makes the server reachable only from this device, not
        // from other hosts on the network.
        super("127.0.0.1", port);
        this.mContext = context;
        assets = mContext.getAssets();
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {

        InputStream stream = null;
        String uri = session.getUri();
        try {
            // Strips the leading slash, so "/js/app.js" becomes the asset name "js/app.js".
            String filename = uri.substring(1);
            if (hasParentSegment(filename)) {
                return super.serve(session);
            }
            stream = assets.open(filename);
            // The suffix is tested on the raw URI. An unmatched extension such as ".woff" is sent
            // as text/plain, and mp3 and ogg files go out as octet-stream.
            if (uri.endsWith(".html")) {
                return newChunkedResponse(Response.Status.OK, "text/html", stream);
            } else if (uri.endsWith(".gif")) {
                return newChunkedResponse(Response.Status.OK, "image/gif", stream);
            } else if (uri.endsWith(".png")) {
                return newChunkedResponse(Response.Status.OK, "image/png", stream);
            } else if (uri.endsWith(".jpg")) {
                return newChunkedResponse(Response.Status.OK, "image/jpeg", stream);
            } else if (uri.endsWith(".js")) {
                return newChunkedResponse(Response.Status.OK, "application/javascript", stream);
            } else if (uri.endsWith(".json")) {
                return newChunkedResponse(Response.Status.OK, "application/json", stream);
            } else if (uri.endsWith(".css")) {
                return newChunkedResponse(Response.Status.OK, "text/css", stream);
            } else if (uri.endsWith(".mp3") || uri.endsWith(".ogg")) {
                return newChunkedResponse(Response.Status.OK, "application/octet-stream", stream);
            } else if (uri.endsWith(".xml")) {
                return newChunkedResponse(Response.Status.OK, "text/xml", stream);
            } else if (uri.endsWith(".svg")) {
                return newChunkedResponse(Response.Status.OK, "image/svg+xml", stream);
            } else {
                return newChunkedResponse(Response.Status.OK, "text/plain", stream);
            }
        } catch (Exception e) {
            // A missing asset makes assets.open throw. Its message is logged here, and control
            // falls through to the default response.
            Log.d(TAG, e.getMessage());
        }
        return super.serve(session);
    }

    /**
     * Splits on forward and back slashes and reports whether any segment is exactly "..". For
     * example, "a/../b" yields true, while "a/..b" yields false.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
