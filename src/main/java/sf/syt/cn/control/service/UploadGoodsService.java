/*
 * Uploads goods data, one intent at a time on the IntentService worker thread. Each intent's
 * GoodsWrapperBean goes to a GoodsUploadTask, which shares the service's cache.
 */
package sf.syt.cn.control.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.util.LruCache;

import sf.syt.common.bean.GoodsWrapperBean;

public class UploadGoodsService extends IntentService {


    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden. The limit here is therefore an
     * entry count: one eighth of the heap's byte limit.
     */
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    int cacheSize = maxMemory / 8;
    private LruCache<String, String> cache = new LruCache<String, String>(cacheSize);

    public UploadGoodsService() {
        super("UploadGoodsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            GoodsWrapperBean goodsWrapper = intent.getParcelableExtra("KEY_GOODSWRAPPER");
            new GoodsUploadTask(UploadGoodsService.this, goodsWrapper, cache).upload();
        }
    }
}
