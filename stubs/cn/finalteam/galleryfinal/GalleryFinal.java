/*
 * Stand-in for GalleryFinal's entry point (cn.finalteam.galleryfinal.GalleryFinal), which no
 * registry here serves. init keeps the CoreConfig; openGalleryMuti and openCamera start
 * GalleryPickActivity from the config's context, which hands the photos to the callback with the
 * request code, or the reason to onHanlderFailure.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Keeps the CoreConfig from init, plus the request code, FunctionConfig and callback of the latest
 * open call, in statics, then starts GalleryPickActivity, which reports back through success or
 * failure; an open call made before init fails at once.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static CoreConfig coreConfig;
    static FunctionConfig functionConfig;
    static int requestCode;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, true);
    }

    private static void open(int code, FunctionConfig config, OnHanlderResultCallback resultCallback, boolean camera) {
        if (coreConfig == null) {
            if (resultCallback != null) {
                resultCallback.onHanlderFailure(code, "GalleryFinal.init was not called");
            }
            return;
        }
        requestCode = code;
        functionConfig = config;
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.context, GalleryPickActivity.class)
                .putExtra(GalleryPickActivity.EXTRA_CAMERA, camera);
        if (!(coreConfig.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        coreConfig.context.startActivity(intent);
    }

    static void success(List<PhotoInfo> photos) {
        if (callback != null) {
            callback.onHanlderSuccess(requestCode, photos);
        }
    }

    static void failure(String errorMsg) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, errorMsg);
        }
    }
}
