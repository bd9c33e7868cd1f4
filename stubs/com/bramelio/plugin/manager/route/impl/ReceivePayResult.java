// Stand-in for the NowPay plugin API (com.bramelio.plugin): receives the answer to a pay request.
package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onBramelioTransResult(ResponseParams responseParams);
}
