/*
 * Empty marker interface; implementing it requires no methods at all.
 */
package com.pelvino.recruit.uicommon.view;

public interface LoginView {
}
