/*
 * Carries a single boolean isFirm, set at construction and changeable afterward through setFirm.
 */
package com.pelvino.recruit.event;

public class ComPanyFirmEvent {
    private boolean isFirm;

    public boolean isFirm() {
        return isFirm;
    }

    public ComPanyFirmEvent(boolean isFirm) {
        this.isFirm = isFirm;
    }

    public void setFirm(boolean firm) {
        isFirm = firm;
    }
}
