/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, served by no registry): what a FinalHttp
 * post calls back on the main thread, with the answer's text or with the failure.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
