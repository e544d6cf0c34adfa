/*
 * Fetches sticker material lists and downloads materials through the SenseTime material service,
 * wrapping each SenseTime material in a KMCArMaterial for callers. fetchMaterials caches each
 * returned material by id in materialsById. downloadMaterial and isMaterialDownloaded look
 * materials up in that cache, so they find nothing until a fetch has succeeded. Each public
 * operation first checks KMCAuthManager and proceeds only for the "SenseTime" module. Listeners
 * are held in fields, so a later call replaces the listener that pending callbacks report to.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.STFilter.STMaterialManager;
import com.sensetime.sensear.SenseArBroadcasterClient;
import com.sensetime.sensear.SenseArClient;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * KMC滤镜管理器
 */
public class KMCFilterManager {
    private static final String TAG = "KMCFilterManager";
    public static String SENSE_GROUP_ID = "ST201601";

    /**
     * volatile lets the double-checked getInstance publish a fully constructed object to other
     * threads.
     */
    private static volatile KMCFilterManager instance = null;
    private FetchMaterialListener fetchListener;
    private DownloadMaterialListener downloadListener;
    private Map<String, SenseArMaterial> materialsById;

    /**
     * The constructor is public, so managers with their own separate cache can exist alongside the
     * shared getInstance one.
     */
    public KMCFilterManager() {
        materialsById = new HashMap<String, SenseArMaterial>();
        fetchListener = null;
        downloadListener = null;
    }

