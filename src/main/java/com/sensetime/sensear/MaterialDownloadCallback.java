/*
 * Passes download results to a MaterialReadyListener. A successful download hands the material to
 * the listener if one was given. Progress is ignored, and a failure only logs a warning, so the
 * listener hears nothing on failure.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.util.Logger;

/**
 * Callback for downloading a material.
 */

class MaterialDownloadCallback implements SenseArMaterialService.DownloadMaterialListener {
    final SenseArMaterialRender.MaterialReadyListener callback;

    MaterialDownloadCallback(SenseArAudienceClient client, SenseArMaterialRender.MaterialReadyListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(SenseArMaterial material) {
        if (callback != null) {
            callback.onResult(material);
        }
    }

    @Override
    public void onProgress(SenseArMaterial material, float progress, int id) {
    }

    @Override
    public void onFailure(SenseArMaterial material, int id, String errMsg) {
        Logger.warn("SenseArAudienceClient", "download material failed");
    }
}
