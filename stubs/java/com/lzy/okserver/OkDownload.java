/*
 * Stand-in for OkServer's download manager (com.lzy.okserver), which no registry serves: the
 * members the app calls. Tasks are kept in memory for the life of the process; each downloads
 * for real through OkHttp into the public Downloads folder, with progress, pause and resume.
 */
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private static OkDownload instance;
    public final Map<String, DownloadTask> taskMap = new LinkedHashMap<String, DownloadTask>();
    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    /**
     * The task kept under tag, else a new one that save() keeps.
     */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = getInstance().getTask(tag);
        return task != null ? task : new DownloadTask(tag, request);
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public List<DownloadTask> getAllTask() {
        return new ArrayList<DownloadTask>(taskMap.values());
    }

    public void removeTask(String tag) {
        DownloadTask task = taskMap.get(tag);
        if (task != null) {
            task.remove();
        }
    }
}
