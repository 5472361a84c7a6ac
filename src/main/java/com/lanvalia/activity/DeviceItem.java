package com.lanvalia.activity;

import org.teleal.cling.model.meta.Device;

/**
 * A device with the labels it is shown with.
 */
public class DeviceItem {

	private Device device;
	private String[] label;

	public DeviceItem(Device device, String... label) {
		this.device = device;
		this.label = label;
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public String toString() {
		return label.length > 0 ? label[0] : device.getDisplayString();
	}
}
