/*
 * Plain holder for a Bluetooth device's name and address, shown in device lists.
 */
package cn.rallevex.stockmanager.print;

public class BlueToothEntity {
	public String name;
	public String address;

    public BlueToothEntity() {
        super();
    }

}
