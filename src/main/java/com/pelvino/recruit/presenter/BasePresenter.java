/*
 * Common contract for the presenters below: a single setup hook named initialized().
 */
package com.pelvino.recruit.presenter;

public interface BasePresenter {

    /**
     * 初始化
     */
    void initialized();
}
