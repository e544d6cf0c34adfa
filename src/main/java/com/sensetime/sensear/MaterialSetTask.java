/*
 * Applies a material to the native renderer and reports the resulting status through the callback.
 * The material service is told about the change from render.activeMaterial to the new material
 * before activeMaterial is updated. When the parts feature is on, the part list and frame count
 * are refreshed after the callback runs.
 */
package com.sensetime.sensear;

import static com.sensetime.sensear.SenseArMaterialRender.RenderStatus.RENDER_MATERIAL_NOT_EXIST;
import static com.sensetime.sensear.SenseArMaterialRender.RenderStatus.RENDER_SUCCESS;
import static com.sensetime.sensear.SenseArMaterialRender.RenderStatus.RENDER_UNKNOWN;
import static com.sensetime.sensear.SenseArMaterialRender.RenderStatus.RENDER_UNSUPPORTED_MATERIAL;

import com.sensetime.sensear.SenseArMaterialRender.RenderStatus;
import com.sensetime.sensear.SenseArMaterialRender.SetMaterialCallback;
import com.sensetime.sensear.util.Logger;

/**
 * Sets the render's material and reports the render status.
 */

class MaterialSetTask implements Runnable {
    final SenseArMaterialRender render;
    final SenseArMaterial material;
    final SetMaterialCallback callback;

    MaterialSetTask(SenseArMaterialRender render, SenseArMaterial material, SetMaterialCallback callback) {
        this.render = render;
        this.material = material;
        this.callback = callback;
    }

    @Override
    public void run() {

        // A null material clears the native path and counts as success; activeMaterial becomes
        // null and the parts are reset to none.
        if (material == null) {
            //Clear material.
            int sRet = SenseArJni.setMaterialPath(null, null);
            Logger.debug("MaterialRender", "null material init result is " + sRet);
            SenseArMaterialService.shareInstance().notifyBroadcasterMaterialChanged(render.activeMaterial, material);
            render.activeMaterial = material;
            callback.callback(RENDER_SUCCESS);
            if (render.partsFeatureEnabled) {
                render.materialParts = null;
                render.frameCount = 0;
            }
            return;
        }

        SenseArMaterialService.shareInstance().notifyBroadcasterMaterialChanged(render.activeMaterial, material);

        // The path comes from the material cache by id; whether the file is present is left to the
        // native call's result.
        String materialPath = MaterialCache.getInstance(render.appContext).getCachedPath(material.id);
        Logger.debug("MaterialRender", "set material path: " + materialPath);
        int result = SenseArJni.setMaterialPath(material.id, materialPath);
        RenderStatus status;
        // activeMaterial is cleared first so that only a result of 0 leaves the new material
        // active. For example, -7 gives RENDER_MATERIAL_NOT_EXIST and leaves no active material.
        render.activeMaterial = null;
        switch (result) {
            case 0:
                status = RENDER_SUCCESS;
                render.activeMaterial = material;
                break;
            case -8:
                status = RENDER_UNSUPPORTED_MATERIAL;
                break;
            case -7:
                status = RENDER_MATERIAL_NOT_EXIST;
                break;
            default:
                status = RENDER_UNKNOWN;
        }

        callback.callback(status);

        if (render.partsFeatureEnabled && status == RENDER_SUCCESS) {
            render.materialParts = SenseArJni.getMaterialParts();
            // A null parts array gives a frameCount of 0; otherwise frameCount is the number of
            // parts.
            render.frameCount = render.materialParts == null ? 0 : render.materialParts.length;
        }
    }

}
