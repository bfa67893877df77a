// Stand-in for the ksoap2-android library (not served by any registry): a named
// request parameter (setName/setValue) added to a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {

	private String name;
	private Object value;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
