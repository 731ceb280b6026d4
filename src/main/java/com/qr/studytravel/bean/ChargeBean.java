/*
 * Holds the object found under data in a charge reply, as two nested objects, DictBean and
 * DicappBean, each a set of String fields with getters and setters. The status and info keys shown
 * in the sample above are not fields here, so this class covers only the inner object.
 */
package com.qr.studytravel.bean;

public class ChargeBean {
    /**
     * status : 1
     * info : 支付成功
     * data : {"dict":{"ENCTP":1,"VERSION":"1.0.5","MCHNTCD":"","FM":"","action":"sj_pay"},"dicapp":{"MCHNTORDERID":"20170322164708496","BACKURL":"http://www.pay-callback.example/chinaums_sdk_php/returnurl.php"}}
     */


    private DictBean dict;
    /**
     * Both nested objects are null until set, so callers need a null check before reaching their
     * getters.
     */
    private DicappBean dicapp;

    public DictBean getDict() {
        return dict;
    }

    public void setDict(DictBean dict) {
        this.dict = dict;
    }

    public DicappBean getDicapp() {
        return dicapp;
    }

    public void setDicapp(DicappBean dicapp) {
        this.dicapp = dicapp;
    }

    /**
     * Field names keep the upper-case spelling of the sample's keys, so accessors come out as
     * getENCTP, getVERSION and so on rather than camel case.
     */
    public static class DictBean {
        /**
         * ENCTP : 1
         * VERSION : 1.0.5
         * MCHNTCD :
         * FM :
         * action : sj_pay
         */

        private String ENCTP;
        private String VERSION;
        /**
         * MCHNTCD and FM are empty in the sample, so an empty string, and not only null, is a
         * normal value for them.
         */
        private String MCHNTCD;
        private String FM;
        private String action;

        /**
         * Returns text even though the sample shows ENCTP as the number 1, because the field is a
         * String.
         */
        public String getENCTP() {
            return ENCTP;
        }

        public void setENCTP(String ENCTP) {
            this.ENCTP = ENCTP;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getMCHNTCD() {
            return MCHNTCD;
        }

        public void setMCHNTCD(String MCHNTCD) {
            this.MCHNTCD = MCHNTCD;
        }

        public String getFM() {
            return FM;
        }

        public void setFM(String FM) {
            this.FM = FM;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * MCHNTORDERID has 17 digits in the sample, which is more than an int can hold, so keeping it
     * as a String avoids overflow.
     */
    public static class DicappBean {
        /**
         * MCHNTORDERID : 20170322164708496
         * BACKURL : http://www.pay-callback.example/chinaums_sdk_php/returnurl.php
         */

        private String MCHNTORDERID;
        private String BACKURL;

        public String getMCHNTORDERID() {
            return MCHNTORDERID;
        }

        public void setMCHNTORDERID(String MCHNTORDERID) {
            this.MCHNTORDERID = MCHNTORDERID;
        }

        public String getBACKURL() {
            return BACKURL;
        }

        public void setBACKURL(String BACKURL) {
            this.BACKURL = BACKURL;
        }
    }
}
