/*
 * Holds one course or trip item from a list reply: thirteen fields, each with a getter and a
 * setter and no logic. Prices stay as strings, such as 0.98 and 0.00 in the sample, so the decimal
 * places are kept as sent and any arithmetic needs a parse first.
 */
package com.qr.studytravel.bean;

public class CurriculumListBean {
    /**
     * id : 15
     * img : http://f.img-host.example/38928e805190baeb4c1b9314f4a8818f.png
     * title :  直飞超值7日游
     * addr :  海南 三亚等
     * price : 0.98
     * sale_price : 0.00
     * sale_type :
     * time_des : 10天11夜
     * q_id : 0
     * star_num : 5
     * pv : 1
     * bv : 1
     * marks :
     */

    private int id;
    private String img;
    private String title;
    private String addr;
    /**
     * Because price and sale_price are text, "0.00" is not equal to "0" when compared as strings;
     * compare them as numbers after parsing.
     */
    private String price;
    private String sale_price;
    /**
     * sale_type and marks are empty in the sample, so an empty string is an expected value for
     * them, not only null.
     */
    private String sale_type;
    private String time_des;
    /**
     * The int fields (id, q_id, star_num, pv, bv) read 0 when never set, while the String fields
     * read null.
     */
    private int q_id;
    /**
     * star_num is 5 in the sample; nothing here limits its range.
     */
    private int star_num;
    private int pv;
    private int bv;
    private String marks;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getAddr() {
        return addr;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getSale_type() {
        return sale_type;
    }

    public String getTime_des() {
        return time_des;
    }

    public int getQ_id() {
        return q_id;
    }

    public int getStar_num() {
        return star_num;
    }

    public int getPv() {
        return pv;
    }

    public int getBv() {
        return bv;
    }

    public String getMarks() {
        return marks;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public void setTime_des(String time_des) {
        this.time_des = time_des;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public void setStar_num(int star_num) {
        this.star_num = star_num;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setBv(int bv) {
        this.bv = bv;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
