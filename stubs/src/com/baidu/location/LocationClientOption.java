// Stand-in for the Baidu location SDK's options: the ones the stand-in client acts on are
// scanSpan (a fix every scanSpan ms when at least 1000, else one fix) and isNeedAddress.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
