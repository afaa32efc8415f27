/*
 * Processes the device-info reply. It saves the software version, serial number and model in
 * Preferences. In both branches it then broadcasts event 4096 with the DeviceVersion. A further
 * 4103 event carries the new model on first sight or on a model-type change. On failure, 4096 is
 * broadcast without data, so listeners receive that event in either outcome.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.core.transport.ResultCallback;
import com.huawei.wings.ota.core.model.DeviceVersion;

/**
 * Stores the received device info and broadcasts it; also broadcasts a model change.
 */
class InitDeviceInfoCallback implements ResultCallback {
    final OtaService service;

    InitDeviceInfoCallback(OtaService service) {
        this.service = service;
    }

    @Override
    public void notifyData(Object data) {
        Logger.info("OTAServiceAPI", "initDeviceInfo onSuccess");
        // Throws ClassCastException if data is not a DeviceVersion.
        DeviceVersion deviceVersion = (DeviceVersion) data;
        Logger.info("OTAServiceAPI", "device soft version " + deviceVersion.getDevice_soft_version());
        Logger.info("OTAServiceAPI", "device sn");
        // An empty or single-space version is skipped, so the previously stored version is kept.
        if (!"".equals(deviceVersion.getDevice_soft_version()) && !" ".equals(deviceVersion.getDevice_soft_version())) {
            Preferences.putString("DEVICE_VERSION", deviceVersion.getDevice_soft_version());
        }
        Preferences.putString("DEVICE_SN", deviceVersion.getDevice_sn());
        // NULL is the marker for no stored model and drives the first-sight branch of the 4103
        // check below.
        String oldModel = Preferences.getString("DEVICE_MODEL", "NULL");
        String newModel = deviceVersion.getDevice_model();
        Logger.info("OTAServiceAPI", "old device model " + oldModel);
        Logger.info("OTAServiceAPI", "new device model " + newModel);
        if (oldModel.equalsIgnoreCase(newModel)) {
            BroadcastHelper.sendEvent(new BusEvent(4096, deviceVersion));
        } else {
            Preferences.putString("DEVICE_MODEL", newModel);

            BroadcastHelper.sendEvent(new BusEvent(4096, deviceVersion));
        }
        // && binds tighter than ||, so an old value of NULL sends 4103 by itself. Otherwise both
        // models must be valid and their types must differ. For example, two valid models of the
        // same type send nothing.
        if (oldModel.equalsIgnoreCase("NULL")
                || VersionParser.getModelType(oldModel) != VersionParser.getModelType(newModel)
                && VersionParser.isValidModel(oldModel) && VersionParser.isValidModel(newModel)) {
            BroadcastHelper.sendEvent(new BusEvent(4103, newModel));
        }
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("OTAServiceAPI", "initDeviceInfo onFailed errorCode ==" + code);
        BroadcastHelper.sendEvent(new BusEvent(4096));
    }
}
