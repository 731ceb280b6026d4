/*
 * One city entry with code, name and the f field, each a String with a getter and a setter, plus
 * an isChoice boolean.
 */
package com.qr.studytravel.bean;

import java.io.Serializable;

public class CitysBean implements Serializable {
    private String code;
    private String name;
    // index letter; the field name matches the JSON key
    private String f;
    /**
     * Defaults to false; it is set through setChoice, whose name drops the is prefix.
     */
    private boolean isChoice;

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getF() {
        return f;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setF(String f) {
        this.f = f;
    }
}
