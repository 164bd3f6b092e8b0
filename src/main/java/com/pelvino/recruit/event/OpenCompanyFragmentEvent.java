/*
 * Holds no fields; only the type of an instance carries meaning.
 */
package com.pelvino.recruit.event;

/**
 * 打开CompanyFragment事件
 */

public class OpenCompanyFragmentEvent {

    public OpenCompanyFragmentEvent() {
    }
}
