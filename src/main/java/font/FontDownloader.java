package font;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads font files into a folder, one after another, on a background thread. The listener
 * hears on the main thread: the progress after each file, then the list of saved files, then the
 * end of the run. A file that fails is left out of the list.
 */
public class FontDownloader {
    private static final String TAG = "FontDownloader";

    public interface FontDownloadListener {
        void onProgress(int percent, int done, int total, ArrayList<String> paths);

        void onFontsDownloaded(ArrayList<String> paths);

        void onDownloadComplete(ArrayList<String> paths);
    }

    private final File dir;
    private final ArrayList<String> urls;
    private final FontDownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FontDownloader(File dir, ArrayList<String> urls, FontDownloadListener listener) {
        this.dir = dir;
        this.urls = new ArrayList<>(urls);
        this.listener = listener;
        new Thread(this::downloadAll).start();
    }

    private void downloadAll() {
        ArrayList<String> paths = new ArrayList<>();
        int total = urls.size();
        for (int i = 0; i < total; i++) {
            String url = urls.get(i);
            try {
                paths.add(download(url));
            } catch (IOException e) {
                Log.e(TAG, "download " + url + ": " + e);
            }
            int done = i + 1;
            int percent = done * 100 / total;
            ArrayList<String> snapshot = new ArrayList<>(paths);
            mainHandler.post(() -> listener.onProgress(percent, done, total, snapshot));
        }
        mainHandler.post(() -> {
            listener.onFontsDownloaded(new ArrayList<>(paths));
            listener.onDownloadComplete(new ArrayList<>(paths));
        });
    }

    /**
     * Saves the file under the last segment of its URL and returns its absolute path. A broken
     * download leaves no file behind.
     */
    private String download(String url) throws IOException {
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return file.getAbsolutePath();
    }
}
