package com.qr.studytravel.bean;

import java.io.Serializable;

/**
 * 设备
 */
public class DeviceMgrBean implements Serializable {
}
