/*
 * Integer constants used as EventCenter event codes. Each constant's value equals the number in
 * its name, and the values run from 1 to 32 with no CODE30. A new code needs a value that is not
 * already used, because an EventCenter carries only this number to identify its event.
 */
package com.qr.studytravel.tools.eventbus;

/** Describe: 事件编码
 * 添加、变动事件编码均在此处修改
 *
 */
public class EventCode {
    public static final int CODE1 = 1;
    public static final int CODE2 = 2;
    public static final int CODE3 = 3;
    public static final int CODE4 = 4;
    public static final int CODE5 = 5;
    public static final int CODE6 = 6;
    public static final int CODE7 = 7;
    public static final int CODE8 = 8;
    public static final int CODE9 = 9;
    public static final int CODE10 = 10;
    public static final int CODE11 = 11;
    public static final int CODE12 = 12;
    public static final int CODE13 = 13;
    public static final int CODE14 = 14;
    public static final int CODE15 = 15;
    public static final int CODE16 = 16;
    public static final int CODE17 = 17;
    public static final int CODE18 = 18;
    public static final int CODE19 = 19;
    public static final int CODE20 = 20;
    /**
     * Declared before CODE21, but declaration order has no effect on the values.
     */
    public static final int CODE22 = 22;
    public static final int CODE21 = 21;
    public static final int CODE23 = 23;
    public static final int CODE24 = 24;
    public static final int CODE25 = 25;
    public static final int CODE26 = 26;
    public static final int CODE27 = 27;
    public static final int CODE28 = 28 ;
    public static final int CODE29 = 29 ;
    public static final int CODE31 = 31 ;
    public static final int CODE32 = 32 ;

}
