// Stand-in for the ksoap2-android library (not served by any registry): a leaf
// element of a SOAP response; toString() is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	/**
	 * Text only here. ksoap2's constructor also takes the namespace and name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
