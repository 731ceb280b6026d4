/*
 * An empty class with no fields, methods or supertype.
 */
package com.qr.studytravel.Umeng;

public class WXEntryActivity {
}