    public static KMCFilterManager getInstance() {
        if (instance == null) {
            synchronized (KMCFilterManager.class) {
                if (instance == null) {
                    instance = new KMCFilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载素材
     *
     * @param context
     * @param listener
     */
    public void downloadMaterial(final Context context, final KMCArMaterial material, DownloadMaterialListener listener) {
        // Unauthorized calls fail at once, with the auth state (for example AUTH_FAILED, -1) as
        // the error code. The listener must not be null.
        if(!KMCAuthManager.getInstance().isAuthorized()){
            listener.onFailure(material, KMCAuthManager.getInstance().getAuthState(), "not authorized");
            return ;
        }
        final String authModule = KMCAuthManager.getInstance().getAuthModule();
        this.downloadListener = listener;
        if(authModule.equals("SenseTime")) {
            SenseArMaterial senseArMaterial = getSenseMaterial(material);
            // A material that is not in the cache from an earlier fetch starts no download, and no
            // callback fires at all.
            if (senseArMaterial != null){
                SenseArMaterialService.shareInstance().downloadMaterial(context, senseArMaterial,
                        new SenseArMaterialService.DownloadMaterialListener() {
                            @Override
                            public void onFailure(SenseArMaterial material, int errCode, String message) {
                                // The callbacks read the field rather than the parameter, so
                                // results go to the listener set by the most recent
                                // downloadMaterial call.
                                if (null != downloadListener) {
                                    downloadListener.onFailure(new KMCArMaterial(material), errCode, message);
                                }
                            }

                            @Override
                            public void onProgress(SenseArMaterial material, float amount, int totalAmount) {
                                if(null != downloadListener){
                                    downloadListener.onProgress(new KMCArMaterial(material), amount, totalAmount);
                                }
                            }

                            @Override
                            public void onSuccess(SenseArMaterial material) {
                                if (null != downloadListener) {
                                    downloadListener.onSuccess(new KMCArMaterial(material));
                                }
                            }
                        });
            }
        }
    }

    /**
     * 根据分组Id拉取素材列表
     */
    public void fetchMaterials(final Context context, final String materialCatalog, FetchMaterialListener listener) {
        if(!KMCAuthManager.getInstance().isAuthorized()){
            listener.onFailure(KMCAuthManager.getInstance().getAuthState(), "not authorized");
            return ;
        }
        final String authModule = KMCAuthManager.getInstance().getAuthModule();
        this.fetchListener = listener;
        if(authModule.equals("SenseTime")) {
            SenseArMaterialService.shareInstance().fetchMaterialsFromGroupId(SENSE_GROUP_ID, materialCatalog,
                    new SenseArMaterialService.FetchMaterialListener() {
                        @Override
                        public void onFailure(int errCode, String message) {
                            if (null != fetchListener) {
                                // The service's own errCode is replaced by
                                // MATERIAL_LIST_NOT_AVAILABLE (2001); only the message passes
                                // through.
                                fetchListener.onFailure(Constants.MATERIAL_LIST_NOT_AVAILABLE, message);
                            }
                        }

                        @Override
                        public void onSuccess(List<SenseArMaterial> materials) {
                            List<KMCArMaterial> result = new LinkedList<KMCArMaterial>();
                            Map<String, SenseArMaterial> cache = materialsById;
                            for (int i = 0; i < materials.size(); ++i) {
                                SenseArMaterial material = materials.get(i);
                                // An id already cached keeps its first object, but a duplicate
                                // still appears in the result list. The null check covers a
                                // manager whose cache was cleared by release.
                                if (cache != null && !cache.containsKey(material.id)) {
                                    cache.put(material.id, material);
                                }
                                result.add(new KMCArMaterial(material));
                            }
                            registerBroadcaster();
                            // Runs on every successful fetch: it registers the broadcaster and
                            // sets the cache to 100 × 1024 × 1024 = 104,857,600 bytes.
                            SenseArMaterialService.shareInstance().setMaterialCacheSize(context.getApplicationContext(), 100 * 1024 * 1024);

                            if (null != fetchListener) {
                                fetchListener.onSuccess(result);
                            }

                            // STMaterialManager is initialized only after the caller's onSuccess
                            // has returned.
                            STMaterialManager.getInstance().init(context.getApplicationContext());
                        }
                    });
        }
    }


    /**
     * Returns false when unauthorized, when the module is not SenseTime, or when the material was
     * never fetched.
     */
    public boolean isMaterialDownloaded(final Context context, final KMCArMaterial material){
        if(!KMCAuthManager.getInstance().isAuthorized()){
            return false;
        }
        final String authModule = KMCAuthManager.getInstance().getAuthModule();
        if(authModule.equals("SenseTime")) {
            SenseArMaterial senseArMaterial = getSenseMaterial(material);
            if (senseArMaterial != null){
                return SenseArMaterialService.shareInstance().isMaterialDownloaded(context, senseArMaterial);
            }
        }
        return false;
    }

    /**
     * After release this object's cache is null, so it must not be reused; getInstance then
     * returns a new manager.
     */
    public void release() {

        fetchListener = null;
        downloadListener = null;
        if(materialsById != null) {
            materialsById.clear();
            materialsById = null;
        }
        STMaterialManager.getInstance().clear();
        STMaterialManager.getInstance().release();
        instance = null;
    }

    /**
     * Builds a broadcaster profile from fixed values, starts it, and registers the service as a
     * Broadcaster-type client.
     */
    private void registerBroadcaster(){
        // 登陆broadcaster
        SenseArBroadcasterClient broadcasterClient = new SenseArBroadcasterClient();
        broadcasterClient.id = SENSE_GROUP_ID;
        broadcasterClient.birthday = "19920320";
        broadcasterClient.name = "ST_Broadcaster_" + SENSE_GROUP_ID;
        broadcasterClient.gender = "女";
        broadcasterClient.area = "北京市/海淀区";
        broadcasterClient.followCount = 12000;
        broadcasterClient.fansCount = 12000;
        broadcasterClient.audienceCount = 14000;
        broadcasterClient.currentFansCount = 2000;
        broadcasterClient.type = "娱乐";
        broadcasterClient.telephone = "00000000000";
        broadcasterClient.email = "broadcaster@mail.example";
        broadcasterClient.latitude = 39.977814f;
        broadcasterClient.longitude = 116.317184f;
        broadcasterClient.postcode = "067306";
        broadcasterClient.broadcastStart();

        SenseArMaterialService.shareInstance().configureClientWithType(SenseArClient.Type.Broadcaster, broadcasterClient);
    }

    public SenseArMaterial getSenseMaterial(KMCArMaterial material){
        // Lookup is by the KMCArMaterial's id and returns null for any id not cached by
        // fetchMaterials.
        if(materialsById.containsKey(material.id)){
            return materialsById.get(material.id);
        }
        return null;
    }

    public interface FetchMaterialListener {
        void onSuccess(List<KMCArMaterial> materials);

        void onFailure(int errorCode, String message);
    }

    public interface DownloadMaterialListener {
        void onFailure(KMCArMaterial material, int errorCode, String message);
        void onProgress(KMCArMaterial material, float amount, int totalAmount);
        void onSuccess(KMCArMaterial material);
    }
}
