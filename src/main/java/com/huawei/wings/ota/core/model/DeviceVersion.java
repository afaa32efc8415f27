/*
 * Serializable record of device identity and version strings plus an integer device type. Values
 * arrive through one of two constructors and can later be changed through per-field setters.
 */
package com.huawei.wings.ota.core.model;

/**
 * Device info
 *
 */
public class DeviceVersion extends BaseModel {

    /**
     * devices bt version
     */
    private String bt_version;

    /**
     * device type
     */
    private int device_type;

    /**
     * device version
     */
    private String device_version;

    /**
     * device phone number
     */
    private String device_phone_number;


    /**
     * device bt mac
     */
    private String device_bt_mac;

    /**
     * device imei
     */
    private String device_imei;

    /**
     * device soft version
     */
    private String device_soft_version;

    /**
     * device open source version
     */
    private String device_opensource_version;

    /**
     * device serial number
     */
    private String device_sn;

    /**
     * device model
     */
    private String device_model;

    /**
     * device emmc id
     */
    private String device_emmc_id;

    /**
     * device name
     */
    private String device_name;

    /**
     * Eleven-argument form, for callers with no device name; it supplies null for the twelfth
     * argument.
     */
    public DeviceVersion(String bt_version,
                         int device_type,
                         String device_version,
                         String device_phone_number,
                         String device_bt_mac,
                         String device_imei,
                         String device_soft_version,
                         String device_opensource_version,
                         String device_sn,
                         String device_model,
                         String device_emmc_id) {
        // Argument order must match the twelve-argument constructor exactly, since most parameters
        // are Strings and a swap would still compile.
        this(bt_version,
                device_type,
                device_version,
                device_phone_number,
                device_bt_mac,
                device_imei,
                device_soft_version,
                device_opensource_version,
                device_sn,
                device_model,
                device_emmc_id,
                null);
    }

    /**
     * Full constructor; it stores each argument as given, with no null or format checks, so empty
     * or null strings are kept as they are.
     */
    public DeviceVersion(String bt_version,
                         int device_type,
                         String device_version,
                         String device_phone_number,
                         String device_bt_mac,
                         String device_imei,
                         String device_soft_version,
                         String device_opensource_version,
                         String device_sn,
                         String device_model,
                         String device_emmc_id,
                         String device_name) {
        // Explicit call to the BaseModel constructor, which declares no fields.
        super();
        this.bt_version = bt_version;
        this.device_type = device_type;
        this.device_version = device_version;
        this.device_phone_number = device_phone_number;
        this.device_bt_mac = device_bt_mac;
        this.device_imei = device_imei;
        this.device_soft_version = device_soft_version;
        this.device_opensource_version = device_opensource_version;
        this.device_sn = device_sn;
        this.device_model = device_model;
        this.device_emmc_id = device_emmc_id;
        // device_name is stored here; among the members in this class, only toString reads it
        // back.
        this.device_name = device_name;
    }

    /**
     * Getters return the stored references directly; none of them substitute a default for null.
     */
    public String getBt_version() {
        return bt_version;
    }

    public String getDevice_bt_mac() {
        return device_bt_mac;
    }

    public String getDevice_emmc_id() {
        return device_emmc_id;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_opensource_version() {
        return device_opensource_version;
    }

    public String getDevice_phone_number() {
        return device_phone_number;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_soft_version() {
        return device_soft_version;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getDevice_version() {
        return device_version;
    }

    /**
     * Setters overwrite one field each, without validation, so an instance can be updated after
     * construction.
     */
    public void setBt_version(String bt_version) {
        this.bt_version = bt_version;
    }

    public void setDevice_bt_mac(String device_bt_mac) {
        this.device_bt_mac = device_bt_mac;
    }

    public void setDevice_emmc_id(String device_emmc_id) {
        this.device_emmc_id = device_emmc_id;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_opensource_version(String device_opensource_version) {
        this.device_opensource_version = device_opensource_version;
    }

    public void setDevice_phone_number(String device_phone_number) {
        this.device_phone_number = device_phone_number;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_soft_version(String device_soft_version) {
        this.device_soft_version = device_soft_version;
    }

    /**
     * device_type is a primitive int, so it defaults to 0 and cannot hold null, unlike the String
     * fields.
     */
    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    /**
     * Prints every field in declaration order, for logging.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and device_type is not. A null value prints
        // as the word null, so after the eleven-argument constructor the output ends with
        // device_name='null'.
        return "DeviceVersion{"
                + "bt_version='" + bt_version + '\''
                + ", device_type=" + device_type
                + ", device_version='" + device_version + '\''
                + ", device_phone_number='" + device_phone_number + '\''
                + ", device_bt_mac='" + device_bt_mac + '\''
                + ", device_imei='" + device_imei + '\''
                + ", device_soft_version='" + device_soft_version + '\''
                + ", device_opensource_version='" + device_opensource_version + '\''
                + ", device_sn='" + device_sn + '\''
                + ", device_model='" + device_model + '\''
                + ", device_emmc_id='" + device_emmc_id + '\''
                + ", device_name='" + device_name + '\'' + '}';
    }
}
