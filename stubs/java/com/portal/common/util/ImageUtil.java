// Stand-in for the portal common library's image helper: Fresco pipeline config and loading a URI into a drawee view.
package com.portal.common.util;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class ImageUtil {

    /** Java-heap memory chunks and Java transcoding, so no native pipeline library is needed. */
    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }

    /** http(s), res://package/id, file:// ... */
    public static void drawImageFromUri(String uri, SimpleDraweeView view) {
        view.setImageURI(uri);
    }
}
