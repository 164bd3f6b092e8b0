/*
 * Empty view contract for the email-binding screen; it declares no callbacks.
 */
package com.pelvino.recruit.uicompany.view;

public interface BindEmailView {
}
