package com.sensetime.sensear;

import com.sensetime.sensear.util.Logger;

/**
 * Sets the material that is ready on the render when it differs from the one the render holds.
 */
class RenderMaterialReadyListener implements SenseArMaterialRender.MaterialReadyListener {
    final SenseArMaterialRender render;

    RenderMaterialReadyListener(SenseArMaterialRender render) {
        this.render = render;
    }

    @Override
    public void onResult(SenseArMaterial material) {
        if (material == render.material) {
            return;
        }
        render.setMaterial(material, new SenseArMaterialRender.SetMaterialCallback() {
            @Override
            public void callback(SenseArMaterialRender.RenderStatus status) {
                Logger.debug("MaterialRender", "ready material set: " + status);
            }
        });
    }
}
