/*
 * Maps content URIs to files under named roots read from the provider's paths XML, and opens them
 * in the requested mode.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the support library's FileProvider (not served by any registry here), in its
 * plainest form: content://AUTHORITY/NAME/PATH opens PATH under the root that the provider's
 * "android.support.FILE_PROVIDER_PATHS" meta-data names NAME (files-path or cache-path).
 */
public class FileProvider extends ContentProvider {
    private final Map<String, File> roots = new HashMap<>();
    private String authority;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(android.content.Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        authority = info.authority;
        ProviderInfo withMetaData = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        int paths = withMetaData.metaData.getInt("android.support.FILE_PROVIDER_PATHS");
        try (XmlResourceParser parser = context.getResources().getXml(paths)) {
            for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlResourceParser.START_TAG || "paths".equals(parser.getName())) {
                    continue;
                }
                File base = "cache-path".equals(parser.getName()) ? context.getCacheDir() : context.getFilesDir();
                roots.put(parser.getAttributeValue(null, "name"), new File(base, parser.getAttributeValue(null, "path")));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad " + authority + " paths", e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() || !authority.equals(uri.getAuthority()) ? null : roots.get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException(uri + " is not under " + authority);
        }
        try {
            File file = new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri + " is outside its root");
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The support FileProvider returns a cursor with the file's display name and size; this
        // stub returns null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns octet-stream, whereas the support FileProvider derives the type
        // from the file extension.
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The support FileProvider deletes the file and returns 1 or 0 instead of throwing.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
