// Stand-in for Boxing (bilibili image picker): reads the media a picker returned to
// onActivityResult. Takes the picker's list extra when present, otherwise the Intent's data uri
// and clip data (what the system's own picker returns).
package com.bilibili.boxing;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public final class Boxing {
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private Boxing() {
    }

    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<BaseMedia> picked = data.getParcelableArrayListExtra(EXTRA_RESULT);
        if (picked != null) {
            return picked;
        }
        ArrayList<BaseMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(result, clip.getItemAt(i).getUri());
            }
        }
        if (result.isEmpty()) {
            add(result, data.getData());
        }
        return result.isEmpty() ? null : result;
    }

    private static void add(ArrayList<BaseMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
        result.add(new BaseMedia(path, uri.toString()));
    }
}
