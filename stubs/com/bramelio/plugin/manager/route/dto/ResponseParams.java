// Stand-in for the NowPay plugin API (com.bramelio.plugin): the answer to a pay request;
// respCode "00" = paid, "01" = failed (respMsg says why), "02" = cancelled.
package com.bramelio.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;

    public ResponseParams(String respCode, String respMsg) {
        this.respCode = respCode;
        this.respMsg = respMsg;
    }
}
