// Stand-in for the Alibaba NLS speech SDK's StageListener (not the real thing): stage callbacks,
// each doing nothing unless overridden.
package com.alibaba.idst.nls;

public class StageListener {

    public void onStartRecognizing(NlsClient recognizer) {
    }

    public void onStopRecognizing(NlsClient recognizer) {
    }

    public void onStartRecording(NlsClient recognizer) {
    }

    public void onStopRecording(NlsClient recognizer) {
    }

    public void onVoiceVolume(int volume) {
    }
}
