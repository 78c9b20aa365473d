/*
 * Shows OkDownload's tasks as text rows in a plain ListView. The rows are rebuilt from the task
 * list on each resume, and each names the game stored in the task's extra1 with a label for its
 * status. The list does not refresh while the screen stays open.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.ralnotec.gamebox.domain.ApkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every download task with its game's name and state.
 */
public class GameDownloadActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<String>();
        for (DownloadTask task : OkDownload.getInstance().getAllTask()) {
            // Every task's extra1 is cast to ApkModel, so tasks must be created with one.
            rows.add(((ApkModel) task.progress.extra1).name + "    " + state(task.progress));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static String state(Progress progress) {
        switch (progress.status) {
            case Progress.WAITING:
                return "等待";
            case Progress.LOADING:
                // fraction runs from 0 to 1; for example, 0.4567 shows as 45.67, and %% prints the
                // literal percent sign.
                return String.format("已下载%.2f%%", progress.fraction * 100);
            case Progress.FINISH:
                return "已完成";
            // Any other status, such as paused or error, gets the paused label.
            default:
                return "已暂停";
        }
    }
}
