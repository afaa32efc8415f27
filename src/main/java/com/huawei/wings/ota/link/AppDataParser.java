/*
 * Decodes app-layer messages from the device and encodes the requests sent back to it, all as byte
 * arrays whose first byte is a service id and second a command id, usually followed by
 * type-length-value fields. parseAppData is the single entry point for incoming data: it routes by
 * service id to a dispatcher, which routes by command id to one parser. Each parser checks the
 * length, reads fields at fixed positions or walks them with readString, readUnsignedValue and
 * nextFieldOffset, and wraps the result in a Packet with the same ids. Replies go to
 * OtaService.receiveResponse and device-initiated messages to receiveNotify. Some parsers first
 * write shared state: link parameters into Constants and OTA timing and size values into the
 * OtaService singleton.
 */
package com.huawei.wings.ota.link;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.core.model.DeviceVersion;
import com.huawei.wings.ota.core.model.LanguageInfo;
import com.huawei.wings.ota.core.model.OtaData;
import com.huawei.wings.ota.core.model.TransferProgress;
import com.huawei.wings.ota.core.packet.Packet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class AppDataParser {
    private static final String logTag = "a";

    /**
     * Handles the reply to service 42 command 1, the message buildSetVoiceRecognition sends; only
     * an exact five-byte message is accepted.
     */
    private static void parseSetVoiceRecognization(byte[] appData) {
        Logger.debug(logTag, "parseSetVoiceRecognization: " + VersionParser.toHexString(appData));
        if (appData.length != 5) {
            Logger.error(logTag, "parseSetVoiceRecognization type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);
        packet.setResponse(true);

        // The value is attached only when the field has type 2 and length 1; otherwise the packet
        // reaches OtaService with no payload set. Integer.valueOf on a byte keeps the sign, so
        // 0xFF arrives as -1.
        if (2 == appData[2] && 1 == appData[3]) {
            packet.setPayload(Integer.valueOf(appData[4]));
        }

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * The two-byte minimum guarantees the dispatchers can read the command id at index 1. Service
     * ids not listed here, and command ids a dispatcher does not list, are dropped without
     * logging.
     */
    public static void parseAppData(byte[] appData) {
        Logger.info(logTag, "Parse app data:" + Arrays.toString(appData));

        if (appData.length < 2) {
            Logger.error(logTag, "Receive app layer data length < 2!");
            return;
        }

        // dispatch by service id
        switch (appData[0]) {
            case 1:
                dispatchCommand(appData);
                break;
            case 9:
                dispatchOtaCommand(appData);
                break;
            case 12:
                dispatchLanguage(appData);
                break;
            case 42:
                dispatchVoiceRecognization(appData);
                break;
            default:
                break;
        }
    }

    /**
     * Public, so callers other than parseAppData must themselves pass at least two bytes, since
     * appData[1] is read unchecked.
     */
    public static void dispatchVoiceRecognization(byte[] appData) {
        switch (appData[1]) {
            case 1:
                parseSetVoiceRecognization(appData);
                break;
            case 2:
                parseGetVoiceRecognization(appData);
                break;
            default:
                break;
        }
    }

    /**
     * Outgoing answer with service 1 and command 29, the ids parseCheckConnectionNotify handles,
     * carrying one field of type 1, length 1 and value 1.
     */
    public static byte[] buildCheckConnectionReply() {
        byte[] data = new byte[5];
        data[0] = 1;
        data[1] = 29;
        data[2] = (byte)0x01;
        data[3] = (byte)0x01;
        data[4] = (byte)0x01;
        return data;
    }

    /**
     * The length test only sets a minimum, but parseErrorCode accepts exactly eight bytes, so a
     * longer message yields -1 and therefore a failed response with -1 as payload.
     */
    private static void parseCancelOta(byte[] appData) {
        if (appData.length < 8) {
            Logger.error(logTag, "parseCancelOTA type or length error!");
            return;
        }

        int resultCode = parseErrorCode(appData);

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        // 100000 is the success value throughout this class, the same number buildDeviceReadyAck
        // sends.
        if (resultCode == 100000) {
            packet.setResponse(true);
        } else {
            packet.setResponse(false);
        }

        packet.setPayload(Integer.valueOf(resultCode));

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Service 1 command 7 request listing field types 1 through 12, each with length zero; twelve
     * is also the number of fields parseDeviceVersion reads from the reply, in the same order.
     */
    public static byte[] buildDeviceInfoRequest() {
        byte[] data = new byte[26];

        data[0] = 1;
        data[1] = 7;
        data[2] = 1;
        data[3] = (byte)0x00;
        data[4] = 2;
        data[5] = (byte)0x00;
        data[6] = 3;
        data[7] = (byte)0x00;
        data[8] = 4;
        data[9] = (byte)0x00;
        data[10] = 5;
        data[11] = (byte)0x00;
        data[12] = 6;
        data[13] = (byte)0x00;
        data[14] = 7;
        data[15] = (byte)0x00;
        data[16] = 8;
        data[17] = (byte)0x00;
        data[18] = 9;
        data[19] = (byte)0x00;
        data[20] = 10;
        data[21] = (byte)0x00;
        data[22] = 11;
        data[23] = (byte)0x00;
        data[24] = 12;
        data[25] = (byte)0x00;

        return data;
    }

    /**
     * Handles service 9 command 1: bytes 0 to 7 hold the result field in the layout parseErrorCode
     * reads, and the status value is the byte at index 10.
     */
    private static void parseCheckOta(byte[] appData) {
        Logger.debug(logTag, "parseCheckOTA: " + VersionParser.toHexString(appData));
        if (appData.length != 11) {
            Logger.error(logTag, "parseCheckOTA type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        // Only the first eight bytes are passed because parseErrorCode rejects any array whose
        // length is not exactly eight, and this message is eleven.
        int resultCode = parseErrorCode(Arrays.copyOfRange(appData, 0, 8));

        Logger.debug(logTag, "parseCheckOTA errorCode: " + resultCode);

        if (resultCode == 100000) {
            // Masking turns the signed byte into 0 to 255, e.g. 0xFE becomes 254 instead of -2;
            // the value is also kept in Constants.lastCheckValue for other code to read.
            int firmwareStatus = appData[10];
            firmwareStatus &= 0x00FF;

            Constants.lastCheckValue = firmwareStatus;

            packet.setResponse(true);
            packet.setPayload(Integer.valueOf(firmwareStatus));
        } else {
            // On failure the payload is the result code rather than the status, so its meaning
            // depends on the response flag set here.
            packet.setResponse(false);
            packet.setPayload(Integer.valueOf(resultCode));
        }

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Any message of at least five bytes counts as a positive answer; no byte after the command id
     * is inspected.
     */
    private static void parseConnectionLegality(byte[] appData) {
        Logger.debug(logTag, "parseConnectionLegality: " + VersionParser.toHexString(appData));
        if (appData.length < 5) {
            Logger.error(logTag, "parseConnectionLegality type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Query for service 42 command 2 with an empty type 1 field; parseGetVoiceRecognization
     * handles the reply.
     */
    public static byte[] buildVoiceRecognitionQuery() {
        byte[] data = new byte[4];
        data[0] = 42;
        data[1] = 2;
        data[2] = 1;
        data[3] = (byte)0x00;

        return data;
    }

    /**
     * Routes service 1 messages; each branch handles one command id and unknown ids are ignored.
     */
    private static void dispatchCommand(byte[] appData) {
        switch (appData[1]) {
            case 1:
                parseLinkParameters(appData);
                break;
            case 2:
                parseGetServiceAbility(appData);
                break;
            case 3:
                parseGetCommandAbility(appData);
                break;
            case 7:
                parseDeviceVersion(appData);
                break;
            case 8:
                parseDeviceBattery(appData);
                break;
            case 13:
                parseResetFactory(appData);
                break;
            case 17:
                parseLinkParametersNotify(appData);
                break;
            case 19:
                parseConnectionLegality(appData);
                break;
            case 29:
                parseCheckConnectionNotify(appData);
                break;
            default:
                break;
        }
    }

    private static void parseDeviceOkNotify(byte[] appData) {
        if (appData.length != 4 && appData.length > 3 && appData[2] == 1 && appData[3] == 0) {
            Logger.error(logTag, "parseDeviceOkNotify type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        // Delivered as a notification; buildDeviceReadyAck builds a message with the same service
        // and command ids.
        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * Walks twelve TLV fields in a fixed order from index 2; only position decides meaning, since
     * readString and readUnsignedValue never look at the type byte. Once a field would start past
     * the end, nextFieldOffset returns -1 and every later field comes out null, or -1 for
     * deviceType, instead of throwing.
     */
    private static void parseDeviceVersion(byte[] appData) {
        Logger.debug(logTag, "parseDeviceVersion: " + VersionParser.toHexString(appData));
        if (appData.length < 4) {
            Logger.error(logTag, "parseDeviceVersion type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        int offset = 2;
        String btVersion = readString(appData, offset);

        // Example: a first field of type 1 and length 3 at index 2 puts the next field at 2 + 2 +
        // 3 = 7.
        offset = nextFieldOffset(appData, offset);
        // deviceType is the only numeric field and is read as one or two bytes depending on its
        // length byte.
        int deviceType = readUnsignedValue(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String deviceVersionString = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String phoneNumber = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String btMac = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String imei = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String softVersion = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String openSourceVersion = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String sn = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String model = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String emmcId = readString(appData, offset);

        offset = nextFieldOffset(appData, offset);
        String deviceName = readString(appData, offset);

        DeviceVersion deviceVersion = new DeviceVersion(btVersion, deviceType, deviceVersionString,
                phoneNumber, btMac, imei, softVersion,
                openSourceVersion, sn, model, emmcId, deviceName);

        packet.setResponse(true);
        packet.setPayload(deviceVersion);

        OtaService.getInstance().receiveResponse(packet);
        Logger.debug(logTag, "parseDeviceVersion: " + deviceVersion.toString());
    }

    /**
     * The reply content is not examined; any message of four or more bytes is reported as success.
     */
    private static void parseGetCommandAbility(byte[] appData) {
        Logger.debug(logTag, "parseGetCommandAbility: " + VersionParser.toHexString(appData));
        if (appData.length < 4) {
            Logger.error(logTag, "parseGetCommandAbility type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        OtaService.getInstance().receiveResponse(packet);
    }

    private static void parseGetServiceAbility(byte[] appData) {
        Logger.debug(logTag, "parseGetServiceAbility: " + VersionParser.toHexString(appData));
        if (appData.length < 4) {
            Logger.error(logTag, "parseGetServiceAbility type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        // The payload is everything from index 4 on, skipping indexes 2 and 3; a four-byte message
        // gives an empty array.
        packet.setPayload(Arrays.copyOfRange(appData, 4, appData.length));

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Reply to buildVoiceRecognitionQuery; like the setter, exactly five bytes are required.
     */
    private static void parseGetVoiceRecognization(byte[] appData) {
        Logger.debug(logTag, "parseGetVoiceRecognization: " + VersionParser.toHexString(appData));
        if (appData.length != 5) {
            Logger.error(logTag, "parseGetVoiceRecognization type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);

        // The value is taken only from a type 1, length 1 field; any other field leaves the
        // payload unset.
        if (1 == appData[2] && 1 == appData[3]) {
            packet.setPayload(Integer.valueOf(appData[4]));
        }

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Routes service 12 messages: command 1 answers buildSetLanguage, command 2 answers
     * buildLanguageQuery.
     */
    private static void dispatchLanguage(byte[] appData) {
        switch (appData[1]) {
            case 1:
                parseLanguageSetter(appData);
                break;
            case 2:
                parseLanguageGetter(appData);
                break;
            default:
                break;
        }
    }

    /**
     * Reads three TLV fields in order, current language, unit and a comma-separated support list,
     * the three types buildLanguageQuery asks for.
     */
    private static void parseLanguageGetter(byte[] appData) {
        Logger.debug(logTag, "parseLanguageGetter: " + VersionParser.toHexString(appData));
        if (appData.length < 4) {
            Logger.error(logTag, "parseLanguageGetter type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        int offset = 2;
        String currentLanguage = readString(appData, offset);
        Logger.debug(logTag, "cellphone language: " + currentLanguage);

        offset = nextFieldOffset(appData, offset);

        // A missing language gives null and a missing unit -1, without an exception.
        int unit = readUnsignedValue(appData, offset);
        Logger.debug(logTag, "cellphone unit: " + unit);

        offset = nextFieldOffset(appData, offset);

        String supportList = readString(appData, offset);
        // readString pads with zero bytes when a declared length runs past the end of the message,
        // and these decode as NUL characters; cutting at the first NUL drops that padding, so a
        // list declared as 10 bytes with only 6 present keeps just those 6 characters.
        if (supportList != null && supportList.indexOf("\0") != -1) {
            supportList = supportList.substring(0, supportList.indexOf("\0"));
        }
        Logger.debug(logTag, "support list: " + supportList);

        LanguageInfo languageInfo = new LanguageInfo();
        languageInfo.setCurrentLanguage(currentLanguage);
        languageInfo.setUnit(unit);

        int commaIndex;

        String languageItemStr = null;

        // split the comma separated list of supported languages
        do {
            if (supportList == null) {
                break;
            }

            // Example: "en,zh," adds en, then zh, and the trailing comma leaves nothing after it,
            // so the loop stops without an empty item. Consecutive commas as in "en,,zh" do add an
            // empty string, and an empty list adds one empty item.
            commaIndex = supportList.indexOf(",");
            if (commaIndex != -1) {
                languageItemStr = supportList.substring(0, commaIndex);
                languageInfo.addLanguageItem(languageItemStr);

                if (++commaIndex < supportList.length()) {
                    supportList = supportList.substring(commaIndex, supportList.length());
                } else {
                    break;
                }
            } else {
                if (supportList != null) {
                    languageInfo.addLanguageItem(supportList);
                }
                break;
            }
        } while (true);

        for (String item: languageInfo.getLanguageList()) {
            Logger.debug(logTag, item);
        }

        packet.setResponse(true);
        packet.setPayload(languageInfo);

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Reply to buildSetLanguage; a success carries no payload and a failure carries the result
     * code.
     */
    private static void parseLanguageSetter(byte[] appData) {
        Logger.debug(logTag, "parseLanguageSetter: " + VersionParser.toHexString(appData));
        if (appData.length < 4) {
            Logger.error(logTag, "parseLanguageSetter type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        // copyOfRange pads with zeros when the message has fewer than eight bytes, so
        // parseErrorCode always gets exactly eight, and bytes beyond the eighth are ignored.
        int resultCode = parseErrorCode(Arrays.copyOfRange(appData, 0, 8));

        Logger.debug(logTag, "parseLanguageSetter errorCode: " + resultCode);

        if (resultCode == 100000) {
            packet.setResponse(true);
        } else {
            packet.setResponse(false);
            packet.setPayload(Integer.valueOf(resultCode));
        }
        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Reads four fields at fixed positions: a one-byte protocol version at index 4 and two-byte
     * values at 7-8, 11-12 and 15-16, each after its type and length bytes. A field is applied
     * only when those match; otherwise the previous value in Constants stays.
     */
    private static void parseLinkParameters(byte[] appData) {
        Logger.debug(logTag, "parseLinkParameters: " + VersionParser.toHexString(appData));
        if (appData.length < 17) {
            Logger.error(logTag, "parseLinkParameters type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);
        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        if (appData[2] == 1
                && (appData[3] & 0xFF) == 1) {
            // A protocol version other than 2 is only logged; the parameters are still applied and
            // the response is still positive.
            if (appData[4] != 2) {
                Logger.error(logTag, "Protocol version different.");
            }
        }

        if (appData[5] == 2 && (appData[6] & 0xFF) == 2) {
            // Two-byte values are high byte first, the order readUnsignedValue uses, so 0x00 0xF4
            // gives 244. These shared Constants fields change before receiveResponse is called.
            Constants.maxFrameSize = VersionParser.toUnsignedShort(appData[7], appData[8]);
        }

        if (appData[9] == 3 && (appData[10] & 0xFF) == 2) {
            Constants.mtu = VersionParser.toUnsignedShort(appData[11], appData[12]);
        }

        if (appData[13] == 4
                && (appData[14] & 0xFF) == 2) {
            Constants.connectionInterval = VersionParser.toUnsignedShort(appData[15], appData[16]);
        }

        Logger.debug(logTag, "parseLinkParameters: Protocol version: " + appData[4] +
                "(App version: 2) MFS: " + Constants.maxFrameSize
                + " MTU: " + Constants.mtu
                + " Interval: " + Constants.connectionInterval);

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Device-initiated interval update of exactly six bytes. If the field is not type 1 with
     * length 2, the current Constants.connectionInterval is sent instead; Constants is not updated
     * here in either case.
     */
    private static void parseLinkParametersNotify(byte[] appData) {
        Logger.debug(logTag, "parseLinkParametersNotify: " + VersionParser.toHexString(appData));
        if (appData.length != 6) {
            Logger.error(logTag, "parseLinkParametersNotify type or length error!");
            return;
        }

        int interval = Constants.connectionInterval;
        if (appData[2] == 1 && (appData[3] & 0xFF) == 2) {
            interval = VersionParser.toUnsignedShort(appData[4], appData[5]);
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Integer.valueOf(interval));

        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * Forwards the byte at index 4 without checking bytes 2 and 3; a value above 127 arrives
     * negative because the byte is sign-extended.
     */
    private static void parseOtaStatusNotify(byte[] appData) {
        if (appData.length < 5) {
            Logger.error(logTag, "parseOTAFileCheckResultNotify type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Integer.valueOf(appData[4]));

        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * Total size comes from bytes 4-7 and received size from bytes 10-13, each read as four bytes;
     * bytes 2-3 and 8-9 are skipped.
     */
    private static void parseOtaProgressNotify(byte[] appData) {
        if (appData.length < 14) {
            Logger.error(logTag, "parseOTARequestNotify type or length error!");
            return;
        }

        int packageValidSize = VersionParser.toUnsignedInt(
                appData[4], appData[5], appData[6], appData[7]);
        int appReceivedSize = VersionParser.toUnsignedInt(
                appData[10], appData[11], appData[12], appData[13]);

        Logger.debug(logTag, "Device received size: " + appReceivedSize
                + " total: " + packageValidSize);

        // A zero total ends handling with no notification, so receivers never get a
        // TransferProgress with total 0.
        if (packageValidSize == 0) {
            Logger.info(logTag, "pakage_valid_size is 0 !!!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(new TransferProgress(packageValidSize, appReceivedSize));

        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * Stores four two-byte values, at 4-5, 8-9, 12-13 and 16-17, and the raw byte at index 20
     * directly in the OtaService singleton before the response is delivered, so the handler
     * already sees them.
     */
    private static void parseOtaParams(byte[] appData) {
        if (appData.length < 21) {
            Logger.error(logTag, "parseOTAParams type or length error!");
            return;
        }

        // Both timeouts are multiplied by 1000, e.g. 0x00 0x1E gives 30 and so 30000.
        OtaService.getInstance().dataTimeoutMs = VersionParser.toUnsignedShort(
                appData[4], appData[5]) * 1000;
        OtaService.getInstance().otaTimeoutMs = VersionParser.toUnsignedShort(
                appData[8], appData[9]) * 1000;
        OtaService.getInstance().packetSize = VersionParser.toUnsignedShort(
                appData[12], appData[13]);
        OtaService.getInstance().retryCount = VersionParser.toUnsignedShort(
                appData[16], appData[17]);
        OtaService.getInstance().appDataEnabled = appData[20];

        Logger.debug(logTag, "parseOTAParams:  app_wait_Timeout == "
                + OtaService.getInstance().dataTimeoutMs
                + " device_restart_Timeout == " + OtaService.getInstance().otaTimeoutMs
                + " ota_unit_size == " + OtaService.getInstance().packetSize
                + " interval == " + OtaService.getInstance().retryCount);

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Offset comes from bytes 4-7 and length from bytes 10-13, plus an optional type 3 mask field
     * at index 14. Without that field pkgBits is eight zero entries.
     */
    private static void parseOtaDataRequestNotify(byte[] appData) {
        if (appData.length < 14) {
            Logger.error(logTag, "parseOTARequestNotify type or length error!");
            return;
        }

        int fileOffset = VersionParser.toUnsignedInt(
                appData[4], appData[5], appData[6], appData[7]);
        int fileLength = VersionParser.toUnsignedInt(
                appData[10], appData[11], appData[12], appData[13]);

        Logger.info(logTag, "file_offset: " + fileOffset + " file_length: " + fileLength);

        byte[] pkgBits = new byte[8];

        // optional mask field: one or two bytes, each expanded to eight entries
        if (appData.length > 14 && appData[14] == 3) {
            if (appData.length < 16) {
                Logger.error(logTag, "parseOTARequestNotify type or length error!");
                return;
            }
            // Index 15 counts mask bytes and times eight gives the entry count: 1 means one mask
            // byte and 8 entries, 0 is rejected, and any other count reads two mask bytes at 16
            // and 17.
            int checkReceivedBit = appData[15] & 0xFF;
            checkReceivedBit *= 8;

            int maskBytes = (checkReceivedBit == 8) ? 1 : 2;
            if (checkReceivedBit < 8 || appData.length < 16 + maskBytes) {
                Logger.error(logTag, "parseOTARequestNotify type or length error!");
                return;
            }

            pkgBits = new byte[checkReceivedBit];
            Arrays.fill(pkgBits, (byte)0);

            // With two mask bytes, index 17 fills entries 0-7 and index 16 entries 8-15. Example:
            // a count of 2 gives 16 entries; a count of 3 gives 24, of which only the first 16 are
            // set and the rest stay zero.
            if (checkReceivedBit == 8) {
                byte[] maskBits = VersionParser.expandBits(appData[16]);
                System.arraycopy(maskBits, 0, pkgBits, 0, checkReceivedBit);
            } else {
                byte[] lowMaskBits = VersionParser.expandBits(
                        appData[17]);
                byte[] highMaskBits = VersionParser.expandBits(
                        appData[16]);
                System.arraycopy(lowMaskBits, 0, pkgBits, 0, lowMaskBits.length);
                System.arraycopy(highMaskBits, 0, pkgBits, lowMaskBits.length, highMaskBits.length);
            }
        }

        // The whole raw message is passed along with the decoded values.
        OtaData ota = new OtaData(fileOffset, fileLength, pkgBits, appData);

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);
        packet.setResponse(true);
        packet.setPayload(ota);

        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * Only failures are forwarded, so a result of 100000 produces no packet. Since parseErrorCode
     * needs exactly eight bytes, a longer message yields -1 and is reported as a failure.
     */
    private static void parseOtaFileCheckResultNotify(byte[] appData) {
        if (appData.length < 8) {
            Logger.error(logTag, "parseOTAFileCheckResultNotify type or length error!");
            return;
        }

        int resultCode = parseErrorCode(appData);

        if (resultCode != 100000) {
            Packet packet = new Packet();
            packet.setServiceId(appData[0]);
            packet.setCommandId(appData[1]);

            packet.setResponse(false);
            packet.setPayload(Integer.valueOf(resultCode));

            OtaService.getInstance().receiveNotify(packet);
        }
    }

    /**
     * Routes service 9 messages; commands 4 and 9 are only built in this class, by
     * buildOtaDataPacket and buildSetFlag, and have no case here.
     */
    private static void dispatchOtaCommand(byte[] appData) {
        switch (appData[1]) {
            case 1:
                parseCheckOta(appData);
                break;
            case 2:
                parseOtaParams(appData);
                break;
            case 3:
                parseOtaDataRequestNotify(appData);
                break;
            case 5:
                parseOtaProgressNotify(appData);
                break;
            case 6:
                parseOtaStatusNotify(appData);
                break;
            case 7:
                parseOtaFileCheckResultNotify(appData);
                break;
            case 8:
                parseCancelOta(appData);
                break;
            case 10:
                parseDeviceOkNotify(appData);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly eight bytes, all of them the result field; the result code is the payload in both
     * outcomes and only the response flag differs.
     */
    private static void parseResetFactory(byte[] appData) {
        Logger.debug(logTag, "parseResetFactory: " + VersionParser.toHexString(appData));
        if (appData.length != 8) {
            Logger.error(logTag, "parseResetFactory type or length error!");
            return;
        }

        int resultCode = parseErrorCode(appData);

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        if (resultCode == 100000) {
            packet.setResponse(true);
            packet.setPayload(Integer.valueOf(resultCode));
        } else {
            packet.setResponse(false);
            packet.setPayload(Integer.valueOf(resultCode));
        }

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Reads a result field at indexes 2-7: type 127, length 4 and a four-byte value. Anything
     * else, including an array that is not exactly eight bytes, returns -1, which never equals
     * 100000. Callers must pass at least four bytes, since indexes 2 and 3 are read before the
     * length test.
     */
    private static int parseErrorCode(byte[] appData) {
        if (127 != appData[2] ||
                4 != appData[3] ||
                appData.length != 8) {
            Logger.error(logTag, "ErrorCode parse error!" + " appData[2](type): "
                    + appData[2] + " appData[3](length): " + appData[3]
                    + " data length: " + appData.length);

            return -1;
        }

        return VersionParser.toUnsignedInt(appData[4], appData[5], appData[6], appData[7]);
    }

    /**
     * Counterpart of buildCheckConnectionReply; exactly four bytes, delivered as a notification
     * with payload true.
     */
    private static void parseCheckConnectionNotify(byte[] appData) {
        Logger.debug(logTag, "parseCheckConnectionNotify: " + VersionParser.toHexString(appData));
        if (appData.length != 4) {
            Logger.error(logTag, "parseCheckConnectionNotify type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        packet.setResponse(true);
        packet.setPayload(Boolean.valueOf(true));

        OtaService.getInstance().receiveNotify(packet);
    }

    /**
     * The battery value is the single byte at index 4, masked to 0-255; the message must be
     * exactly five bytes.
     */
    private static void parseDeviceBattery(byte[] appData) {
        Logger.debug(logTag, "parseDeviceBattery: " + VersionParser.toHexString(appData));
        if (appData.length != 5) {
            Logger.error(logTag, "parseDeviceBattery type or length error!");
            return;
        }

        Packet packet = new Packet();
        packet.setServiceId(appData[0]);
        packet.setCommandId(appData[1]);

        int battery = appData[4];
        battery &= 0x00FF;

        Logger.debug(logTag, "parseDeviceBattery: battery: " + battery);

        packet.setResponse(true);
        packet.setPayload(Integer.valueOf(battery));

        OtaService.getInstance().receiveResponse(packet);
    }

    /**
     * Layout: 9, 1, 1, version length, the ASCII version bytes, then a type 2 length 2 field with
     * two bytes from getNextVersion and a type 3 length 1 field holding 0. Example: version "1.0"
     * gives 3 + 4 + 7 = 14 bytes.
     */
    public static byte[] buildCheckOtaRequest() {
        String newCloudVersion = Preferences.getString("ROM_VERSION", "");

        Logger.info(logTag, "newCloudVersion" + newCloudVersion);

        // US_ASCII encodes one byte per character, so the byte count equals the character count;
        // characters outside ASCII become '?'.
        byte[] versionBuffer = newCloudVersion.getBytes(StandardCharsets.US_ASCII);
        Logger.info(logTag, Arrays.toString(versionBuffer));

        int length = versionBuffer.length;

        Logger.info(logTag, "length:" + length);

        // getNextVersion must return at least two bytes, since indexes 0 and 1 are read unchecked.
        byte[] nextVersion = OtaService.getInstance().getNextVersion();

        // Four header bytes, the version, then seven bytes for the two trailing fields.
        byte[] data = new byte[length + 4 + 7];

        byte[] dataHead = new byte[]{9, 1, 1, (byte)length};
        byte[] dataNext = new byte[]{2, 2, nextVersion[0], nextVersion[1], 3, 1, 0};

        System.arraycopy(dataHead, 0, data, 0, dataHead.length);
        System.arraycopy(versionBuffer, 0, data, 4, versionBuffer.length);
        System.arraycopy(dataNext, 0, data, length + 4, dataNext.length);

        Logger.info(logTag, VersionParser.toHexString(data));

        return data;
    }

    /**
     * Returns -1 when no length byte exists at offset + 1, which also covers an offset of -1
     * handed on by nextFieldOffset.
     */
    private static int readUnsignedValue(byte[] data, int offset) {
        int result = -1;

        if (!isValidOffset(data, offset)) {
            return result;
        }

        byte high = 0;
        byte low = 0;

        // one-byte values go into the low byte, two-byte values are high byte first
        switch (data[offset + 1]) {
            case 1:
                // Bounds are checked so a truncated value keeps zero for missing bytes; a length
                // byte other than 1 or 2 leaves both bytes zero.
                if (offset + 2 < data.length) {
                    low = data[offset + 2];
                }
                break;
            case 2:
                if (offset + 3 < data.length) {
                    high = data[offset + 2];
                    low = data[offset + 3];
                }
                break;
            default:
                break;
        }

        result = VersionParser.toUnsignedShort(high, low);
        return result;
    }

    /**
     * Service 42 command 1 with one type 1, length 1 field holding the given value;
     * parseSetVoiceRecognization handles the reply.
     */
    public static byte[] buildSetVoiceRecognition(byte value) {
        byte[] appData = new byte[5];

        appData[0] = 42;
        appData[1] = 1;
        appData[2] = 1;
        appData[3] = 1;
        appData[4] = value;

        return appData;
    }

    /**
     * Service 9 command 9 with one type 1, length 1 field, 1 for true and 0 for false.
     */
    public static byte[] buildSetFlag(boolean flag) {
        byte[] appData = new byte[5];
        appData[0] = 9;
        appData[1] = 9;
        appData[2] = 1;
        appData[3] = 1;
        appData[4] = (byte) (flag ? 1 : 0);
        return appData;
    }

    /**
     * Service 9 command 2 with an empty type 1 field; parseOtaParams handles the reply.
     */
    public static byte[] buildOtaParamsRequest() {
        return new byte[]{9, 2, 1, 0};
    }

    /**
     * Returns null for a null or empty chunk, so callers must check before sending.
     */
    public static byte[] buildOtaDataPacket(byte[] chunk, int packetIndex) {
        if (chunk == null || chunk.length == 0) {
            return null;
        }
        // Only the low eight bits of packetIndex are kept, so 256 is sent as 0 and 300 as 44.
        byte[] header = new byte[]{9, 4, (byte) packetIndex};

        byte[] data = new byte[header.length + chunk.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(chunk, 0, data, header.length, chunk.length);

        return data;
    }

    /**
     * Same service and command ids as the notification parseDeviceOkNotify handles, with a result
     * field in the layout parseErrorCode reads.
     */
    public static byte[] buildDeviceReadyAck() {
        // the last four bytes are 0x000186A0 (100000)
        return new byte[]{9, 10, 127, 4, 0, 1, (byte) 0x86, (byte) 0xA0};
    }

    /**
     * Returns null when no length byte exists; the type byte is never checked. If the declared
     * length runs past the end, copyOfRange pads with zero bytes that decode as NUL characters.
     */
    private static String readString(byte[] data, int offset) {
        String result = null;
        if (!isValidOffset(data, offset)) {
            return result;
        }

        int length = data[offset + 1] & 0xFF;
        byte[] bytes = Arrays.copyOfRange(data, offset + 2 /* skip type and length field */,
                (offset + 2) + length);
        result = new String(bytes, StandardCharsets.UTF_8);
        return result;
    }

    /**
     * Skips the type byte, the length byte and the value. Returns -1 for an invalid offset so the
     * next read also fails instead of throwing; a result past the end is rejected by isValidOffset
     * on the next call.
     */
    private static int nextFieldOffset(byte[] data, int offset) {
        int result = -1;
        if (!isValidOffset(data, offset)) {
            return result;
        }

        result = offset + 2  // type  + length field
                + (data[offset + 1] & 0xFF);  // length

        return result;
    }

    /**
     * Only service and command ids, no fields; parseCancelOta handles the reply.
     */
    public static byte[] buildCancelOtaRequest() {
        return new byte[]{9, 8};
    }

    /**
     * Asks for field types 1, 2 and 3, each with length zero, the three fields parseLanguageGetter
     * reads back.
     */
    public static byte[] buildLanguageQuery() {
        return new byte[]{12, 2, 1, 0, 2, 0, 3, 0};
    }

    /**
     * Same layout as the no-argument overload; a null version falls back to the stored ROM_VERSION
     * preference with an empty default.
     */
    public static byte[] buildCheckOtaRequest(String version) {
        String newCloudVersion;

        if (version != null) {
            newCloudVersion = version;
        } else {
            newCloudVersion = Preferences.getString("ROM_VERSION", "");
        }

        Logger.debug(logTag, "newCloudVersion " + newCloudVersion);

        byte[] versionBuffer = newCloudVersion.getBytes(StandardCharsets.US_ASCII);
        Logger.debug(logTag, Arrays.toString(versionBuffer));

        int length = versionBuffer.length;
        Logger.debug(logTag,"length:" + length);

        byte[] nextVersion = OtaService.getInstance().getNextVersion();

        byte[] data = new byte[length + 4 + 7];
        byte[] dataHead = new byte[]{9, 1, 1, (byte)length};
        byte[] dataNext = new byte[]{2, 2, nextVersion[0],
                nextVersion[1], 3, 1, 0};

        System.arraycopy(dataHead, 0, data, 0, dataHead.length);
        System.arraycopy(versionBuffer, 0, data, 4, versionBuffer.length);
        System.arraycopy(dataNext, 0, data, length + 4, dataNext.length);

        Logger.info(logTag, VersionParser.toHexString(data));

        return data;
    }

    /**
     * Valid only when offset and offset + 1 lie inside the array, so the length byte can be read;
     * arrays shorter than three bytes are always rejected.
     */
    private static boolean isValidOffset(byte[] data, int offset) {
        if (data == null || data.length < 3 || offset < 0 || offset >= data.length - 1) {
            Logger.debug(logTag, "getStringValue invalid data");
            return false;
        }
        return true;
    }

    /**
     * Service 12 command 1 with one type 1 field holding the ASCII language text; sysLanguage must
     * not be null.
     */
    public static byte[] buildSetLanguage(String sysLanguage) {
        Logger.debug(logTag, "setLanguageSetting: " + sysLanguage);
        byte[] languageBuffer = sysLanguage.getBytes(StandardCharsets.US_ASCII);
        int length = languageBuffer.length;
        byte[] data = new byte[length + 4];

        byte[] dataHead = new byte[]{12, 1, 1,
                (byte)length};

        System.arraycopy(dataHead, 0, data, 0, dataHead.length);
        System.arraycopy(languageBuffer, 0, data, 4, languageBuffer.length);
        Logger.debug(logTag, "setLanguageSetting: " + VersionParser.toHexString(data));

        return data;
    }
}
