/*
 * Sets up one shared Twilio Client voice device for the logged-in translator, then places and ends
 * calls through it. initTwilioSDK starts a chain of asynchronous steps: SDK initialization, then a
 * login request whose response supplies the capability token, then either creation of the Device
 * or a token refresh on it. connect can only place a call after that chain finishes; until then
 * clientDevice is null and the attempt is just logged. The active call is held in connection until
 * disconnect clears it.
 */
package com.brarilin.te.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.brarilin.te.AppContext;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.bean.ClientProfile;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.TLog;
import com.twilio.client.Connection;
import com.twilio.client.ConnectionListener;
import com.twilio.client.Device;
import com.twilio.client.DeviceListener;
import com.twilio.client.PresenceEvent;
import com.twilio.client.Twilio;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwilioManager {
    /**
     * The %s placeholder is filled with the client profile name.
     */
    private final static String TOKEN_SERVICE_URL = "http://10.5.110.204:8080/CORE_SERVER/twilioClient/getTwilioToken?clientName=%s";
    public static TwilioManager mTwilioManager;
    private Device clientDevice;
    private ClientProfile clientProfile;
    // 当前连接
    public Connection connection;
    // 备用连接
    public Connection pendingConnection;

    /**
     * Creates the shared instance on the first call; later calls return the same object, along
     * with its device and connection state.
     */
    public static TwilioManager getInstant() {
        if (mTwilioManager == null) {
            mTwilioManager = new TwilioManager();
        }
        return mTwilioManager;
    }

    public void initTwilioSDK(final Context context) {
        // The profile uses the translator id as the client name and allows both outgoing and
        // incoming calls.
        clientProfile = new ClientProfile(AppContext.getInstance().user.translatorId, true, true);
        initializeTwilioClientSDK(context);
    }


    private void initializeTwilioClientSDK(final Context context) {
        Twilio.setLogLevel(Log.DEBUG);
        Twilio.initialize(context, new Twilio.InitListener() {
            @Override
            public void onInitialized() {
                // Token retrieval starts only after the SDK reports that it is ready, because
                // createDevice needs an initialized SDK.
                retrieveCapabilityToken(clientProfile, context);
                TLog.log("初始化Twilio成功");
            }

            @Override
            public void onError(Exception e) {
                TLog.log(e.toString() + "   Failed to initialize the Twilio Client SDK");
            }
        });
    }


    /**
     * The context must be an Activity, because it is cast for the login call; any other Context
     * throws ClassCastException.
     */
    private void retrieveCapabilityToken(final ClientProfile newClientProfile, final Context context) {
        Uri.Builder builder = Uri.parse(String.format(TOKEN_SERVICE_URL, newClientProfile.getName())).buildUpon();
        if (newClientProfile.isAllowOutgoing()) {
            builder.appendQueryParameter("allowOutgoing", newClientProfile.isAllowOutgoing() ? "true" : "false");
        }
        if (newClientProfile.isAllowIncoming() && newClientProfile.getName() != null) {
            builder.appendQueryParameter("client", newClientProfile.getName());
        }
        // The capability token is taken from the login response
        ApiClientHelper.loginIol(AppContext.getInstance().user.translatorId, (Activity) context, new ApiClientListener () {
            @Override
            public void successDo(String response, int statusCode) {
                // The new profile is stored only when login succeeds.
                clientProfile = newClientProfile;
                try {
                    // The response must contain a data object with ip, token and utcTimestamp.
                    // These are kept as static AppContext values, and currentTimestamp records the
                    // local time of receipt in milliseconds.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    AppContext.ip = data.getString("ip");
                    AppContext.token = data.getString("token");
                    AppContext.utcTimestamp = data.getString("utcTimestamp");
                    AppContext.currentTimestamp = System.currentTimeMillis() + "";
                    ApiClientHelper.getCountryByIp(AppContext.ip);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // This step runs even if parsing failed, and then uses whatever AppContext.token
                // already held.
                createDevice(AppContext.token, context);
            }

            @Override
            public void errorDo() {

            }
        });
    }


    private void createDevice(String capabilityToken, final Context context) {
        try {
            // The first token creates the Device; each later token only refreshes the existing
            // one, so the listener is registered once.
            if (clientDevice == null) {
                clientDevice = Twilio.createDevice(capabilityToken, new DeviceListener() {
                    @Override
                    public void onStartListening(Device device) {
                        TLog.log("Device has started listening for incoming connections");
                    }

                    @Override
                    public void onStopListening(Device device) {
                        TLog.log("Device has stopped listening for incoming connections");
                    }

                    @Override
                    public void onStopListening(Device device, int errorCode, String error) {
                        TLog.log(String.format("Device has encountered an error and has stopped listening for incoming connections: %s", error));
                    }

                    @Override
                    public boolean receivePresenceEvents(Device device) {
                        // Returning false opts out of presence events, so onPresenceChanged is not
                        // expected to receive any.
                        return false;
                    }

                    @Override
                    public void onPresenceChanged(Device device, PresenceEvent presenceEvent) {
                    }
                });

            } else {
                clientDevice.updateCapabilityToken(capabilityToken);
            }
        } catch (Exception e) {
            TLog.log("An error has occured updating or creating a Device: \n" + e.toString());
        }
    }

    public void connect(String contact, String flowId, boolean isPhoneNumber, ConnectionListener connectionListener) {
        // The contact is sent under PhoneNumber whatever its kind, along with the flow id and a
        // fixed one-to-one voice mode, as parameters of the outgoing call.
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", contact);
        params.put("flowId", flowId);
        params.put("mode", "VOICE_ONE2ONE");
        if (clientDevice != null) {
            // The returned Connection replaces any earlier reference and becomes the call that
            // disconnect will end.
            connection = clientDevice.connect(params, connectionListener);
            TLog.log("existing device");
        } else {
            TLog.log("No existing device");
        }
    }

    public void disconnect() {
        if (connection != null) {
            // Clearing the reference after disconnecting makes repeated disconnect calls do
            // nothing.
            connection.disconnect();
            connection = null;
        }
    }

}
