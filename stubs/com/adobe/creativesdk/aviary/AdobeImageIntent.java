package com.adobe.creativesdk.aviary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;

import java.io.File;

/**
 * Stand-in for the Adobe image editor SDK's intent builder (not available here). The intent opens
 * AdobeImageEditorActivity, this folder's stand-in editor, with the input as its data, the tool
 * names under EXTRA_TOOLS and the output file's Uri under MediaStore.EXTRA_OUTPUT.
 */
public final class AdobeImageIntent {

    public static final String EXTRA_TOOLS = "tools-list";

    public static ComponentName getLogsCollectorComponent(Context context) {
        return new ComponentName(context.getPackageName(), "com.adobe.creativesdk.aviary.LogsCollectorService");
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri data) {
            intent.setData(data);
            return this;
        }

        public Builder withToolList(ToolLoaderFactory.Tools[] tools) {
            String[] names = new String[tools.length];
            for (int i = 0; i < tools.length; i++) {
                names[i] = tools[i].name();
            }
            intent.putExtra(EXTRA_TOOLS, names);
            return this;
        }

        public Builder withOutput(File output) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
