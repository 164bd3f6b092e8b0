/*
 * Declares no methods, so implementers take on no obligations beyond the type.
 */
package com.pelvino.recruit.uipersonal.view;

public interface WorkView {
}
