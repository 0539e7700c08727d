/*
 * Serializable holder of an integer type code plus fixed-size arrays that the getters return
 * directly, so callers read and write the shared arrays in place.
 */
package util.type;

import java.io.Serializable;

public class MoneyRequestType implements Serializable {
	private int type = 0;
	private int[] value_out = new int[1];
    private int[] version_out = new int[1];
    private char[] single_out = new char[100];
    private int[][] arr = new int[4][2];
    private boolean[] flag = new boolean[1];
    public int[] getValue_out()
    {       
    	return value_out;
    }
    public int[] getVersion_out()
    {
    	return version_out;
    }
    public char[] getSingle_out()
    {
        return single_out;
    }
    public int[][] getArr()
    {
    	return arr;
    }
    public boolean[] getFlag()
    {
    	return flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Replaces the initial 100-char buffer with an array exactly as long as the string, so later
     * readers must not assume length 100; a null string throws NullPointerException.
     */
    public void setSingle_out(String str)
    {
        this.single_out = str.toCharArray();
    }
}
