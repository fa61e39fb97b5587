// Stand-in for the Tencent LiteAV SDK's ITXVodPlayListener (not the real thing): the player's
// event callbacks.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
