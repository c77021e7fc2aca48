/*
 * Concrete handler that adds nothing, so the base class's default message handling applies.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

public class DefaultMessageHandler extends AsyncAbsHttpResponseHandler{

}
