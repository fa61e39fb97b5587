// Stand-in for the Tencent LiteAV SDK's TXVodPlayConfig (not the real thing): the cache settings,
// kept; nothing is cached since nothing is fetched.
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
