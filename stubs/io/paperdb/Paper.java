// Stand-in for Paper (io.paperdb): the app only calls Paper.init(context), which readies Paper's
// storage folder under the app's files directory.
package io.paperdb;

import android.content.Context;

import java.io.File;

public final class Paper {
    private static File storageDir;

    private Paper() {
    }

    public static void init(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "io.paperdb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create Paper storage at " + dir);
        }
        storageDir = dir;
    }

}
