/*
 * Stand-in for OkServer's DownloadTask (see com.lzy.okserver.OkDownload): one download through
 * OkHttp. A paused task keeps its part file and resumes with a Range request; a server that
 * ignores the range is read again from the start.
 */
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public final Progress progress = new Progress();
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<Object, DownloadListener>();

    public DownloadTask(String tag, GetRequest<File> request) {
        progress.tag = tag;
        progress.url = request.getUrl();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        okhttp3.HttpUrl url = okhttp3.HttpUrl.get(progress.url);
        progress.filePath = new File(folder, url.pathSegments().get(url.pathSize() - 1)).getPath();
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /**
     * This only puts the task in the in-memory map, whereas OkServer's save also writes the
     * progress to its database.
     */
    public DownloadTask save() {
        OkDownload.getInstance().taskMap.put(progress.tag, this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        post(0, null);
        OkDownload.getInstance().executor.execute(this);
    }

    public void pause() {
        synchronized (progress) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) {
                return;
            }
            progress.status = Progress.PAUSE;
        }
        post(1, null);
    }

    public void remove() {
        pause();
        OkDownload.getInstance().taskMap.remove(progress.tag);
        new File(progress.filePath).delete();
        post(4, null);
    }

    @Override
    public void run() {
        File file = new File(progress.filePath);
        if (file.length() != progress.currentSize) {
            progress.currentSize = 0;
        }
        Request.Builder request = new Request.Builder().url(progress.url);
        if (progress.currentSize > 0) {
            request.header("Range", "bytes=" + progress.currentSize + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                progress.currentSize = 0;
            }
            progress.totalSize = progress.currentSize + body.contentLength();
            synchronized (progress) {
                if (progress.status != Progress.WAITING) {
                    return;
                }
                progress.status = Progress.LOADING;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, progress.currentSize > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (progress.status != Progress.LOADING) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = (float) progress.currentSize / progress.totalSize;
                    post(1, null);
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(3, file);
        } catch (Exception e) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                progress.exception = e;
                progress.status = Progress.ERROR;
                post(2, null);
            }
        }
    }

    /**
     * Calls every listener on the main thread: 0 start, 1 progress, 2 error, 3 finish, 4 remove.
     */
    private void post(final int event, final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : new ArrayList<DownloadListener>(listeners.values())) {
                    switch (event) {
                        case 0:
                            listener.onStart(progress);
                            break;
                        case 1:
                            listener.onProgress(progress);
                            break;
                        case 2:
                            listener.onError(progress);
                            break;
                        case 3:
                            listener.onFinish(file, progress);
                            break;
                        default:
                            listener.onRemove(progress);
                    }
                }
            }
        });
    }
}
