package android.hardware.bydauto.instrument;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/**
 * Stand-in for the vehicle's instrument cluster device: trip data, backlight and the music line it
 * shows are kept in memory; listeners are called on change.
 */
public class BYDAutoInstrumentDevice extends AbsBYDAutoDevice<AbsBYDAutoInstrumentListener> {
    private static BYDAutoInstrumentDevice sInstance;

    public static synchronized BYDAutoInstrumentDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoInstrumentDevice();
        return sInstance;
    }

    public int getAlarmBuzzleState() { return get("buzzer", 0); }
    public double getExternalChargingPower() { return get("extPower", 0.0); }
    public int getMalfunctionInfo(int type) { return get("malfunction" + type, 0); }
    public int getMaintenanceInfo(int type) { return get("maintenance" + type, 5000); }
    public int setMaintenanceInfo(int type, int value) {
        return set("maintenance" + type, getMaintenanceInfo(type), value, l -> l.onMaintenanceInfoChanged(type, value));
    }
    public int getUnit(int type) { return get("unit" + type, 0); }
    public int setUnit(int type, int unit) { return set("unit" + type, getUnit(type), unit, null); }

    /** The backlight is set in steps 1..11 and read back as 12..22. */
    public int getBacklightBrightness() { return get("backlight", 6) + 11; }
    public int setBacklightBrightness(int value) { return set("backlight", get("backlight", 6), value, null); }
    public int getBatteryPercent() { return get("soc", 80); }
    public int getOutCarTemperature() { return get("outTemp", 20); }
    public int getAverageSpeed() { return get("avgSpeed", 0); }
    public double getCurrentJourneyDriveMileage() { return get("tripKm", 0.0); }
    public double getCurrentJourneyDriveTime() { return get("tripTime", 0.0); }
    public double getTravelTime() { return get("travelTime", 0.0); }
    /** Odometer (km, all, electric and hybrid), energy used since new (kWh, L) and ranges (km). */
    public double getTotalMileage() { return get("totalKm", 15342.7); }
    /** The odometer moves as the car is driven: whoever drives the stand-in sets it. */
    public int setTotalMileage(double km) { return set("totalKm", getTotalMileage(), km, null); }
    public double getEVMileage() { return get("evKm", 6210.4); }
    public double getHEVMileage() { return get("hevKm", 9132.3); }
    public double getTotalElecConsumption() { return get("totalKwh", 1187.6); }
    public double getTotalFuelConsumption() { return get("totalFuel", 612.9); }
    /** kWh per 100 km over the last stretch. */
    public double getLastElecConPHM() { return get("lastKwhPHM", 15.1); }
    public int getElecDrivingRange() { return get("elecRange", 95); }
    public int getFuelDrivingRange() { return get("fuelRange", 610); }
    public int getFuelPercent() { return get("fuelPercent", 70); }

    /** What the cluster shows for music: state (1 shown, 0 cleared), source and name. */
    public int getMusicState() { return get("musicState", 0); }
    public String getMusicName() { return get("musicName", ""); }
    public int sendMusicState(int state) { return set("musicState", getMusicState(), state, null); }
    public int sendMusicSource(int source) { return set("musicSource", get("musicSource", 0), source, null); }
    public int sendMusicName(String name) { return set("musicName", getMusicName(), name, null); }
}
