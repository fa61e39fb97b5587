/*
 * The constructor copies the two keys out of the map. A null map, or a missing key, leaves that
 * field null, and with no setters the values cannot change after that.
 */
package com.galreren.flutter_CloudStation.entity;

import java.util.Map;

/**
 * Alipay payV2 result: resultStatus ("9000" paid, "6001" cancelled) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
