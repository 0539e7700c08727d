package com.lantazo;

import util.type.MoneyRequestType;

/**
 * This class is used for get value from parsing array and show wanted String.
 */
public class ParseDataUtil {
    /**
     * 识别函数
     *
     * @return return string array include detail information, return->0:"serial number info" "return->1:denomination,version info"
     */
    public static String[] RMBRecognize(MoneyRequestType moneyInfo) {
        // [0] is the serial text and [1] is denomination plus version, or the literal "null" when
        // the type is not 0.
        String[] S_Value = new String[2];
        String serial_number = String.valueOf(moneyInfo.getSingle_out());

        if (moneyInfo.getType() == 0) {//Is RMB banknote?
            //Common value data
            String All_Value[] = {"错误", "面额:100元", "面额:50元", "面额:20元", "面额:10元", "面额:5元", "面额:1元"};
            //Common Version data
            String All_Version[] = {"未识别", "版本:1999版", "版本:2005版", "版本:2015版", "第五套"};

            String version = null;
            // Codes 0 to 3 map directly, and any other code, negative ones included, maps to
            // "第五套".
            switch (moneyInfo.getVersion_out()[0]) {
                case 0:
                    version = All_Version[0];
                    break;
                case 1:
                    version = All_Version[1];
                    break;
                case 2:
                    version = All_Version[2];
                    break;
                case 3:
                    version = All_Version[3];
                    break;
                default:
                    version = All_Version[4];
                    break;
            }

            S_Value[0] = "冠字号:" + serial_number;
            // The value code must be 0 to 6, otherwise ArrayIndexOutOfBoundsException is thrown.
            S_Value[1] = All_Value[moneyInfo.getValue_out()[0]] + " " + version;
        } else {
            //The data is null
            S_Value[0] = "冠字号:" + serial_number;
            S_Value[1] = "null";
        }

        return S_Value;
    }
}
