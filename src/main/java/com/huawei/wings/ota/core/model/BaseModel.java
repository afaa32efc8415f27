package com.huawei.wings.ota.core.model;

import java.io.Serializable;

/**
 * All Model class must extend this class
 *
 */
public abstract class BaseModel implements Serializable {

}
