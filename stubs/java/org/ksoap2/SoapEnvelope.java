// Stand-in for the ksoap2-android library (not served by any registry): only the
// SOAP version constant the app passes to SoapSerializationEnvelope.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
