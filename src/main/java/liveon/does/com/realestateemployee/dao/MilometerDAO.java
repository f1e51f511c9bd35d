/*
 * Mutable record for one expense entry: id, type, typeid, disc, date, amount and reading as
 * Strings, plus milo and reciept image values and two Bitmap slots. All fields are package-private
 * and unchecked, so amount and reading are not parsed into numbers here. The Bitmap setters store
 * the reference they are given. The record therefore keeps those images alive for as long as the
 * record itself is reachable.
 */
package liveon.does.com.realestateemployee.dao;

import android.graphics.Bitmap;

public class MilometerDAO
{
    String milo_image,reciept_image;
    /**
     * imgstatus alone starts as an empty string instead of null. getImgstatus on a fresh record
     * returns that empty string, while every other getter returns null until its setter runs.
     */
    String imgstatus="";
    String exp_id,exp_type,exp_disc,exp_date,exp_amount,exp_reading,exp_typeid;
    Bitmap rv_bitmap1,rv_bitmap2;

    public String getMilo_image() {
        return milo_image;
    }

    public void setMilo_image(String milo_image) {
        this.milo_image = milo_image;
    }

    public String getReciept_image() {
        return reciept_image;
    }

    public void setReciept_image(String reciept_image) {
        this.reciept_image = reciept_image;
    }

    public String getExp_amount() {
        return exp_amount;
    }

    public void setExp_amount(String exp_amount) {
        this.exp_amount = exp_amount;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getExp_disc() {
        return exp_disc;
    }

    public void setExp_disc(String exp_disc) {
        this.exp_disc = exp_disc;
    }

    public String getExp_type() {
        return exp_type;
    }

    public void setExp_type(String exp_type) {
        this.exp_type = exp_type;
    }

    public String getExp_id() {
        return exp_id;
    }

    public void setExp_id(String exp_id) {
        this.exp_id = exp_id;
    }

    public String getImgstatus() {
        return imgstatus;
    }

    public void setImgstatus(String imgstatus) {
        this.imgstatus = imgstatus;
    }

    public Bitmap getRv_bitmap1() {
        return rv_bitmap1;
    }

    public void setRv_bitmap1(Bitmap rv_bitmap1) {
        this.rv_bitmap1 = rv_bitmap1;
    }

    public String getExp_typeid() {
        return exp_typeid;
    }

    public void setExp_typeid(String exp_typeid) {
        this.exp_typeid = exp_typeid;
    }

    public Bitmap getRv_bitmap2() {
        return rv_bitmap2;
    }

    public void setRv_bitmap2(Bitmap rv_bitmap2) {
        this.rv_bitmap2 = rv_bitmap2;
    }

    public String getExp_reading() {
        return exp_reading;
    }

    public void setExp_reading(String exp_reading) {
        this.exp_reading = exp_reading;
    }
}
