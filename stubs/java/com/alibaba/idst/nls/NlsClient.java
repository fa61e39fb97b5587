// Stand-in for the Alibaba NLS speech SDK's NlsClient (not the real thing): no speech service is
// reachable and nothing is recorded. start() reports the start stages; stop() reports the stop
// stages and then a recognizer error (status 1) whose asr_out is an empty JSON object, so the
// caller sees that nothing was recognized.
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {

    private static final int RECOGNIZE_ERROR = 1;

    private final NlsListener listener;
    private final StageListener stageListener;
    private boolean started;

    private NlsClient(NlsListener listener, StageListener stageListener) {
        this.listener = listener;
        this.stageListener = stageListener != null ? stageListener : new StageListener();
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener,
            NlsRequest request) {
        return new NlsClient(listener, stageListener);
    }

    // No recorder here: the recording limits are not used.
    public void setMaxRecordTime(int millis) {
    }

    public void setMaxStallTime(int millis) {
    }

    public void setMinRecordTime(int millis) {
    }

    public void setRecordAutoStop(boolean autoStop) {
    }

    public void setMinVoiceValueInterval(int millis) {
    }

    public boolean start() {
        if (started) {
            return false;
        }
        started = true;
        stageListener.onStartRecognizing(this);
        stageListener.onStartRecording(this);
        return true;
    }

    public boolean stop() {
        if (!started) {
            return false;
        }
        started = false;
        stageListener.onStopRecording(this);
        stageListener.onStopRecognizing(this);
        if (listener != null) {
            NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
            result.asr_out = "{}";
            listener.onRecognizingResult(RECOGNIZE_ERROR, result);
        }
        return true;
    }
}
