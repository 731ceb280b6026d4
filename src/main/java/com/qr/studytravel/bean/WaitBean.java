/*
 * Holds four int counts, with a no-argument constructor, an all-fields constructor, and a getter
 * and setter for each count. With the empty constructor every count starts at 0, so an unset count
 * reads as zero, never null.
 */
package com.qr.studytravel.bean;

public class WaitBean {
    private int wait_pay;
    private int wait_travel;
    private int wait_test;
    private int wait_reply;

    /**
     * Declaring the four-argument constructor removes Java's implicit default one, so this
     * explicit empty constructor is needed to create the object without arguments.
     */
    public WaitBean() {
    }

    /**
     * Arguments go in the order pay, travel, test, reply; all four are int, so swapping two still
     * compiles, and callers must keep this order themselves.
     */
    public WaitBean(int wait_pay, int wait_travel, int wait_test, int wait_reply) {
        this.wait_pay = wait_pay;
        this.wait_travel = wait_travel;
        this.wait_test = wait_test;
        this.wait_reply = wait_reply;
    }

    public int getWait_pay() {
        return wait_pay;
    }

    public void setWait_pay(int wait_pay) {
        this.wait_pay = wait_pay;
    }

    public int getWait_travel() {
        return wait_travel;
    }

    public void setWait_travel(int wait_travel) {
        this.wait_travel = wait_travel;
    }

    public int getWait_test() {
        return wait_test;
    }

    public void setWait_test(int wait_test) {
        this.wait_test = wait_test;
    }

    public int getWait_reply() {
        return wait_reply;
    }

    public void setWait_reply(int wait_reply) {
        this.wait_reply = wait_reply;
    }
}
