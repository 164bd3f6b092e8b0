/*
 * Callbacks taking a message string, plus a no-argument file-upload hook.
 */
package com.pelvino.recruit.uicommon.view;

public interface RegisterView {
 void applyToRegister(String msg);
 void uploadFile();
}
