/*
 * Calls a SOAP 1.1 service synchronously, on the caller's thread, asking for the URLs under a
 * folder and, optionally, a subfolder, and returns them as strings. Timeouts, I/O and XML parse
 * errors from the call come back as an empty array, and so does any exception while reading the
 * reply. A caller therefore sees no URLs rather than an error.
 */
package com.online;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class URLsearch {

	public URLsearch() {
		super();
	}

	public String[] get_url_as_asked(String folderName) {
		return get_url_as_asked(folderName, null);
	}

	public String[] get_url_as_asked(String folderName, String subFolderName) {

		SoapObject request = new SoapObject("ns_urlsearch", "get_url_as_asked");
		PropertyInfo folderinfo = new PropertyInfo();
		folderinfo.setName("foldername");
		folderinfo.setValue(folderName);
		request.addProperty(folderinfo);

		// The one-argument overload passes null, so its request carries only foldername.
		if (subFolderName != null) {
			PropertyInfo subfolderinfo = new PropertyInfo();
			subfolderinfo.setName("subfoldername");
			subfolderinfo.setValue(subFolderName);
			request.addProperty(subfolderinfo);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
		        "http://fonts.example/keyboarddictionary/ws_urlsearch.asmx?WSDL");
		try {
			androidHttpTransport.call("ns_urlsearch/get_url_as_asked", envelope);
		}
		catch (SocketTimeoutException e) {
			return new String[0];
		}
		catch (IOException e) {
			return new String[0];
		}
		catch (XmlPullParserException e) {
			return new String[0];
		}

		try {
			// Each property of the reply becomes one string, so a reply with three entries gives
			// an array of length three; a null or non-SoapObject reply throws inside this block
			// and yields an empty array.
			SoapObject result = (SoapObject) envelope.getResponse();
			String[] url_list = new String[result.getPropertyCount()];
			for (int i = 0; i < result.getPropertyCount(); i++) {
				url_list[i] = result.getProperty(i).toString();
			}
			return url_list;
		}
		catch (SoapFault error) {
			return new String[0];
		}
		catch (Exception error) {
			return new String[0];
		}
	}
}
