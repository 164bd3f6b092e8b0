/*
 * Has no fields, so instances differ only by identity, never by data.
 */
package com.pelvino.recruit.event;

/**
 * 刷新视频
 */

public class RefreshVideoResumeEvent {
    public RefreshVideoResumeEvent() {
    }
}
