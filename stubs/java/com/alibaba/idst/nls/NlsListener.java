// Stand-in for the Alibaba NLS speech SDK's NlsListener (not the real thing): receives the
// recognition result.
package com.alibaba.idst.nls;

public abstract class NlsListener {

    public abstract void onRecognizingResult(int status, RecognizedResult result);

    public static class RecognizedResult {
        /** The recognizer's answer as JSON text. */
        public String asr_out;
    }
}
