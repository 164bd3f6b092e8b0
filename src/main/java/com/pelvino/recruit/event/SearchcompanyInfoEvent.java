/*
 * An empty class with only a no-argument constructor and no fields.
 */
package com.pelvino.recruit.event;

public class SearchcompanyInfoEvent {
    public SearchcompanyInfoEvent() {
    }
}
