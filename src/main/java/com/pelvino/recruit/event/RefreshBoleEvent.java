/*
 * Marker class with no fields; an instance signals only through its type.
 */
package com.pelvino.recruit.event;

/**
 * 刷新博乐页面
 */

public class RefreshBoleEvent {
    public RefreshBoleEvent() {
    }
}
