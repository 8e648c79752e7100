package cn.midaria.returning;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup of this area: a signed-in seed user with a rental order that has been picked up (as
 * the order screen leaves it), and the camera (a device the app hands ACTION_IMAGE_CAPTURE to).
 */
final class Trip {
    static final String PHONE = "13800000000";
    static final String CUSTOMER = "10001";

    final StandInServer server;
    final String token;
    String orderId;

    Trip(StandInServer server) {
        this.server = server;
        token = server.state().issueToken(PHONE);
        UserInfo2 user = new UserInfo2();
        user.setId(CUSTOMER);
        user.setPhone(PHONE);
        user.setUserToken(token);
        UserSession.getInstance().saveUser(user);
    }

    /** Books car 2001 (at 人民广场站), so the order is the current, booked one. */
    Trip booked() {
        post("https://api.carshare.example/order-api/api/UserRental/addOrder.htm", "carId", "2001", "priceTypeId", "301");
        orderId = server.state().currentOrder(CUSTOMER).get("orderId").getAsString();
        return this;
    }

    /** Books car 2001 and opens it (Order 8), so the order is the current, picked-up one. */
    Trip pickedUp() {
        booked();
        String reply = post("https://api.carshare.example/order-api/api/control/carControl.htm", "customerID", CUSTOMER,
                "data", "{\"DeviceNO\":\"DEV2001\",\"Order\":\"8\",\"CheckOut\":\"123456\",\"BookID\":\"" + orderId + "\"}");
        assertEquals(reply, "已取车", status());
        return this;
    }

    String status() {
        return server.state().order(orderId).get("orderStatus").getAsString();
    }

    /** A form POST to the stand-in with the user's token; the reply text. */
    String post(String url, String... kv) {
        try {
            StringBuilder body = new StringBuilder("user_token=" + token);
            for (int i = 0; i < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the device a light sensor (the photo screens read it before the camera opens). */
    static void addLightSensor() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
    }

    /** The light sensor reads lux once. */
    static void light(float lux) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_LIGHT))
                .setValues(new float[] {lux}).setTimestamp(System.nanoTime()).build();
        shadowOf(sm).sendSensorEventToListeners(event);
    }

    /**
     * The camera: takes the capture intent the picker started, writes a small JPEG where it asks,
     * and answers RESULT_OK, as a camera app does.
     */
    static void shoot(Activity picker) {
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull("the picker opened no camera", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x40);
                }
            }
            ImageIO.write(image, "jpg", new File(output.getPath()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }
}
