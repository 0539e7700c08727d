/*
 * Holds the data part of a response as four strings: check-out, goods code, make time and
 * manufacturer name. It adds only plain getters and setters to what BaseBean provides.
 */
package com.jalsafen.user.bean;

public class FindSnTrueBean extends BaseBean{

    /**
     * Stays null until setData is called, so callers should check it before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested so it can be created without an outer FindSnTrueBean instance.
     */
    public static class DataBean {

        private String CheckOut;
        private String GoodsCode;
        private String MakeTime;
        private String ManufactureName;

        public String getMakeTime() {
            return MakeTime;
        }

        public void setMakeTime(String MakeTime) {
            this.MakeTime = MakeTime;
        }

        public String getGoodsCode() {
            return GoodsCode;
        }

        public void setGoodsCode(String GoodsCode) {
            this.GoodsCode = GoodsCode;
        }


        public String getManufactureName() {
            return ManufactureName;
        }

        public void setManufactureName(String ManufactureName) {
            this.ManufactureName = ManufactureName;
        }

        public String getCheckOut() {
            return CheckOut;
        }

        public void setCheckOut(String CheckOut) {
            this.CheckOut = CheckOut;
        }
    }
}
