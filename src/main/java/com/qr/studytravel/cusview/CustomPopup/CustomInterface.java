package com.qr.studytravel.cusview.CustomPopup;

/**
 * Receives the province picked in CustomViewPopup: its name, its id (sent as province_x) and its
 * list index.
 */
public interface CustomInterface {
    void setData(String city, int province_x, int index);
}
