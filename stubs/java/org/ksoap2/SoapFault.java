// Stand-in for the ksoap2-android library (not served by any registry): the
// exception getResponse() throws when the server answered with a soap:Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	/**
	 * The message is "code: text" here, whereas ksoap2's getMessage() gives the faultstring alone.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
