// Stand-in for Glide's RequestBuilder: loads a file, asset, content or http image off the main thread and delivers it on it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<TranscodeType> {
    private static final String ASSET_PREFIX = "/android_asset/";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    // The latest request into each ImageView: an older one finishing later is dropped, as Glide
    // cancels it.
    private static final Map<ImageView, Object> VIEW_REQUESTS = new WeakHashMap<>();

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private RequestListener<TranscodeType> listener;

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Replaces the whole options object, unlike Glide, whose apply merges the given options into
     * those already set.
     */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Decodes at the image's full size with no scale-type transform, unlike Glide, which sizes the
     * load to the view and applies a crop or fit matching the view's scale type.
     */
    public Target<TranscodeType> into(ImageView view) {
        Object request = new Object();
        VIEW_REQUESTS.put(view, request);
        return into(new Target<TranscodeType>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (VIEW_REQUESTS.get(view) == request) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(TranscodeType resource, Transition<? super TranscodeType> transition) {
                if (VIEW_REQUESTS.get(view) != request) {
                    return;
                }
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        });
    }

    /**
     * Shows the placeholder at once, then decodes on a worker thread; back on the main thread the
     * listener hears first, and the target gets the result unless the listener returned true. A
     * failure leaves the target on the placeholder.
     */
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        final Object model = this.model;
        final RequestListener<TranscodeType> listener = this.listener;
        final Drawable placeholder = options.getPlaceholderId() != 0
                ? context.getDrawable(options.getPlaceholderId()) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        target.onLoadStarted(placeholder);
        // Every load decodes afresh, unlike Glide, which keeps memory and disk caches; so the
        // listener never hears a cache data source and isFirstResource is always true.
        EXECUTOR.execute(() -> {
            try {
                TranscodeType resource = decode(model);
                DataSource source = isRemote(model) ? DataSource.REMOTE : DataSource.LOCAL;
                main.post(() -> {
                    if (listener == null || !listener.onResourceReady(resource, model, target, source, true)) {
                        target.onResourceReady(resource, null);
                    }
                });
            } catch (Exception e) {
                GlideException failure = e instanceof GlideException
                        ? (GlideException) e : new GlideException("Failed to load " + model, e);
                main.post(() -> {
                    if (listener == null || !listener.onLoadFailed(failure, model, target, true)) {
                        target.onLoadFailed(placeholder);
                    }
                });
            }
        });
        return target;
    }

    private TranscodeType decode(Object model) throws IOException, GlideException {
        Bitmap bitmap;
        try (InputStream in = open(model)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new GlideException("Failed to decode " + model);
        }
        if (transcodeClass == Bitmap.class) {
            return transcodeClass.cast(bitmap);
        }
        return transcodeClass.cast(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static Uri toUri(Object model) throws GlideException {
        if (model == null) {
            throw new GlideException("Received null model");
        }
        if (model instanceof Uri) {
            return (Uri) model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model);
        }
        String text = model.toString();
        Uri uri = Uri.parse(text);
        return text.startsWith("/") || uri.getScheme() == null ? Uri.fromFile(new File(text)) : uri;
    }

    private static boolean isRemote(Object model) {
        try {
            String scheme = toUri(model).getScheme();
            return "http".equals(scheme) || "https".equals(scheme);
        } catch (GlideException e) {
            return false;
        }
    }

    /**
     * file: (file:///android_asset/ from the assets), content: through the ContentResolver, http:
     * and https: through HttpURLConnection, which follows the JVM's proxy settings.
     */
    private InputStream open(Object model) throws IOException, GlideException {
        Uri uri = toUri(model);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith(ASSET_PREFIX)) {
                return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
            }
            return new FileInputStream(path);
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new GlideException("No stream for " + uri);
            }
            return in;
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new GlideException("Http request failed, status code: " + code);
            }
            return connection.getInputStream();
        }
        throw new GlideException("Unsupported model " + model);
    }
}
