// Stand-in for the Alibaba NLS speech SDK's NlsRequestProto (not the real thing): nothing to set up.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {

    public NlsRequestProto(Context context) {
    }
}
