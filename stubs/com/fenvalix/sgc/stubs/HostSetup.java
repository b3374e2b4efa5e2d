// Stands in for what Android does around the app and Robolectric does not: external storage
// mounted, GpsService bound (and sent its started intents) by the system, the GNSS receiver
// paired, and an orientation sensor present. For the start command and the tests alike.
package com.fenvalix.sgc.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import com.fenvalix.sgc.data.database.SgcDatabaseHelper;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.GpsService;

import java.lang.reflect.Field;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

public final class HostSetup {
    private static GpsService service;
    private static int startId;

    private HostSetup() {
    }

    /**
     * Call at the start of each test, before changing the receiver stand-in's settings: it
     * restores them and ends links left from an earlier test (Robolectric resets only its own
     * shadows between tests).
     */
    public static GpsService install(Application app) {
        ReceiverStandIn.reset();
        // A fresh process for each test, as each start on a device: the app's storage singletons
        // would otherwise outlive Robolectric's per-test application.
        try {
            for (Class<?> c : new Class<?>[] {DataManager.class, SgcDatabaseHelper.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The one GpsService the system would run; binding hands the client its binder.
        service = Robolectric.buildService(GpsService.class).create().get();
        startId = 0;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpsService.class),
                service.onBind(new Intent(app, GpsService.class)));
        // As on a device, unbinding does not call the connection's onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);

        // The receiver, paired; the adapter stays off until the app enables it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice receiver = adapter.getRemoteDevice(ReceiverStandIn.address);
        shadowOf(receiver).setName(ReceiverStandIn.name);
        shadowOf(receiver).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(receiver);
        shadowOf(adapter).setBondedDevices(bonded);

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null)
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        return service;
    }

    public static GpsService service() {
        return service;
    }

    /**
     * Does what the system does with startService: hands each started GpsService intent (the
     * app's start, the notification's stop) to onStartCommand of the running service. Takes the
     * intents off Robolectric's started-service queue; other services' intents are dropped.
     * Returns how many reached the service.
     */
    public static int deliverStartedServices(Application app) {
        int n = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(GpsService.class.getName())) {
                service.onStartCommand(i, 0, ++startId);
                n++;
            }
        }
        return n;
    }

    /** Turns the device: the orientation sensor reports this azimuth (degrees) to its listeners. */
    public static void heading(Application app, float azimuth) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                .setValues(new float[] {azimuth, 0f, 0f}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(System.nanoTime()).build(), s);
    }
}
