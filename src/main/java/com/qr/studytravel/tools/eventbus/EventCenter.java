/*
 * Carries an integer event code, normally one of the EventCode constants, together with an
 * optional payload of type T.
 */
package com.qr.studytravel.tools.eventbus;

/** Describe: 事件分发中心。
 * T data 事件数据
 * eventCode 事件编码
 */
public class EventCenter<T> {

    /**
     * Both constructors assign this field, so the -1 start value never remains.
     */
    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    /**
     * Creates a code-only event whose data is null.
     */
    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public T getData() {
        return this.data;
    }
}
