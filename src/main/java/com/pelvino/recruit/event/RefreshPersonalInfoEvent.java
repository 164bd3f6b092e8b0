/*
 * Holds no state; the type itself is the whole message.
 */
package com.pelvino.recruit.event;

/**
 * 个人资料刷新
 */

public class RefreshPersonalInfoEvent {
    public RefreshPersonalInfoEvent() {
    }
}
