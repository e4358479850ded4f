// Stand-in for the Telink OTA SDK: the settings of one OTA transfer (the OTA service and
// characteristic, the firmware bytes, how long the whole transfer may take).
package com.telink.ota.fundation;

import java.util.UUID;

public class OtaSetting {
    private UUID serviceUUID;
    private UUID characteristicUUID;
    private byte[] firmwareData;
    private int readInterval;
    private int otaTimeout = 5 * 60 * 1000;

    public void setServiceUUID(UUID serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public void setCharacteristicUUID(UUID characteristicUUID) {
        this.characteristicUUID = characteristicUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public void setFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
    }

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    /** Packets between two read-backs; kept with the setting. */
    public void setReadInterval(int readInterval) {
        this.readInterval = readInterval;
    }

    /** Milliseconds the whole transfer may take before it fails. */
    public int getOtaTimeout() {
        return otaTimeout;
    }
}
