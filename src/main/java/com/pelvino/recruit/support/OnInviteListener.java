/*
 * Receives the invite content as a string.
 */
package com.pelvino.recruit.support;

public interface OnInviteListener {
    void onInviteListener(String inviteContent);
}
