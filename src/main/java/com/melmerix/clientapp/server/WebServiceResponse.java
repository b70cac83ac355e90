/*
 * Callback that WebService invokes once per request with the outcome.
 */
package com.melmerix.clientapp.server;

import com.melmerix.clientapp.model.ResponseItem;

public interface WebServiceResponse {
    void onWebServiceResponse(ResponseItem responseItem);
}
