/*
 * Carries one trace-query response: a server error code and message, a GZHInfo detail block and a
 * list of TraceList records. RestAPI fills it from the JSON body through JsonUtil.jsonToBean and
 * passes it to onSuccess only when errCode is "0". HistoryActivity then reads the list. Every
 * class here has a no-arg constructor, setters for each field and a toString that dumps all
 * fields.
 */
package com.rentarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GZHResponseBean implements Serializable {

    /**
     * Kept as text; RestAPI compares it with the string "0", so any other spelling of zero, such
     * as "00", counts as failure.
     */
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    private GZHInfo gzhInfo;
    /**
     * Starts as an empty list, but setList can replace it with null, so readers check for null as
     * HistoryActivity does.
     */
    private List<TraceList> list = new ArrayList<>();

    /**
     * Detail block of the response, with all fields kept as strings and its own errMsg separate
     * from the outer one.
     */
    public static class GZHInfo {
        private String errMsg;
        private String gzh;
        private String version;
        private String faceValue;

        public GZHInfo(){
            super();
        }

        public GZHInfo(String errMsg, String gzh, String version, String faceValue){
            this.errMsg = errMsg;
            this.gzh = gzh;
            this.version = version;
            this.faceValue = faceValue;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getGzh() {
            return gzh;
        }

        public void setGzh(String gzh) {
            this.gzh = gzh;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        /**
         * Fields are joined with no separator between them, as in errMsg='a'gzh='b', and Object's
         * toString with class name and hash is appended.
         */
        @Override
        public String toString() {
            return "GZHInfo{" +
                    "errMsg='" + errMsg + '\'' +
                    "gzh='" + gzh + '\'' +
                    "version='" + version + '\'' +
                    "faceValue='" + faceValue + '\'' +
                    "} " + super.toString();
        }
    }

    public GZHInfo getGzhInfo() {
        return gzhInfo;
    }

    public void setGzhInfo(GZHInfo gzhInfo) {
        this.gzhInfo = gzhInfo;
    }

    /**
     * One trace record; the coordinates and the record time are stored as strings, not numbers.
     */
    public static class TraceList {
        private String location;
        private String machineId;
        private String factory;
        /**
         * Defaults to false, so a record whose flag is never set is dropped by HistoryActivity's
         * filter.
         */
        private boolean isShow;
        private String longitude;
        private String latitude;
        private String recordTime;

        public TraceList(){
            super();
        }

        public TraceList(String location, String machineId, String factory,boolean isShow, String longitude, String latitude,String recordTime){
            this.location = location;
            this.machineId = machineId;
            this.factory = factory;
            this.isShow = isShow;
            this.longitude = longitude;
            this.latitude = latitude;
            this.recordTime = recordTime;

        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMachineId() {
            return machineId;
        }

        public void setMachineId(String machineId) {
            this.machineId = machineId;
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        /**
         * Named getIsShow rather than isShow; HistoryActivity calls this name.
         */
        public boolean getIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        @Override
        public String toString() {
            return "TraceList{" +
                    "location='" + location + '\'' +
                    "machineId='" + machineId + '\'' +
                    "factory='" + factory + '\'' +
                    "isShow='" + isShow + '\'' +
                    "longitude='" + longitude + '\'' +
                    "latitude='" + latitude + '\'' +
                    "recordTime='" + recordTime + '\'' +
                    "} " + super.toString();
        }
    }

    public GZHResponseBean(){
        super();
    }

    /**
     * addAll copies the given elements into the bean's own list, so later changes to the caller's
     * list do not show here; a null list throws NullPointerException.
     */
    public GZHResponseBean(String errCode,String errMsg,GZHInfo gzhInfo, List<TraceList> list){
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.gzhInfo = gzhInfo;
        this.list.addAll(list);
    }

    public List<TraceList> getList() {
        return list;
    }

    /**
     * Unlike the constructor, stores the given reference itself, null included.
     */
    public void setList(List<TraceList> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The nested gzhInfo and list print through their own toString methods.
        return "GZHResponseBean{" +
                "errCode='" + errCode + '\'' +
                "errMsg='" + errMsg + '\'' +
                "gzhInfo='" + gzhInfo + '\'' +
                "list='" + list + '\'' +
                "} " + super.toString();
    }


}
