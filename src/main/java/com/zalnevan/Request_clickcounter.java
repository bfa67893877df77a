/*
 * Background task that reports a single click to a SOAP counter service. The constructor stores
 * two package names and a type string. The request sends them as packagefrom, packageto and type.
 * The first property of the response is written to the debug log under the tag code. Every path,
 * including success, returns null, so the task's result carries no information, and all errors are
 * dropped.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class Request_clickcounter extends AsyncTask<Void, Void, String> {
	String package_name, AppPackgeName, checkAppOrIcon;

	/**
	 * The argument order differs from what is sent: _AppPackgeName becomes packagefrom and
	 * _pack_name becomes packageto.
	 */
	public Request_clickcounter(String _pack_name, String _AppPackgeName, String checkAppOrIcon) {
		this.package_name = _pack_name;
		this.AppPackgeName = _AppPackgeName;
		this.checkAppOrIcon = checkAppOrIcon;
	}

	@SuppressLint("NewApi")
	final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
	        .build();

	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(Void... params) {

		StrictMode.setThreadPolicy(policy);

		SoapObject app_request = new SoapObject("ns_allclickcounter", "clickcount_bypackagename");

		PropertyInfo pi_packagefrom = new PropertyInfo();
		pi_packagefrom.setName("packagefrom");
		pi_packagefrom.setValue(AppPackgeName);
		app_request.addProperty(pi_packagefrom);

		PropertyInfo pi_packageto = new PropertyInfo();
		pi_packageto.setName("packageto");
		pi_packageto.setValue(package_name);
		app_request.addProperty(pi_packageto);

		PropertyInfo pi_type = new PropertyInfo();
		pi_type.setName("type");
		// checkAppOrIcon is passed through unchanged as the type value; nothing here validates it.
		pi_type.setValue(checkAppOrIcon);
		app_request.addProperty(pi_type);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(app_request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://www.apps-counter.example/ws_allclickcounter.asmx?WSDL");

		try {
			// The SOAP action is the namespace followed by the method name, matching the
			// SoapObject built above.
			androidHttpTransport.call("ns_allclickcounter/clickcount_bypackagename", envelope);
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
			// Reads only the first property; an empty or non-object response throws here and is
			// caught below.
			String code = result.getProperty(0).toString();
			Log.d("code", code);
			return null;
		}
		catch (Exception error) {
			return null;

		}
	}
}
