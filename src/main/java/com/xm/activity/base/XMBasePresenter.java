/*
 * Holds the manager that a subclass's getManager supplies, called once in this constructor before
 * subclass fields are set, plus the device id.
 */
package com.xm.activity.base;

/**
 * Base of every presenter: holds the SDK manager it works through and the device it works on.
 */
public abstract class XMBasePresenter<T> {

    protected T manager;
    private String devId;

    public XMBasePresenter() {
        manager = getManager();
    }

    protected abstract T getManager();

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
