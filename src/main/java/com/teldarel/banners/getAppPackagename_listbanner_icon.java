/*
 * Background task that asks the SOAP service for the package list used for icons, keyed by
 * ConstantsBanner.PACKAGE_NAME. It sends a single apppackagename property and returns each
 * property of the response object as a string, keeping server order. It uses the same host as the
 * banner package-list task but calls get_app_package_listicon. Any failure during the call or
 * while reading the result returns null instead of throwing.
 */
package com.teldarel.banners;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends AsyncTask<Void, Void, String[]> {

	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	public getAppPackagename_listbanner_icon() {
		super();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String[] doInBackground(Void... arg0) {
		// Relaxes StrictMode for this thread so that the blocking network call is allowed.
		StrictMode.setThreadPolicy(policy);

		SoapObject request = new SoapObject("ns_applistby_apppackagename", "get_app_package_listicon");
		PropertyInfo packageinfo = new PropertyInfo();
		packageinfo.setName("apppackagename");

		packageinfo.setValue(ConstantsBanner.PACKAGE_NAME);
		request.addProperty(packageinfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
		        "http://apps-counter.example/applist/ws_applist.asmx?WSDL");
		try {
			// This action string must stay in step with the method name given to the SoapObject
			// above.
			androidHttpTransport.call("ns_applistby_apppackagename/get_app_package_listicon", envelope);
		}
		catch (SocketTimeoutException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
		catch (XmlPullParserException e) {
			return null;
		}

		try {
			SoapObject result = (SoapObject) envelope.getResponse();
			// For example, a response with three properties yields a three-element array; a
			// response with none yields an empty one.
			String[] packagename_list = new String[result.getPropertyCount()];
			for (int i = 0; i < result.getPropertyCount(); i++) {
				packagename_list[i] = result.getProperty(i).toString();
			}
			return packagename_list;
		}
		catch (SoapFault error) {
			return null;
		}
		catch (Exception error) {
			return null;

		}

	}


	protected void onProgressUpdate(Void... values) {

		super.onProgressUpdate(values);
	}

}
