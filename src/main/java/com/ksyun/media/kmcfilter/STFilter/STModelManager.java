/*
 * Builds and owns the single SenseAR render for the sticker pipeline. loadModel creates it from a
 * model path, getRender exposes it to the material manager, and release frees it.
 */
package com.ksyun.media.kmcfilter.STFilter;

import android.content.Context;

import com.sensetime.sensear.SenseArMaterialRender;

/**
 * Holds the SenseAR render built on the face tracking model.
 */
public class STModelManager {
    private static STModelManager instance;
    private SenseArMaterialRender render;

    public static synchronized STModelManager getInstance() {
        if (instance == null) {
            instance = new STModelManager();
        }
        return instance;
    }

    public void loadModel(String modelPath, Context context) {
        // Uses the application context; calling this again replaces the render without releasing
        // the previous one.
        render = SenseArMaterialRender.instanceWithModelPath(context.getApplicationContext(), 1, modelPath);
    }

    /** null until a model is loaded. */
    SenseArMaterialRender getRender() {
        return render;
    }

    /**
     * After this, getRender returns null, so material changes are ignored until loadModel runs
     * again; a second call does nothing.
     */
    public void release() {
        if (render != null) {
            render.release();
            render = null;
        }
    }
}
