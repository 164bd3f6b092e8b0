/*
 * Callback pair for async requests: an error message, or typed data.
 */
package com.pelvino.recruit.model.http;

/**
 * 请求回调
 */

public interface RequestCallBack<T> {

    void onFailure(String errMsg);

    void onSuccess(T data);
}
