// Stand-in for the Alibaba NLS speech SDK's NlsRequest (not the real thing): the request settings
// and the access key, kept; no service is asked.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {

    private String appKey;
    private String asrSc;
    private boolean cloudNluResult;
    private String accessKeyId;

    public NlsRequest(NlsRequestProto proto) {
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setAsr_sc(String asrSc) {
        this.asrSc = asrSc;
    }

    public void enableCloudNLUResult() {
        cloudNluResult = true;
    }

    /** The secret is not kept. */
    public void authorize(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
    }
}
