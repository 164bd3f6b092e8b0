package com.pelvino.recruit.model.bean;

import java.io.Serializable;

/**
 * The envelope every server reply carries: whether the call succeeded and the message to show.
 */
public class BaseBean implements Serializable {

    /**
     * Subclasses add the payload. Check isBizSucc before reading it.
     */
    private boolean bizSucc;
    private String errMsg;

    public boolean isBizSucc() {
        return bizSucc;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
