/*
 * Field-less class whose instances carry no data beyond their type.
 */
package com.pelvino.recruit.event;

/**
 * 刷新视频列表
 */

public class RefreshMyVideoEvent {
    public RefreshMyVideoEvent() {
    }
}
