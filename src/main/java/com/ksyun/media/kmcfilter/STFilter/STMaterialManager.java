/*
 * Tracks and applies the sticker material on the SenseAR render held by STModelManager.
 * showMaterial does nothing until that render exists, clear removes a shown material by passing
 * null, and release drops the stored state and the singleton.
 */
package com.ksyun.media.kmcfilter.STFilter;

import android.content.Context;
import android.util.Log;

import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

/**
 * Sets the sticker material shown on the model's render.
 */
public class STMaterialManager {
    private static final String TAG = "STMaterialManager";
    private static STMaterialManager instance;
    private Context context;
    /**
     * The last material set on the render, or null; clear uses it to skip a needless call.
     */
    private SenseArMaterial material;

    public static synchronized STMaterialManager getInstance() {
        if (instance == null) {
            instance = new STMaterialManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Shows the material; null shows none. Ignored until a model is loaded. */
    void showMaterial(SenseArMaterial material) {
        // Null until STModelManager.loadModel has run or after its release; in that case the call
        // is dropped without storing the material.
        SenseArMaterialRender render = STModelManager.getInstance().getRender();
        if (render == null) {
            return;
        }
        // Stored before setMaterial returns, so clear sees it even while the render is still
        // applying it.
        this.material = material;
        render.setMaterial(material, new SenseArMaterialRender.SetMaterialCallback() {
            @Override
            public void callback(SenseArMaterialRender.RenderStatus status) {
                // The status is only logged; a failed set does not reset the stored material.
                Log.d(TAG, "set material: " + status);
            }
        });
    }

    /** Takes the material shown off the render. */
    public void clear() {
        if (material != null) {
            // Passing null clears both the render and the stored material.
            showMaterial(null);
        }
    }

    public void release() {
        context = null;
        material = null;
        // The next getInstance call builds a fresh manager; this method does not touch the render.
        instance = null;
    }
}
