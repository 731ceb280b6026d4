/*
 * One filter condition: a name, a stored count and a list of CondictionBean options. Because the
 * class is Serializable and holds an ArrayList of CondictionBean, Java serialization of it
 * succeeds only if those elements are Serializable too.
 */
package com.qr.studytravel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Condictions implements Serializable{


    /**
     * name : 费用
     * arrayCount : 1
     * value : [{"sub_title":"包综","sub_code":"1"}]
     */
    private String name;
    /**
     * Stored separately, not computed from value, so nothing here keeps it equal to the list's
     * size.
     */
    private int arrayCount;

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, so changes the caller makes to it change this object.
     */
    public ArrayList<CondictionBean> getValue() {
        return value;
    }

    public int getArrayCount() {
        return arrayCount;
    }

    public void setArrayCount(int arrayCount) {
        this.arrayCount = arrayCount;
    }

    /**
     * sub_title : 包综
     * sub_code : 1
     */
    private ArrayList<CondictionBean> value;





}
