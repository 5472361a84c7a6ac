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
}
