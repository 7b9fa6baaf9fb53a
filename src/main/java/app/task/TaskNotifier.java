/*
 * Broadcasts the jump-over action carrying the first page of a download task, so an open viewer
 * can react to it.
 */
package app.task;

import android.content.Intent;

import app.fragments.BroadcastHelper;

/**
 * Tells an open viewer that pages of its book are in (BookActivity's DownloadReceiver reloads the
 * page when it is near the one on screen); the task's first page is the page named.
 */
public class TaskNotifier {

    public static void notifyTask(DownloadTask downloadInfo) {
        Intent intent = new Intent("com.bravano.vvportal.viewer.download.pdf.jump.over");
        // The page sent under the jumpPageNo extra is downloadInfo.start, the lower end of the
        // task's page range.
        intent.putExtra("jumpPageNo", downloadInfo.start);
        BroadcastHelper.sendBroadcast(intent);
    }
}
